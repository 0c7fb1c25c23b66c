// Replacement for palio.services.versioner.VersionerMetaData, written for this project.
package palio.services.versioner;

import torn.omea.framework.core.OmeaMetaData;

/** The pools of the versioner service. */
public class VersionerMetaData extends OmeaMetaData
{
	private static final VersionerMetaData instance = new VersionerMetaData();

	private VersionerMetaData() {
		addPool("versions", "name,description", "");
		addPool("files", "create-date", "version:versions,diff-version:versions");
	}

	public static VersionerMetaData getInstance() {
		return instance;
	}
}
