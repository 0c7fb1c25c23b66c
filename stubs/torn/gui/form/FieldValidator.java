// Replacement for torn.gui.form.FieldValidator, written for this project.
package torn.gui.form;

public interface FieldValidator
{
	/** What is wrong with the value, or null when it is valid. */
	String check(Object value);
}
