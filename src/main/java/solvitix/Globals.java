package solvitix;

/**
 * Application parameters, read from the Java system properties (-Dname=value).
 */
public class Globals
{
	public static String getStringParameter(String name) {
		return System.getProperty(name);
	}

	public static boolean getBooleanParameter(String name) {
		// True only when the property is set to "true", in any case; an unset property gives
		// false.
		return Boolean.getBoolean(name);
	}
}
