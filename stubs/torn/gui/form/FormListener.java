// Replacement for torn.gui.form.FormListener, written for this project.
package torn.gui.form;

public interface FormListener
{
	void fieldAdded(FormEvent e);

	void dataChanged(FormEvent e);
}
