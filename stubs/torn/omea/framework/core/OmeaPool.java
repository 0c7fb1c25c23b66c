// Replacement for torn.omea.framework.core.OmeaPool, written for this project.
package torn.omea.framework.core;

public interface OmeaPool
{
	String getId();

	boolean isAttribute(String name);

	boolean isReference(String name);

	/** The pool that a reference of this pool refers to. */
	OmeaPool getTarget(String reference);
}
