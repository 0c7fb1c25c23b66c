// Replacement for torn.gui.form.Form, written for this project.
package torn.gui.form;

import java.util.Collection;
import java.util.Map;

import javax.swing.JComponent;

import torn.util.VetoException;

/** Fields by id; field ids of a form over objects are their attribute and reference names. */
public interface Form
{
	JComponent getPane();

	Collection<Object> getFields();

	Object getField(Object id);

	void setField(Object id, Object value);

	/** Sets the given fields, and tells the listeners once, with ALL_FIELDS. */
	void setFields(Map<Object, Object> values);

	/** Refuses with the first validator's message. */
	void validateFields() throws VetoException;
}
