// Replacement for torn.omea.gui.models.FixedFunction, written for this project.
package torn.omea.gui.models;

/** The same value for every object. */
public class FixedFunction<O, V> implements ObjectFunctionModel<O, V>
{
	private final V value;

	public FixedFunction(V value) {
		this.value = value;
	}

	public FixedFunction(V value, Space resultSpace) {
		this(value);
	}

	public V getResult(O object) {
		return value;
	}
}
