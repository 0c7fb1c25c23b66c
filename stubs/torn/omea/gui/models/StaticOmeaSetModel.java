// Replacement for torn.omea.gui.models.StaticOmeaSetModel, written for this project.
package torn.omea.gui.models;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;

public class StaticOmeaSetModel extends StaticSetModel<OmeaObjectId>
{
	public StaticOmeaSetModel(OmeaContext context, String poolId) {
		super(Spaces.omeaPool(context.getMetaData().getPool(poolId)));
	}
}
