// Replacement for torn.omea.framework.functions.OmeaIdFunction, written for this project.
package torn.omea.framework.functions;

import torn.omea.framework.core.OmeaPool;

/** A function whose results are objects of one pool. */
public interface OmeaIdFunction extends OmeaFunctionModel
{
	OmeaPool getResultPool();
}
