// Replacement for torn.omea.framework.queries.Queries, written for this project.
package torn.omea.framework.queries;

import java.util.Collection;
import java.util.Objects;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.framework.functions.Reference;

public class Queries
{
	public static Query all(OmeaPool pool) {
		return new Query(pool) {
			public boolean matches(OmeaContext context, OmeaObjectId id) {
				return true;
			}
		};
	}

	public static Query none(OmeaPool pool) {
		return new Query(pool) {
			public boolean matches(OmeaContext context, OmeaObjectId id) {
				return false;
			}
		};
	}

	/** Objects whose reference is the target. */
	public static Query refAccess(Reference reference, OmeaObjectId target) {
		return new Query(reference.getPool()) {
			public boolean matches(OmeaContext context, OmeaObjectId id) throws OmeaException {
				return Objects.equals(reference.getResult(context, id), target);
			}
		};
	}

	public static Query refAccess(OmeaPool pool, String reference, OmeaObjectId target) {
		return refAccess(OmeaFunctions.path(pool, reference), target);
	}

	/** Objects whose reference is one of the targets. */
	public static Query refAccessOneOf(Reference reference, Collection targets) {
		return new Query(reference.getPool()) {
			public boolean matches(OmeaContext context, OmeaObjectId id) throws OmeaException {
				return targets.contains(reference.getResult(context, id));
			}
		};
	}

	/** Objects whose attribute or reference is empty. */
	public static Query accessNull(OmeaPool pool, String name) {
		return new Query(pool) {
			public boolean matches(OmeaContext context, OmeaObjectId id) throws OmeaException {
				return context.get(id).getAttribute(name) == null;
			}
		};
	}
}
