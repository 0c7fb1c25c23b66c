// Replacement for torn.omea.framework.functions.OmeaFunctions, written for this project.
package torn.omea.framework.functions;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.std.SimplePool;

public class OmeaFunctions
{
	/** The object itself. */
	public static OmeaIdFunction self(final OmeaPool pool) {
		return new OmeaIdFunction() {
			public OmeaPool getResultPool() {
				return pool;
			}

			public Object getResult(OmeaContext context, OmeaObjectId id) {
				return id;
			}
		};
	}

	public static Reference reference(String name, OmeaIdFunction source) {
		return new Reference(name, source);
	}

	/** The references of a dotted path, such as "version.parent". */
	public static Reference path(OmeaPool pool, String path) {
		OmeaIdFunction result = self(pool);
		for (String name : path.split("\\."))
			result = reference(name, result);
		return (Reference)result;
	}

	public static OmeaFunctionModel attribute(final String name, final OmeaIdFunction source) {
		return (context, id) -> {
			OmeaObjectId object = (OmeaObjectId)source.getResult(context, id);
			return object == null ? null : context.get(object).getAttribute(name);
		};
	}

	public static OmeaFunctionModel attribute(OmeaPool pool, String name) {
		return attribute(name, self(pool));
	}

	/** The attribute at the end of a dotted path, such as "version.name". */
	public static OmeaFunctionModel pathToAttribute(OmeaPool pool, String path) {
		int dot = path.lastIndexOf('.');
		return attribute(path.substring(dot + 1), dot < 0 ? self(pool) : path(pool, path.substring(0, dot)));
	}

	public static OmeaFunctionModel key(OmeaPool pool) {
		return (context, id) -> ((SimplePool.Id)id).getKey();
	}

	public static OmeaFunctionModel fixed(Object value) {
		return (context, id) -> value;
	}
}
