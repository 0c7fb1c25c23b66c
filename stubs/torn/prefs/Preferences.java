// Replacement for torn.prefs.Preferences, written for this project.
package torn.prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of the user's java.util.prefs tree, with listeners per key that are told at once, on the
 * thread that changed the value.
 */
public class Preferences
{
	private static final Map<String, Preferences> nodes = new HashMap<String, Preferences>();

	private final java.util.prefs.Preferences node;
	private final Map<String, List<PreferenceChangeListener>> listeners = new HashMap<String, List<PreferenceChangeListener>>();

	private Preferences(java.util.prefs.Preferences node) {
		this.node = node;
	}

	public static Preferences getGlobalInstance() {
		return get("/");
	}

	private static synchronized Preferences get(String path) {
		Preferences result = nodes.get(path);
		if (result == null)
			nodes.put(path, result = new Preferences(java.util.prefs.Preferences.userRoot().node(path)));
		return result;
	}

	public Preferences node(String path) {
		return get(node.node(path).absolutePath());
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return node.getBoolean(key, defaultValue);
	}

	public void putBoolean(String key, boolean value) {
		node.putBoolean(key, value);
		List<PreferenceChangeListener> keyListeners = listeners.get(key);
		if (keyListeners != null)
			for (PreferenceChangeListener listener : new ArrayList<PreferenceChangeListener>(keyListeners))
				listener.preferenceChange(new PreferenceChangeEvent(key));
	}

	public void addPreferenceChangeListener(String key, PreferenceChangeListener listener) {
		listeners.computeIfAbsent(key, k -> new ArrayList<PreferenceChangeListener>()).add(listener);
	}

	public void removePreferenceChangeListener(String key, PreferenceChangeListener listener) {
		listeners.getOrDefault(key, new ArrayList<PreferenceChangeListener>()).remove(listener);
	}
}
