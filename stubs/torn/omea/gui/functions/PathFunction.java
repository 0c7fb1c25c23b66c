// Replacement for torn.omea.gui.functions.PathFunction, written for this project.
package torn.omea.gui.functions;

import java.util.LinkedList;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.functions.OmeaFunctionModel;
import torn.omea.framework.functions.OmeaIdFunction;

/**
 * Follows a step function from the source's result until it gives null, and joins the values of a
 * function at each object met, the last one reached first: "A / B" for B under A.
 */
public class PathFunction implements OmeaFunctionModel
{
	private final OmeaIdFunction source, step;
	private final OmeaFunctionModel value;

	public PathFunction(OmeaIdFunction source, OmeaIdFunction step, OmeaFunctionModel value) {
		this.source = source;
		this.step = step;
		this.value = value;
	}

	public Object getResult(OmeaContext context, OmeaObjectId id) throws OmeaException {
		LinkedList<String> parts = new LinkedList<String>();
		for (OmeaObjectId at = (OmeaObjectId)source.getResult(context, id); at != null; at = (OmeaObjectId)step.getResult(context, at))
			parts.addFirst(String.valueOf(value.getResult(context, at)));
		return String.join(" / ", parts);
	}
}
