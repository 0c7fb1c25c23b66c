// Replacement for torn.omea.framework.core.OmeaObject, written for this project.
package torn.omea.framework.core;

import java.util.HashMap;

import torn.omea.framework.core.std.SimplePool;

/** A copy of a row; a reference is kept as the key of its target. A new object has no key. */
public class OmeaObject
{
	final OmeaPool pool;
	Long key;
	final HashMap<String, Object> values;

	OmeaObject(OmeaPool pool, Long key, HashMap<String, Object> values) {
		this.pool = pool;
		this.key = key;
		this.values = values;
	}

	public OmeaPool getPool() {
		return pool;
	}

	public OmeaObjectId getId() {
		return key == null ? null : ((SimplePool)pool).id(key);
	}

	public Object getAttribute(String name) {
		return values.get(name);
	}

	public void setAttribute(String name, Object value) {
		values.put(name, value);
	}

	public OmeaObjectId getReference(String name) {
		Long target = (Long)values.get(name);
		return target == null ? null : ((SimplePool)pool.getTarget(name)).id(target);
	}

	public void setReference(String name, OmeaObjectId target) {
		values.put(name, target == null ? null : ((SimplePool.Id)target).getKey());
	}
}
