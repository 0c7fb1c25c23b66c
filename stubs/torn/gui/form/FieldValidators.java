// Replacement for torn.gui.form.FieldValidators, written for this project.
package torn.gui.form;

public class FieldValidators
{
	public static FieldValidator notNull() {
		return value -> value == null || "".equals(value) ? "is required" : null;
	}

	public static FieldValidator maxChars(int max) {
		return value -> value != null && value.toString().length() > max ? "may have at most " + max + " characters" : null;
	}
}
