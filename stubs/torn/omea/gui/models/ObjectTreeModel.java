// Replacement for torn.omea.gui.models.ObjectTreeModel, written for this project.
package torn.omea.gui.models;

import java.util.List;

public interface ObjectTreeModel extends ObjectTransferModel
{
	/** The root of every tree; its children are the objects that have no parent. */
	Object ROOT = new Object();

	List<Object> getChildren(Object parent);
}
