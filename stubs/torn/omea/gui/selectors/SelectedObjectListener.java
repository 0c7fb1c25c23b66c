// Replacement for torn.omea.gui.selectors.SelectedObjectListener, written for this project.
package torn.omea.gui.selectors;

public interface SelectedObjectListener
{
	void selectedObjectChanged(Object oldObject, Object newObject);
}
