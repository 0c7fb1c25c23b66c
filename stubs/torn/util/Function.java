// Replacement for torn.util.Function, written for this project.
package torn.util;

/**
 * A function of a fixed number of arguments; a subclass overrides the invoke of its arity.
 */
public abstract class Function
{
	public Function(int arguments) {
	}

	public Object invoke() {
		throw new UnsupportedOperationException();
	}

	public Object invoke(Object argument) {
		throw new UnsupportedOperationException();
	}
}
