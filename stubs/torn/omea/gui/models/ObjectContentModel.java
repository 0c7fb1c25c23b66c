// Replacement for torn.omea.gui.models.ObjectContentModel, written for this project.
package torn.omea.gui.models;

/** Named slots (icon, title, info, hint, columns) that present the objects of a space. */
public interface ObjectContentModel<O> extends ObjectTransferModel
{
	Space getSpace();

	boolean containsSlot(String slot);

	ObjectFunctionModel<O, Object> extractSlot(String slot);
}
