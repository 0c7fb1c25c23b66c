// Replacement for palio.services.designer.PalioMetaData, written for this project.
package palio.services.designer;

import torn.omea.framework.core.OmeaMetaData;

/** The pools of the designer service. */
public class PalioMetaData extends OmeaMetaData
{
	private static final PalioMetaData instance = new PalioMetaData();

	private PalioMetaData() {
		addPool("types", "name,code,description", "parent:types");
		addPool("objects", "code,name", "type:types");
		addPool("pages", "code,name,protected", "type:types,body:objects");
		addPool("privs", "code,name", "");
		addPool("roles", "code,name", "");
		addPool("tasks", "name,description,active,startDate,period", "group:tasks-groups,object:objects");
		addPool("tasks-groups", "name,description", "");
	}

	public static PalioMetaData getInstance() {
		return instance;
	}
}
