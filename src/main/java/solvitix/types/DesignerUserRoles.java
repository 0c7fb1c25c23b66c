/*
 * Builds the pane that lists the designer-role objects of the "designer-roles" pool that belong to
 * the user chosen in a separate user selector, with refresh, create and delete actions. The role
 * set starts with a query that matches nothing. A listener on the user selector swaps its filter
 * whenever the chosen user changes. A new role gets its "user" reference from the user selected at
 * creation time, and the create action is tied to the user selector having a selection. The create
 * form is reached reflectively by method name with a false argument, so createForm must keep its
 * public name and signature.
 */
package solvitix.types;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import solvitix.util.DefaultActionLocale;
import solvitix.util.Language;

import palio.application.gui.CommonList;
import palio.application.gui.ComponentBuilder;
import palio.application.gui.ObjectTransferBorder;
import palio.application.util.ActionBuilder;
import palio.application.util.ActionLocale;
import palio.application.util.Messages;
import palio.application.util.OmeaObjectSetup;
import palio.services.users.DesignerRoles;

import torn.dynamic.Dynamic;
import torn.dynamic.Factory;
import torn.dynamic.MethodInvocation;
import torn.gui.DataModels;
import torn.gui.form.FieldValidators;
import torn.gui.form.FlowFormLayout;
import torn.gui.form.Form;
import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.framework.models.DefaultContentModel;
import torn.omea.framework.models.OmeaModels;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.framework.queries.Queries;
import torn.omea.gui.Comparators;
import torn.omea.gui.functions.OmeaToObjectFunctionConverter;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectSetModel;
import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.SimpleSetModel;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.selectors.ListSelector;
import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.swing.SwingBuilder;

public class DesignerUserRoles {

	/**
	 * Pool id used to look up the pool, to check the item set's pool in createContent, to name the
	 * type for the create action, and to build the action locale.
	 */
	public static final String TYPE = "designer-roles";

	
	private final PalioAdminEnvironment environment;
	
	public DesignerUserRoles(PalioAdminEnvironment environment) {
		this.environment = environment;
	} // end DesignerUserRoles constructor


	public OmeaContext context() {
		return environment.context();
	} // end context function
	
	/**
	 * The cast throws ClassCastException if the environment's pool for TYPE is not a SimplePool.
	 */
	public SimplePool pool() {
		return (SimplePool) environment.pool(TYPE);
	} // end pool function

	/**
	 * Builds one slot, "title", that maps each role to its systemId attribute. The list uses that
	 * slot as its sort key, and the renderer is built from the same content.
	 */
	private ObjectContentModel createContent(OmeaObjectSetModel items) {
		// Only checked when assertions are enabled; the items must come from this pool for the
		// attribute functions to apply.
		assert items.getPool().getId().equals(TYPE);
		DefaultContentModel content = new DefaultContentModel(Spaces.omeaPool(pool()));

		OmeaToObjectFunctionConverter builder = new OmeaToObjectFunctionConverter(items, context());
		content.add("title", builder.convert(
				OmeaFunctions.attribute(pool(), "systemId")));

		return content;
	} // end createContent function

	private OmeaObjectSetModel createFilteredModel(Selector userSelector) {
		// Queries.none makes the set empty until the user selector reports a change.
		final SimpleSetModel model = new SimpleSetModel(context(), Queries.none(pool()));
		userSelector.addObjectSelectionListener(new SelectedObjectListener() {
			public void selectedObjectChanged(Object previous, Object next) {
				// When the user selection is cleared, the filter is reset with setEmptyFilter
				// instead of a user-reference query.
				if (next == null)
					model.setEmptyFilter();
				else
					model.setFilter(Queries.refAccess(pool(), "user", (OmeaObjectId) next));
			} // end selectedObjectChanged function
		}); // end addListener
		return model;
	} // end createFilteredModel function

