// Replacement for torn.omea.gui.models.lists.ObjectListModel, written for this project.
package torn.omea.gui.models.lists;

import java.util.List;

import torn.omea.gui.models.ObjectTransferModel;

public interface ObjectListModel<T> extends ObjectTransferModel
{
	List<T> getList();
}
