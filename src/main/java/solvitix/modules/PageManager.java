/*
 * Page module: the same types cascade as ObjectManager, here over the "pages" set, beside an
 * editor whose form adds a body and a protected flag. The same createForm serves both the editor
 * and, by reflection inside createTypeCascade, the table's create action.
 */
package solvitix.modules;

import solvitix.gui.GenericComponents;
import solvitix.main.Module;
import solvitix.project.Session;
import solvitix.util.Language;
import solvitix.util.Shared;

import palio.application.editors.Editors;
import palio.application.gui.FormUtils;
import palio.application.util.CommonsLanguage;

import torn.gui.form.Form;
import torn.gui.form.StandardForm;
import torn.omea.gui.selectors.Selector;

/**
 * The types tree over a table of the pages of the selected type, beside the page's editor.
 */
public class PageManager extends Module
{
	private final Session session;

	public PageManager(Session session) {
		super(Language.getText("pages.module-title"));
		this.session = session;
		Selector selector = ObjectManager.createTypeCascade(session.palio(), "pages", this, disposables);
		add(GenericComponents.createSelectorEditorPane(selector, Editors.createFormEditorModule(
			CommonsLanguage.getText("generics.properties"), session.palio().context(), createForm()), 0.6f));
	}

	public Form createForm() {
		StandardForm form = new StandardForm();
		FormUtils.addStringField(form, "code", CommonsLanguage.getText("generics.code"), true, 100);
		FormUtils.addStringField(form, "name", CommonsLanguage.getText("generics.name"), false, 100);
		Shared.addChoiceField(session.palio(), form, "type", Language.getText("objects.type"), "types", true);
		// The body is optional and is chosen from the "objects" set, so it links a page to one
		// object.
		Shared.addChoiceField(session.palio(), form, "body", Language.getText("pages.body"), "objects", false);
		form.addYesNoField("protected", Language.getText("pages.protected"));
		return form;
	}
}
