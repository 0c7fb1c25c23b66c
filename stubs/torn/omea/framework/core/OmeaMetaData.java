// Replacement for torn.omea.framework.core.OmeaMetaData, written for this project.
package torn.omea.framework.core;

import java.util.HashMap;
import java.util.Map;

import torn.omea.framework.core.std.SimplePool;

/** The pools of a service. */
public class OmeaMetaData
{
	private final Map<String, OmeaPool> pools = new HashMap<String, OmeaPool>();

	/** Attributes are a comma list of names, references one of name:target. */
	protected void addPool(String id, String attributes, String references) {
		pools.put(id, new SimplePool(this, id, attributes, references));
	}

	public OmeaPool getPool(String id) {
		return pools.get(id);
	}
}
