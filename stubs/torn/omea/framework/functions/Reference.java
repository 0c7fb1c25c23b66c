// Replacement for torn.omea.framework.functions.Reference, written for this project.
package torn.omea.framework.functions;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.errors.OmeaException;

/** Follows one reference from the result of a source function. */
public class Reference implements OmeaIdFunction
{
	private final String name;
	private final OmeaIdFunction source;

	public Reference(String name, OmeaIdFunction source) {
		this.name = name;
		this.source = source;
	}

	/** The pool whose objects the whole path starts from. */
	public OmeaPool getPool() {
		return source instanceof Reference ? ((Reference)source).getPool() : source.getResultPool();
	}

	public OmeaPool getResultPool() {
		return source.getResultPool().getTarget(name);
	}

	public Object getResult(OmeaContext context, OmeaObjectId id) throws OmeaException {
		OmeaObjectId from = (OmeaObjectId)source.getResult(context, id);
		return from == null ? null : context.get(from).getReference(name);
	}
}
