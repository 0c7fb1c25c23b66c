// Replacement for palio.application.gui.StandardFormFrame, written for this project.
package palio.application.gui;

import java.awt.BorderLayout;

import javax.swing.JButton;

import palio.application.util.Messages;

import torn.gui.form.Form;
import torn.util.VetoException;

/**
 * A form with OK and Cancel. It is shown only when canShowFrame(); OK validates the form, runs
 * performAction() and closes when that returns true.
 */
public abstract class StandardFormFrame extends CommonFrame
{
	private Form form;

	public StandardFormFrame(String title, int width) {
		super(title);
		columns = width;
	}

	protected abstract Form createForm();

	protected abstract boolean performAction();

	protected boolean canShowFrame() {
		return true;
	}

	public Form getForm() {
		return form;
	}

	public void setupFrame() {
		form = createForm();
		JButton ok = new JButton("OK"), cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			try {
				form.validateFields();
				if (performAction())
					setVisible(false);
			} catch (VetoException ex) {
				Messages.showWarningMessage(this, ex.getMessage());
			}
		});
		cancel.addActionListener(e -> setVisible(false));
		add(form.getPane());
		add(ComponentBuilder.layoutCenterEast(null, ComponentBuilder.staticToolbar(new Object[] {ok, cancel})), BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
	}

	public void setVisible(boolean visible) {
		if (!visible || canShowFrame())
			super.setVisible(visible);
	}
}
