// Replacement for palio.application.util.FormSetup, written for this project.
package palio.application.util;

import torn.gui.form.Form;

/** Prepares a create form before it is shown. */
public interface FormSetup
{
	void setupForm(Form form);
}
