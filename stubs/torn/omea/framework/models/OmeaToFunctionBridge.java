// Replacement for torn.omea.framework.models.OmeaToFunctionBridge, written for this project.
package torn.omea.framework.models;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.functions.OmeaFunctionModel;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectSetModel;
import torn.omea.gui.models.TemporaryUnavailableException;

/** A pool function read in a context, as a function of the objects of a set. */
public class OmeaToFunctionBridge implements ObjectFunctionModel<OmeaObjectId, Object>
{
	private final OmeaContext context;
	private final OmeaFunctionModel function;

	public OmeaToFunctionBridge(ObjectSetModel items, OmeaContext context, OmeaFunctionModel function) {
		this.context = context;
		this.function = function;
	}

	public OmeaToFunctionBridge(ObjectSetModel items, OmeaContext context, OmeaFunctionModel function, boolean cached) {
		this(items, context, function);
	}

	public Object getResult(OmeaObjectId id) throws TemporaryUnavailableException {
		try {
			return function.getResult(context, id);
		} catch (OmeaException e) {
			throw new TemporaryUnavailableException(e);
		}
	}
}
