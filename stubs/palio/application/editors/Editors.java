// Replacement for palio.application.editors.Editors, written for this project.
package palio.application.editors;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import palio.application.gui.FormUtils;
import palio.application.util.CommonsLanguage;
import palio.application.util.Messages;

import torn.gui.form.Form;
import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.gui.editors.Editor;
import torn.omea.gui.selectors.Selector;
import torn.util.VetoException;

public class Editors
{
	/** Shows the form of the edited object, empty while there is none; Apply validates the form and saves its fields. */
	public static Editor createFormEditorModule(String title, final OmeaContext context, final Form form) {
		final JPanel pane = new JPanel(new BorderLayout());
		final JButton apply = new JButton(CommonsLanguage.getText("generics.apply"));
		pane.add(new JLabel(title), BorderLayout.NORTH);
		pane.add(form.getPane());
		pane.add(apply, BorderLayout.SOUTH);
		return new Editor() {
			private OmeaObject object;

			{
				apply.addActionListener(e -> {
					try {
						form.validateFields();
						FormUtils.store(form, object);
						context.save(object);
					} catch (VetoException ex) {
						Messages.showWarningMessage(pane, ex.getMessage());
					} catch (OmeaException ex) {
						Messages.showErrorMessage(pane, ex);
					}
				});
				setEditedObject(null);
			}

			public JComponent getPane() {
				return pane;
			}

			public void setEditedObject(Object item) {
				try {
					object = item instanceof OmeaObjectId ? context.get((OmeaObjectId)item) : null;
				} catch (OmeaException e) {
					object = null;
				}
				FormUtils.load(form, object);
				apply.setEnabled(object != null);
			}
		};
	}

	public static Editor createDefaultEntityEditor(OmeaContext context, Selector selector, Editor module) {
		return module;
	}

	/** Makes the editor follow the selector's item. */
	public static void connectSelectorToEditor(final Editor editor, Selector selector) {
		editor.setEditedObject(selector.getSelectedItem());
		selector.addObjectSelectionListener((oldItem, newItem) -> editor.setEditedObject(newItem));
	}
}
