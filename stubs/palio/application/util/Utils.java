// Replacement for palio.application.util.Utils, written for this project.
package palio.application.util;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

public class Utils
{
	/** Expands every row now and again whenever the tree's nodes change. */
	public static void expandAllAfterFirstExposition(final JTree tree) {
		final Runnable expand = () -> {
			for (int row = 0; row < tree.getRowCount(); row++)
				tree.expandRow(row);
		};
		tree.getModel().addTreeModelListener(new TreeModelListener() {
			public void treeNodesChanged(TreeModelEvent e) {
			}

			public void treeNodesInserted(TreeModelEvent e) {
			}

			public void treeNodesRemoved(TreeModelEvent e) {
			}

			public void treeStructureChanged(TreeModelEvent e) {
				expand.run();
			}
		});
		expand.run();
	}
}
