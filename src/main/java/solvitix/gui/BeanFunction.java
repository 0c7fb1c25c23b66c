/*
 * Wraps a public no-argument method, found by name on a class, as a UI function from the method's
 * declaring class to its return type, and calls it by reflection in getResult. A missing method
 * makes construction throw a RuntimeException; any failure while invoking is printed and yields
 * null.
 */
package solvitix.gui;

import java.lang.reflect.Method;

import torn.omea.gui.functions.UIFunction;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.TemporaryUnavailableException;

@SuppressWarnings({"unchecked"})
public class BeanFunction<O, V> extends UIFunction<O, V> {
    private final Method method;

    private BeanFunction(Method method) throws RuntimeException {
        // The input space is the declaring class, which is a superclass of inputClass when the
        // method is inherited.
        super(Spaces.javaClass(method.getDeclaringClass()), Spaces.javaClass(method.getReturnType()));
        this.method = method;
    }

    public V getResult(O object) throws TemporaryUnavailableException {
        try {
            return (V)method.invoke(object);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public BeanFunction(Class<O> inputClass, String functionName) {
        this(getMethod(inputClass, functionName));
    }

    private static <O> Method getMethod(Class<O> inputClass, String functionName) {
        try {
            return inputClass.getMethod(functionName);
        }
        catch (NoSuchMethodException e) { throw new RuntimeException(e); }
    }

}
