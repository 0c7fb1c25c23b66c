// Replacement for torn.omea.gui.models.UniqueIndex, written for this project.
package torn.omea.gui.models;

/** Finds the object of a set whose function value is the given one. */
public class UniqueIndex<K, V>
{
	private final ObjectSetModel<K> set;
	private final ObjectFunctionModel<K, V> function;

	public UniqueIndex(ObjectSetModel<K> set, ObjectFunctionModel<K, V> function) {
		this.set = set;
		this.function = function;
	}

	public K getObject(V value) throws TemporaryUnavailableException {
		for (K object : set.getObjects())
			if (value.equals(function.getResult(object)))
				return object;
		return null;
	}
}
