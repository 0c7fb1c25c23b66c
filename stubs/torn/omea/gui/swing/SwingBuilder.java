// Replacement for torn.omea.gui.swing.SwingBuilder, written for this project.
package torn.omea.gui.swing;

import java.awt.Component;

import javax.swing.AbstractListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectTreeModel;
import torn.omea.gui.models.TemporaryUnavailableException;
import torn.omea.gui.models.lists.ObjectListModel;

/**
 * Swing models and renderers over the object models. A renderer presents a value with the first
 * content model whose space holds it: its icon, its title with the info behind it, its hint.
 */
public class SwingBuilder
{
	public static ListModel createList(final ObjectListModel list, Object presentation) {
		return new AbstractListModel() {
			{
				list.addChangeListener(e -> fireContentsChanged(this, 0, Integer.MAX_VALUE));
			}

			public int getSize() {
				return list.getList().size();
			}

			public Object getElementAt(int index) {
				return list.getList().get(index);
			}
		};
	}

	public static TableModel createSortableTable(final ObjectListModel list, final ObjectContentModel content, final ColumnsConfiguration columns) {
		return new AbstractTableModel() {
			{
				list.addChangeListener(e -> fireTableDataChanged());
			}

			public int getRowCount() {
				return list.getList().size();
			}

			public int getColumnCount() {
				return columns.columns.size();
			}

			public String getColumnName(int column) {
				return columns.columns.get(column).title;
			}

			public Class getColumnClass(int column) {
				for (int row = 0; row < getRowCount(); row++)
					if (getValueAt(row, column) != null)
						return getValueAt(row, column).getClass();
				return Object.class;
			}

			public Object getValueAt(int row, int column) {
				return slot(content, columns.columns.get(column).slot, list.getList().get(row));
			}
		};
	}

	/** Sets the widths that the columns give. */
	public static void configureColumns(JTable table, ColumnsConfiguration columns) {
		for (int i = 0; i < columns.columns.size(); i++) {
			ColumnsConfiguration.Column column = columns.columns.get(i);
			TableColumn tableColumn = table.getColumnModel().getColumn(i);
			if (column.minWidth >= 0)
				tableColumn.setMinWidth(column.minWidth);
			if (column.preferredWidth >= 0)
				tableColumn.setPreferredWidth(column.preferredWidth);
			if (column.maxWidth >= 0)
				tableColumn.setMaxWidth(column.maxWidth);
		}
	}

	/** A tree whose root is ObjectTreeModel.ROOT; the label function is not used by Swing. */
	public static TreeModel createTree(final ObjectTreeModel tree, ObjectFunctionModel label) {
		return new TreeModel() {
			private final java.util.List<TreeModelListener> listeners = new java.util.ArrayList<TreeModelListener>();

			{
				tree.addChangeListener(e -> {
					for (TreeModelListener listener : listeners)
						listener.treeStructureChanged(new TreeModelEvent(this, new Object[] {ObjectTreeModel.ROOT}));
				});
			}

			public Object getRoot() {
				return ObjectTreeModel.ROOT;
			}

			public Object getChild(Object parent, int index) {
				return tree.getChildren(parent).get(index);
			}

			public int getChildCount(Object parent) {
				return tree.getChildren(parent).size();
			}

			public boolean isLeaf(Object node) {
				return node != ObjectTreeModel.ROOT && tree.getChildren(node).isEmpty();
			}

			public void valueForPathChanged(TreePath path, Object newValue) {
			}

			public int getIndexOfChild(Object parent, Object child) {
				return tree.getChildren(parent).indexOf(child);
			}

			public void addTreeModelListener(TreeModelListener listener) {
				listeners.add(listener);
			}

			public void removeTreeModelListener(TreeModelListener listener) {
				listeners.remove(listener);
			}
		};
	}

	public static ListCellRenderer createListRenderer(final ObjectContentModel[] contents) {
		return new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
				return present((JLabel)super.getListCellRendererComponent(list, value, index, selected, focused), contents, value);
			}
		};
	}

	public static TreeCellRenderer createTreeRenderer(final ObjectContentModel[] contents) {
		return new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean focused) {
				return present((JLabel)super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focused), contents, value);
			}
		};
	}

	private static JLabel present(JLabel label, ObjectContentModel[] contents, Object value) {
		for (ObjectContentModel content : contents)
			if (content.getSpace().contains(value)) {
				Object title = slot(content, "title", value), info = slot(content, "info", value), hint = slot(content, "hint", value);
				label.setText(title == null ? "" : info == null ? title.toString() : title + " (" + info + ")");
				label.setIcon((javax.swing.Icon)slot(content, "icon", value));
				label.setToolTipText(hint == null ? null : hint.toString());
				return label;
			}
		label.setText("");
		return label;
	}

	/** A slot's value, or null when the slot is missing or its value is not available. */
	private static Object slot(ObjectContentModel content, String slot, Object value) {
		try {
			return content.containsSlot(slot) ? content.extractSlot(slot).getResult(value) : null;
		} catch (TemporaryUnavailableException e) {
			return null;
		}
	}
}
