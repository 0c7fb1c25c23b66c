/*
 * Builds a Runnable that, once run, removes a given preference change listener from its key,
 * undoing an earlier registration.
 */
package solvitix.util;

import torn.prefs.PreferenceChangeListener;
import torn.prefs.Preferences;

/**
 * Disposals to register in a Disposables.
 */
public class Disposal
{
	public static Runnable preferenceChangeListenerDisposal(final Preferences preferences, final String key,
		final PreferenceChangeListener listener)
	{
		return () -> preferences.removePreferenceChangeListener(key, listener);
	}
}
