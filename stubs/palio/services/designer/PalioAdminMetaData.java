// Replacement for palio.services.designer.PalioAdminMetaData, written for this project.
package palio.services.designer;

import torn.omea.framework.core.OmeaMetaData;

/** The pools of the admin service. */
public class PalioAdminMetaData extends OmeaMetaData
{
	private static final PalioAdminMetaData instance = new PalioAdminMetaData();

	private PalioAdminMetaData() {
		addPool("designer-users", "login,firstName,lastName,description", "");
		addPool("designer-roles", "systemId", "user:designer-users");
	}

	public static PalioAdminMetaData getInstance() {
		return instance;
	}
}
