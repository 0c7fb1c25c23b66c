// Replacement for torn.gui.DataModels, written for this project.
package torn.gui;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ListModel;

public class DataModels
{
	public static ListModel createListModel(Object[] items) {
		return createComboBoxModel(items);
	}

	public static ComboBoxModel createComboBoxModel(Object[] items) {
		return new DefaultComboBoxModel(items);
	}
}
