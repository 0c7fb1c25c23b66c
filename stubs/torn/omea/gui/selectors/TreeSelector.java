// Replacement for torn.omea.gui.selectors.TreeSelector, written for this project.
package torn.omea.gui.selectors;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import torn.omea.framework.models.OmeaModels;
import torn.omea.gui.models.ObjectSetModel;
import torn.omea.gui.models.ObjectTreeModel;

public class TreeSelector extends Selector
{
	private final JTree tree;
	private final ObjectTreeModel items;

	public TreeSelector(JTree tree, JComponent pane, ObjectTreeModel items, ObjectSetModel set) {
		super(tree, pane, items);
		this.tree = tree;
		this.items = items;
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(e -> controlSelectionChanged());
	}

	public void setMultipleSelectionEnabled(boolean enabled) {
		tree.getSelectionModel().setSelectionMode(enabled ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION : TreeSelectionModel.SINGLE_TREE_SELECTION);
	}

	/** Every node under the root. */
	protected List<?> items() {
		List<Object> result = new ArrayList<Object>(OmeaModels.getAllDescendants(items, ObjectTreeModel.ROOT));
		result.remove(0);
		return result;
	}

	protected List<Object> controlSelection() {
		List<Object> result = new ArrayList<Object>();
		TreePath[] paths = tree.getSelectionPaths();
		if (paths != null)
			for (TreePath path : paths)
				if (path.getLastPathComponent() != ObjectTreeModel.ROOT)
					result.add(path.getLastPathComponent());
		return result;
	}

	protected void clearSelection() {
		tree.clearSelection();
	}

	protected void addSelection(Object item) {
		TreePath path = find(new TreePath(ObjectTreeModel.ROOT), item);
		tree.addSelectionPath(path);
		tree.scrollPathToVisible(path);
	}

	private TreePath find(TreePath path, Object item) {
		if (path.getLastPathComponent().equals(item))
			return path;
		for (Object child : items.getChildren(path.getLastPathComponent())) {
			TreePath found = find(path.pathByAddingChild(child), item);
			if (found != null)
				return found;
		}
		return null;
	}
}
