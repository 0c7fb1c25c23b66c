// Replacement for torn.dynamic.Dynamic, written for this project.
package torn.dynamic;

import java.lang.invoke.MethodType;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;

/**
 * Finds the public constructor or method that takes the given arguments by their run-time types.
 * The Class arguments name what the caller expects and are not checked.
 */
public class Dynamic
{
	public static Object instantiate(String className, Class type, Object... arguments) {
		try {
			return invoke(Class.forName(className).getConstructors(), null, null, arguments);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static Factory factory(final String className, final Class type, final Object[] arguments) {
		return new Factory() {
			public Object createObject() {
				return instantiate(className, type, arguments);
			}
		};
	}

	public static Factory factory(MethodInvocation invocation) {
		return factory(invocation, new Object[0]);
	}

	public static Factory factory(final MethodInvocation invocation, final Object[] arguments) {
		return new Factory() {
			public Object createObject() {
				return invoke(invocation.target.getClass().getMethods(), invocation.method, invocation.target, arguments);
			}
		};
	}

	private static Object invoke(Executable[] candidates, String name, Object target, Object[] arguments) {
		for (Executable candidate : candidates)
			if ((name == null || name.equals(candidate.getName())) && accepts(candidate.getParameterTypes(), arguments))
				try {
					return candidate instanceof Method ? ((Method)candidate).invoke(target, arguments)
						: ((java.lang.reflect.Constructor)candidate).newInstance(arguments);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
				}
		throw new IllegalArgumentException("No public " + (name == null ? "constructor" : name) + " takes these arguments");
	}

	private static boolean accepts(Class[] types, Object[] arguments) {
		if (types.length != arguments.length)
			return false;
		for (int i = 0; i < types.length; i++)
			if (arguments[i] == null ? types[i].isPrimitive() : !MethodType.methodType(types[i]).wrap().returnType().isInstance(arguments[i]))
				return false;
		return true;
	}
}
