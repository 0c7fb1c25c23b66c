// Replacement for torn.omea.gui.OmeaPoolSpace, written for this project.
package torn.omea.gui;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.gui.models.Space;

/** The objects of one pool. */
public class OmeaPoolSpace implements Space
{
	private final OmeaPool pool;

	public OmeaPoolSpace(OmeaPool pool) {
		this.pool = pool;
	}

	public OmeaPool getPool() {
		return pool;
	}

	public boolean contains(Object object) {
		return object instanceof OmeaObjectId && ((OmeaObjectId)object).getPool() == pool;
	}
}
