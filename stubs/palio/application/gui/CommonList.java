// Replacement for palio.application.gui.CommonList, written for this project.
package palio.application.gui;

import javax.swing.JList;
import javax.swing.ListModel;

public class CommonList extends JList
{
	public CommonList(ListModel model) {
		super(model);
	}
}
