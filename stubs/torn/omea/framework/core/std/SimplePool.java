// Replacement for torn.omea.framework.core.std.SimplePool, written for this project.
package torn.omea.framework.core.std;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import torn.omea.framework.core.OmeaMetaData;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;

/** A pool of rows with attributes and references, each row known by its Long key. */
public class SimplePool implements OmeaPool
{
	private final OmeaMetaData metaData;
	private final String id;
	private final List<String> attributes;
	private final Map<String, String> references = new HashMap<String, String>();

	public SimplePool(OmeaMetaData metaData, String id, String attributes, String references) {
		this.metaData = metaData;
		this.id = id;
		this.attributes = Arrays.asList(attributes.split(","));
		for (String reference : references.split(","))
			if (!reference.isEmpty())
				this.references.put(reference.split(":")[0], reference.split(":")[1]);
	}

	public String getId() {
		return id;
	}

	public boolean isAttribute(String name) {
		return attributes.contains(name);
	}

	public boolean isReference(String name) {
		return references.containsKey(name);
	}

	public OmeaPool getTarget(String reference) {
		return metaData.getPool(references.get(reference));
	}

	public Id id(Long key) {
		return new Id(this, key);
	}

	public static class Id implements OmeaObjectId
	{
		private final SimplePool pool;
		private final Long key;

		Id(SimplePool pool, Long key) {
			this.pool = pool;
			this.key = key;
		}

		public OmeaPool getPool() {
			return pool;
		}

		public Object getKey() {
			return key;
		}

		public boolean equals(Object other) {
			return other instanceof Id && ((Id)other).pool == pool && ((Id)other).key.equals(key);
		}

		public int hashCode() {
			return Objects.hash(pool.id, key);
		}

		public String toString() {
			return key.toString();
		}
	}
}
