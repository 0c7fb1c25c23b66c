// Replacement for torn.omea.gui.models.Spaces, written for this project.
package torn.omea.gui.models;

import torn.omea.framework.core.OmeaPool;
import torn.omea.gui.OmeaPoolSpace;

public class Spaces
{
	public static final Space onlyNull = object -> object == null;

	public static Space javaClass(Class type) {
		return type::isInstance;
	}

	public static OmeaPoolSpace omeaPool(OmeaPool pool) {
		return new OmeaPoolSpace(pool);
	}
}
