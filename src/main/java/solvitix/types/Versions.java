/*
 * Builds the versions pane of one VersionerEnvironment: a list of the "versions" set showing name
 * and description, sorted by name, inside a border that handles transfers and reports their
 * errors. The create, delete and edit actions on the left of the top bar are added only when the
 * environment is writable, while refresh is always on the right. createForm supplies the create
 * and edit form through reflection, and selectionPopupProxy wraps a new pane in one reused
 * selection window.
 */
package solvitix.types;

import javax.swing.Action;
import javax.swing.JScrollPane;

import solvitix.gui.MenuFactory;
import solvitix.util.DefaultActionLocale;
import solvitix.util.Language;

import palio.application.gui.CommonList;
import palio.application.gui.FormUtils;
import palio.application.gui.GenericSelectionFrame;
import palio.application.gui.ObjectTransferBorder;
import palio.application.gui.WindowPopupManager;
import palio.application.util.ActionBuilder;
import palio.application.util.ActionLocale;
import palio.application.util.CommonsLanguage;
import palio.application.util.Messages;

import torn.dynamic.Dynamic;
import torn.dynamic.Factory;
import torn.dynamic.MethodInvocation;
import torn.gui.form.Form;
import torn.gui.form.StandardForm;
import torn.gui.frame.WindowPopupProxy;
import torn.omea.framework.models.OmeaContentModel;
import torn.omea.framework.models.OmeaModels;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.gui.Comparators;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.lists.Lists;
import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.selectors.ListSelector;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.swing.SwingBuilder;

/**
 * Builds the versions list of a VersionerEnvironment; create, delete and edit are there unless the
 * environment is read-only.
 */
public class Versions {

	/**
	 * Serves both as the set's type and as the prefix of the action texts through
	 * DefaultActionLocale, for example "versions.create".
	 */
	public static final String TYPE = "versions";

	private final VersionerEnvironment environment;

	public Versions(VersionerEnvironment environment) {
		this.environment = environment;
	} // end Versions constructor

	public Selector createSelectionPane() {
		OmeaObjectSetModel items = environment.all(TYPE);
		OmeaContentModel content = new OmeaContentModel(items, environment.context());
		content.add("title", OmeaFunctions.attribute(items.getPool(), "name"));
		content.add("info", OmeaFunctions.attribute(items.getPool(), "description"));
		// List rows are sorted in ascending order by the "title" slot, which holds the name
		// attribute.
		ObjectListModel list = Lists.set(items, content.extractSlot("title"), Comparators.default_ascending);
		CommonList jList = new CommonList(SwingBuilder.createList(list, content));
		jList.setCellRenderer(SwingBuilder.createListRenderer(new ObjectContentModel[] {content}));
		ObjectTransferModel allTransfers = OmeaModels.compoundTransferModels(list, content);
		// The scroll pane sits inside an ObjectTransferBorder, which takes the combined transfer
		// model of the list and its content.
		ListSelector selector = new ListSelector(jList, new ObjectTransferBorder(new JScrollPane(jList), allTransfers), list, items);
		// Transfer errors are reported over the selector's pane.
		Messages.showTransferErrors(selector.getPane(), allTransfers);
		// With auto selection off, no version is selected until the user picks one.
		selector.setAutoSelectionEnabled(false);

		// The array stays empty for read-only environments, so the left toolbar then has no
		// actions.
		Object[] actions = new Object[0];
		if (!environment.isReadonly()) {
			// createForm is looked up by name, so it must stay public and take no arguments.
			Factory formFactory = Dynamic.factory(new MethodInvocation(this, "createForm"));
			ActionLocale locale = new DefaultActionLocale(TYPE);
			// The create and edit actions share one form factory and one locale, so both show the
			// same fields and text keys.
			Action createAction = ActionBuilder.action_create_form(selector, TYPE, environment, formFactory, locale);
			actions = new Object[] {createAction, ActionBuilder.action_delete_selected(selector, environment, locale),
				ActionBuilder.action_edit_form(selector, TYPE, environment, formFactory, locale)};
		} // end if
		// The returned selector's pane is replaced by the bar over the list, so callers place the
		// wrapped pane.
		return MenuFactory.appendSmallTopMenu(selector, Language.getText("versions.title"), actions,
			new Object[] {ActionBuilder.defaultRefreshAction(items)});
	} // end createSelectionPane function

	public Form createForm() {
		StandardForm form = new StandardForm();
		FormUtils.addStringField(form, "name", CommonsLanguage.getText("generics.name"), true, 100);
		FormUtils.addTextAreaField(form, "description", CommonsLanguage.getText("generics.description"), false, 1000);
		return form;
	} // end createForm function

	/**
	 * One selection window of the versions, reused; VersionFiles picks the version an update
	 * starts from in it.
	 */
	public final WindowPopupProxy selectionPopupProxy = WindowPopupManager.reuseOneWindow(new Factory() {
		public Object createObject() {
			// Each window made here builds its own selection pane, separate from any versions pane
			// shown in a module.
			return new GenericSelectionFrame(createSelectionPane(), Language.getText("versions.select"));
		} // end createObject function
	}); // end selectionPopupProxy

} // end Versions class
