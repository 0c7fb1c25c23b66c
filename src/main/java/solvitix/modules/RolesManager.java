/*
 * Lists the items of one type from the palio environment beside a form editor of the selected
 * item. The type, "roles" by default, selects both the set and the Language key
 * "<type>.module-title", so a subclass only needs to pass another type.
 */
package solvitix.modules;

import solvitix.gui.GenericComponents;
import solvitix.main.Module;
import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.editors.Editors;
import palio.application.gui.FormUtils;
import palio.application.util.CommonsLanguage;

import torn.dynamic.Dynamic;
import torn.dynamic.MethodInvocation;
import torn.gui.form.Form;
import torn.gui.form.StandardForm;
import torn.omea.gui.selectors.Selector;

/**
 * The list of the roles beside the role's editor; PriviledgesManager is the same on privileges.
 */
public class RolesManager extends Module
{
	public RolesManager(Session session) {
		this(session, "roles");
	}

	protected RolesManager(Session session, String type) {
		super(Language.getText(type + ".module-title"));
		Selector selector = GenericComponents.createDefaultListSelectionPane(Language.getText(type + ".module-title"),
			session.palio(), type, Dynamic.factory(new MethodInvocation(this, "createForm")), true);
		add(GenericComponents.createSelectorEditorPane(selector, Editors.createFormEditorModule(
			CommonsLanguage.getText("generics.properties"), session.palio().context(), createForm()), 0.4f));
	}

	public Form createForm() {
		StandardForm form = new StandardForm();
		FormUtils.addStringField(form, "code", CommonsLanguage.getText("generics.code"), true, 100);
		FormUtils.addStringField(form, "name", CommonsLanguage.getText("generics.name"), false, 100);
		return form;
	}
}
