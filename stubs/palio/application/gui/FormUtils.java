// Replacement for palio.application.gui.FormUtils, written for this project.
package palio.application.gui;

import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.ListModel;

import torn.gui.form.FieldValidators;
import torn.gui.form.Form;
import torn.gui.form.StandardForm;
import torn.gui.frame.WindowPopupProxy;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;

public class FormUtils
{
	public static void addStringField(StandardForm form, String id, String label, boolean notNull, int maxChars) {
		form.addStringField(id, label, 2);
		addValidators(form, id, notNull, maxChars);
	}

	public static void addTextAreaField(StandardForm form, String id, String label, boolean notNull, int maxChars) {
		form.addTextAreaField(id, label, 4, maxChars);
		addValidators(form, id, notNull, maxChars);
	}

	private static void addValidators(StandardForm form, String id, boolean notNull, int maxChars) {
		if (notNull)
			form.addFieldValidator(id, FieldValidators.notNull());
		form.addFieldValidator(id, FieldValidators.maxChars(maxChars));
	}

	/** A choice among the list's items, with the button beside it. */
	public static void addChoiceField(StandardForm form, String id, String label, boolean notNull, ListModel choices, JButton button) {
		form.addChoiceField(id, label, choices);
		if (button != null)
			form.addComponent(button);
		if (notNull)
			form.addFieldValidator(id, FieldValidators.notNull());
	}

	/** A button that pops up the selection window; the object chosen there is set in the field. */
	public static JButton createChoiceButton(final StandardForm form, final String id, final WindowPopupProxy proxy) {
		final JButton button = new JButton("...");
		button.addActionListener(e -> WindowPopupManager.decorateProxy(proxy, (Window window) -> {
			((SelectionFrame)window).setSelectionDelegate(object -> form.setField(id, object));
			((CommonFrame)window).setParentFrameFromComponent(button);
		}).popupWindow());
		return button;
	}

	/** Shows the object's attributes and references in the form fields of the same names; no object empties them. */
	public static void load(Form form, OmeaObject object) {
		Map<Object, Object> values = new HashMap<Object, Object>();
		for (Object id : form.getFields())
			if (object == null)
				values.put(id, null);
			else if (object.getPool().isAttribute((String)id))
				values.put(id, object.getAttribute((String)id));
			else if (object.getPool().isReference((String)id))
				values.put(id, object.getReference((String)id));
		form.setFields(values);
	}

	/** Sets the object's attributes and references from the form fields of the same names. */
	public static void store(Form form, OmeaObject object) {
		for (Object id : form.getFields())
			if (object.getPool().isAttribute((String)id))
				object.setAttribute((String)id, form.getField(id));
			else if (object.getPool().isReference((String)id))
				object.setReference((String)id, (OmeaObjectId)form.getField(id));
	}
}
