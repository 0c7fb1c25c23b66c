// Replacement for torn.omea.framework.functions.OmeaFunctionModel, written for this project.
package torn.omea.framework.functions;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;

/** A function of the objects of a pool, read in a context. */
public interface OmeaFunctionModel
{
	Object getResult(OmeaContext context, OmeaObjectId id) throws OmeaException;
}
