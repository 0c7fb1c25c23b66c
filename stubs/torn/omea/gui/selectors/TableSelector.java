// Replacement for torn.omea.gui.selectors.TableSelector, written for this project.
package torn.omea.gui.selectors;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import torn.omea.gui.models.ObjectSetModel;
import torn.omea.gui.models.lists.ObjectListModel;

public class TableSelector extends Selector
{
	private final JTable table;
	private final ObjectListModel items;

	public TableSelector(JTable table, JComponent pane, ObjectListModel items, ObjectSetModel set) {
		super(table, pane, items);
		this.table = table;
		this.items = items;
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(e -> controlSelectionChanged());
	}

	public void setMultipleSelectionEnabled(boolean enabled) {
		table.setSelectionMode(enabled ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
	}

	protected List<?> items() {
		return items.getList();
	}

	protected List<Object> controlSelection() {
		List<Object> result = new ArrayList<Object>();
		for (int row : table.getSelectedRows())
			if (row < items().size())
				result.add(items().get(row));
		return result;
	}

	protected void clearSelection() {
		table.clearSelection();
	}

	protected void addSelection(Object item) {
		int row = items().indexOf(item);
		table.addRowSelectionInterval(row, row);
		table.scrollRectToVisible(table.getCellRect(row, 0, true));
	}
}
