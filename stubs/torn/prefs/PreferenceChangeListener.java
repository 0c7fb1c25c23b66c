// Replacement for torn.prefs.PreferenceChangeListener, written for this project.
package torn.prefs;

public interface PreferenceChangeListener
{
	void preferenceChange(PreferenceChangeEvent e);
}
