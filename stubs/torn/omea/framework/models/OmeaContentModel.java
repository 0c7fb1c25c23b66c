// Replacement for torn.omea.framework.models.OmeaContentModel, written for this project.
package torn.omea.framework.models;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.functions.OmeaFunctionModel;
import torn.omea.gui.models.ObjectSetModel;

/** A content model whose slots may also be functions of the objects' pool. */
public class OmeaContentModel extends DefaultContentModel<OmeaObjectId>
{
	private final ObjectSetModel<OmeaObjectId> items;
	private final OmeaContext context;

	public OmeaContentModel(ObjectSetModel<OmeaObjectId> items, OmeaContext context) {
		super(items.getSpace());
		this.items = items;
		this.context = context;
	}

	public void add(String slot, OmeaFunctionModel function) {
		add(slot, new OmeaToFunctionBridge(items, context, function));
	}
}
