// Replacement for torn.omea.gui.models.ChoiceFunction, written for this project.
package torn.omea.gui.models;

/** The first function's result where the condition is true, else the second's. */
public class ChoiceFunction<O, V> implements ObjectFunctionModel<O, V>
{
	private final ObjectFunctionModel<O, Boolean> condition;
	private final ObjectFunctionModel<O, V> whenTrue, whenFalse;

	public ChoiceFunction(ObjectFunctionModel<O, Boolean> condition, ObjectFunctionModel<O, V> whenTrue, ObjectFunctionModel<O, V> whenFalse) {
		this.condition = condition;
		this.whenTrue = whenTrue;
		this.whenFalse = whenFalse;
	}

	public V getResult(O object) throws TemporaryUnavailableException {
		return (Boolean.TRUE.equals(condition.getResult(object)) ? whenTrue : whenFalse).getResult(object);
	}
}
