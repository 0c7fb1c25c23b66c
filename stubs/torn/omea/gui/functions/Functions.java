// Replacement for torn.omea.gui.functions.Functions, written for this project.
package torn.omea.gui.functions;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.gui.models.FixedFunction;
import torn.omea.gui.models.ObjectFunctionModel;

public class Functions
{
	public static OmeaToObjectFunctionConverter converter(OmeaObjectSetModel items, OmeaContext context) {
		return new OmeaToObjectFunctionConverter(items, context);
	}

	public static ObjectFunctionModel fixed(Object value) {
		return new FixedFunction(value);
	}
}
