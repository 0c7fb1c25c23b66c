// Replacement for palio.application.gui.CommonTree, written for this project.
package palio.application.gui;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeModel;

public class CommonTree extends JTree
{
	public CommonTree(TreeModel model) {
		super(model);
		ToolTipManager.sharedInstance().registerComponent(this);
	}
}
