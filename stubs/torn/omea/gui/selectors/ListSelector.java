// Replacement for torn.omea.gui.selectors.ListSelector, written for this project.
package torn.omea.gui.selectors;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import torn.omea.gui.models.ObjectSetModel;
import torn.omea.gui.models.lists.ObjectListModel;

public class ListSelector extends Selector
{
	private final JList list;
	private final ObjectListModel items;

	public ListSelector(JList list, JComponent pane, ObjectListModel items, ObjectSetModel set) {
		super(list, pane, items);
		this.list = list;
		this.items = items;
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(e -> controlSelectionChanged());
	}

	public void setMultipleSelectionEnabled(boolean enabled) {
		list.setSelectionMode(enabled ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
	}

	protected List<?> items() {
		return items.getList();
	}

	protected List<Object> controlSelection() {
		return list.getSelectedValuesList();
	}

	protected void clearSelection() {
		list.clearSelection();
	}

	protected void addSelection(Object item) {
		int index = items().indexOf(item);
		list.addSelectionInterval(index, index);
		list.ensureIndexIsVisible(index);
	}
}
