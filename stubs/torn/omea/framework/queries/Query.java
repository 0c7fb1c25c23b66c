// Replacement for torn.omea.framework.queries.Query, written for this project.
package torn.omea.framework.queries;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.errors.OmeaException;

/** A predicate over the objects of a pool, evaluated in the client. */
public abstract class Query
{
	private final OmeaPool pool;

	protected Query(OmeaPool pool) {
		this.pool = pool;
	}

	public OmeaPool getPool() {
		return pool;
	}

	public abstract boolean matches(OmeaContext context, OmeaObjectId id) throws OmeaException;
}
