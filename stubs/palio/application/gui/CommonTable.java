// Replacement for palio.application.gui.CommonTable, written for this project.
package palio.application.gui;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.swing.ColumnsConfiguration;
import torn.omea.gui.swing.SwingBuilder;

public class CommonTable extends JTable
{
	public CommonTable(TableModel model, boolean editable) {
		super(model);
	}

	/** The list's objects in the columns that the configuration takes from the content. */
	public CommonTable(ObjectListModel list, ObjectContentModel content, ColumnsConfiguration columns) {
		this(SwingBuilder.createSortableTable(list, content, columns), false);
		SwingBuilder.configureColumns(this, columns);
	}
}
