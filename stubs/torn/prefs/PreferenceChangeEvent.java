// Replacement for torn.prefs.PreferenceChangeEvent, written for this project.
package torn.prefs;

public class PreferenceChangeEvent
{
	private final String key;

	public PreferenceChangeEvent(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
