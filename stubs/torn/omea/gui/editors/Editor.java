// Replacement for torn.omea.gui.editors.Editor, written for this project.
package torn.omea.gui.editors;

import javax.swing.JComponent;

/** Shows and edits one object at a time. */
public interface Editor
{
	JComponent getPane();

	void setEditedObject(Object object);
}
