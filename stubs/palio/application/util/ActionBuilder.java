// Replacement for palio.application.util.ActionBuilder, written for this project.
package palio.application.util;

import javax.swing.Action;

import palio.application.gui.FormUtils;
import palio.application.gui.StandardFormFrame;
import palio.application.session.OmeaEnvironment;

import torn.dynamic.Factory;
import torn.gui.GenericAction;
import torn.gui.form.Form;
import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.gui.models.ObjectSetModel;
import torn.omea.gui.selectors.Selector;
import torn.util.Function;

/** The actions on the objects of a selector; their texts come from the ActionLocale. */
public class ActionBuilder
{
	public static Action action_create(Selector selector, Function create, ActionLocale locale) {
		return new GenericAction(locale.getText("create"), create);
	}

	public static Action action_create_form(Selector selector, String type, OmeaEnvironment env, Factory formFactory, ActionLocale locale) {
		return action_create_form(selector, type, env, formFactory, null, null, locale);
	}

	public static Action action_create_form(Selector selector, String type, OmeaEnvironment env, Factory formFactory, OmeaObjectSetup setup, ActionLocale locale) {
		return action_create_form(selector, type, env, formFactory, setup, null, locale);
	}

	public static Action action_create_form(Selector selector, String type, OmeaEnvironment env, Factory formFactory,
		OmeaObjectSetup setup, FormSetup formSetup, ActionLocale locale) {
		return action_create(selector, create_form(selector, env, type, formFactory, setup, formSetup, locale), locale);
	}

	/** Opens the form, loaded from a new object; OK makes a new object from its fields, runs the setup and saves it. */
	public static Function create_form(final Selector selector, final OmeaEnvironment env, final String type, final Factory formFactory,
		final OmeaObjectSetup setup, final FormSetup formSetup, final ActionLocale locale) {
		return new Function(0) {
			public Object invoke() {
				OmeaObject object = env.context().create(env.pool(type));
				StandardFormFrame frame = formFrame(selector, env.context(), object, formFactory, setup, locale.getText("create"));
				if (formSetup != null)
					formSetup.setupForm(frame.getForm());
				frame.setVisible(true);
				return null;
			}
		};
	}

	/** Opens the form on the selected object; OK saves its fields. */
	public static Action action_edit_form(final Selector selector, String type, final OmeaEnvironment env, final Factory formFactory, final ActionLocale locale) {
		Action action = new GenericAction(locale.getText("edit"), new Function(0) {
			public Object invoke() {
				try {
					OmeaObject object = env.context().get((OmeaObjectId)selector.getSelectedItem());
					StandardFormFrame frame = formFrame(selector, env.context(), object, formFactory, null, locale.getText("edit"));
					frame.setVisible(true);
				} catch (OmeaException e) {
					Messages.showErrorMessage(selector.getPane(), e);
				}
				return null;
			}
		});
		enableWhenItemSelected(selector, action);
		return action;
	}

	/** The form, loaded from the object; OK stores its fields in the object, runs the setup and saves it. */
	private static StandardFormFrame formFrame(Selector selector, final OmeaContext context, final OmeaObject object,
		final Factory formFactory, final OmeaObjectSetup setup, String title) {
		StandardFormFrame frame = new StandardFormFrame(title, 60) {
			protected Form createForm() {
				return (Form)formFactory.createObject();
			}

			protected boolean performAction() {
				try {
					FormUtils.store(getForm(), object);
					if (setup != null)
						setup.performAction(object);
					context.save(object);
					return true;
				} catch (OmeaException e) {
					Messages.showErrorMessage(this, e);
					return false;
				}
			}
		};
		frame.setupFrame();
		FormUtils.load(frame.getForm(), object);
		frame.pack();
		frame.setParentFrameFromComponent(selector.getPane());
		return frame;
	}

	/** Asks, then deletes every selected object. */
	public static Action action_delete_selected(final Selector selector, final OmeaEnvironment env, ActionLocale locale) {
		return action_delete(selector, new Function(1) {
			public Object invoke(Object selection) {
				try {
					for (Object id : (Iterable)selection)
						env.context().delete((OmeaObjectId)id);
				} catch (OmeaException e) {
					Messages.showErrorMessage(selector.getPane(), e);
				}
				return null;
			}
		}, locale);
	}

	/** Asks, then invokes the function with the selected items. */
	public static Action action_delete(final Selector selector, final Function delete, final ActionLocale locale) {
		Action action = new GenericAction(locale.getText("delete"), new Function(0) {
			public Object invoke() {
				if (Messages.confirm(selector.getPane(), locale.getText("delete-question")))
					delete.invoke(selector.getSelectedItems());
				return null;
			}
		});
		enableWhenItemSelected(selector, action);
		return action;
	}

	public static Action defaultRefreshAction(final ObjectSetModel set) {
		return new GenericAction(CommonsLanguage.getText("generics.refresh"), new Function(0) {
			public Object invoke() {
				set.refresh();
				return null;
			}
		});
	}

	/** Keeps the action enabled only while the selector has a selection. */
	public static void enableWhenItemSelected(final Selector selector, final Action action) {
		action.setEnabled(selector.getSelectedItem() != null);
		selector.addObjectSelectionListener((oldItem, newItem) -> action.setEnabled(newItem != null));
	}
}
