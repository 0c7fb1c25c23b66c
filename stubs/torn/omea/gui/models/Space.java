// Replacement for torn.omea.gui.models.Space, written for this project.
package torn.omea.gui.models;

/** The objects that a model holds or a function takes. */
public interface Space
{
	boolean contains(Object object);
}
