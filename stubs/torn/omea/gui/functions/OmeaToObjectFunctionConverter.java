// Replacement for torn.omea.gui.functions.OmeaToObjectFunctionConverter, written for this project.
package torn.omea.gui.functions;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.functions.OmeaFunctionModel;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.framework.models.OmeaToFunctionBridge;
import torn.omea.gui.models.ObjectFunctionModel;

/** Turns functions of a set's pool into functions of the set's objects. */
public class OmeaToObjectFunctionConverter
{
	private final OmeaObjectSetModel items;
	private final OmeaContext context;

	public OmeaToObjectFunctionConverter(OmeaObjectSetModel items, OmeaContext context) {
		this.items = items;
		this.context = context;
	}

	public ObjectFunctionModel<OmeaObjectId, Object> convert(OmeaFunctionModel function) {
		return new OmeaToFunctionBridge(items, context, function);
	}

	public ObjectFunctionModel<OmeaObjectId, Object> attribute(String name) {
		return convert(OmeaFunctions.attribute(items.getPool(), name));
	}

	public ObjectFunctionModel<OmeaObjectId, Object> reference(String name) {
		return convert(OmeaFunctions.path(items.getPool(), name));
	}
}
