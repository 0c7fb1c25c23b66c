// Replacement for torn.omea.framework.models.OmeaObjectSetModel, written for this project.
package torn.omea.framework.models;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.gui.models.ObjectSetModel;

/** A set of objects of one pool, read in a context. */
public interface OmeaObjectSetModel extends ObjectSetModel<OmeaObjectId>
{
	OmeaPool getPool();

	OmeaContext getContext();
}
