// Replacement for torn.dynamic.MethodInvocation, written for this project.
package torn.dynamic;

/** A named public method of a target object, invoked through Dynamic. */
public class MethodInvocation
{
	final Object target;
	final String method;

	public MethodInvocation(Object target, String method) {
		this.target = target;
		this.method = method;
	}
}
