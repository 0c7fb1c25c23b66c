// Replacement for torn.gui.form.FormEvent, written for this project.
package torn.gui.form;

public class FormEvent
{
	/** The field id of an event about the whole form, such as loading an object. */
	public static final Object ALL_FIELDS = "ALL_FIELDS";

	private final Object fieldId;
	private final boolean userAction;

	public FormEvent(Object fieldId, boolean userAction) {
		this.fieldId = fieldId;
		this.userAction = userAction;
	}

	public Object getFieldId() {
		return fieldId;
	}

	public boolean isUserAction() {
		return userAction;
	}
}