	private Selector createFilteredListSelector(Selector userSelector) {
		OmeaObjectSetModel set = createFilteredModel(userSelector);
		ObjectContentModel content = createContent(set);
		// Sorts the filtered roles in ascending order of their title, that is, their systemId.
		ObjectListModel list = (ObjectListModel) new SetBasedListModel((ObjectSetModel) set, content.extractSlot("title"), Comparators.default_ascending);
		CommonList jList = new CommonList(SwingBuilder.createList(list, content));
		jList.setCellRenderer(SwingBuilder.createListRenderer(new ObjectContentModel[] {content}));

		// Combines the transfer handling of the list and of the content. The border uses it for
		// the list, and its errors are shown on the selector pane.
		ObjectTransferModel allTransfers = OmeaModels.compoundTransferModels(list, content);

		JLabel label = new JLabel(Language.getText("designer-roles.title"));
		label.setHorizontalAlignment(SwingConstants.CENTER);

		JPanel top = ComponentBuilder.layoutCenterEast(label, ComponentBuilder.staticToolbar(new Object[] {
			ActionBuilder.defaultRefreshAction((ObjectSetModel) set)
		})); // end top
		// The header bar's preferred size is set to 26 by 26 pixels.
		top.setPreferredSize(new Dimension(26, 26));

		ListSelector selector = new ListSelector(jList, ComponentBuilder.layoutTopCenter(
			top, new ObjectTransferBorder(new JScrollPane(jList), allTransfers)),
			list, (ObjectSetModel) set); // end listSelector
		Messages.showTransferErrors(selector.getPane(), allTransfers);
		selector.setAutoSelectionEnabled(false);

		// Calls createForm(boolean) by name with Boolean.FALSE, which matches the assertion in
		// createForm; renaming that method breaks only at run time.
		Factory formFactory = Dynamic.factory(new MethodInvocation(this, "createForm"), new Object[] { Boolean.FALSE });

		Action deleteAction = ActionBuilder.action_delete_selected(selector, environment, actionLocale());

		// Runs on each new role and copies the user currently selected in userSelector into its
		// "user" reference.
		Action createAction = ActionBuilder.action_create_form(selector, TYPE, environment, formFactory, new OmeaObjectSetup() {
			public void performAction(OmeaObject object) throws OmeaException {
				object.setReference("user", (OmeaObjectId) userSelector.getSelectedItem());
			} // end performAction function
		}, actionLocale()); // end createAction
		// The create action's enabled state follows whether userSelector has a selected item, so
		// roles are only created for a chosen user.
		ActionBuilder.enableWhenItemSelected(userSelector, createAction);

		// The create and delete buttons go west of the header; they are added only now because
		// both actions need the finished selector.
		top.add(ComponentBuilder.staticToolbar(new Object[] {
			createAction, deleteAction
		}), BorderLayout.WEST);

		return selector;
	} // end createFilteredListSelector function

	/**
	 * Only creation forms are supported; edition must be false, and no edit action is built for
	 * roles.
	 */
	public Form createForm(boolean edition) {
		assert !edition;
		StandardForm form = new StandardForm(new FlowFormLayout());
		// The role name is chosen from the list model built from DesignerRoles.ALL.
		form.addStringField("systemId", Language.getText("designer-roles.name"),
			DataModels.createListModel(DesignerRoles.ALL), null, 2);
		form.addFieldValidator("systemId", FieldValidators.notNull());
		// Together with the notNull validator, a role name must be present and at most 20
		// characters long.
		form.addFieldValidator("systemId", FieldValidators.maxChars(20));
		return form;
	} // end createForm function

	public Selector createSelectionPane(Selector userSelector) {
		return createFilteredListSelector(userSelector);
	} // end createSelectionPane function

	private ActionLocale actionLocale = null;

	/**
	 * Built lazily on first use and then reused; the check is not synchronized.
	 */
	private ActionLocale actionLocale() {
		if (actionLocale == null)
			actionLocale = new DefaultActionLocale(TYPE);
		return actionLocale;
	} // end actionLocale function

} // end DesignerUserRoles class
