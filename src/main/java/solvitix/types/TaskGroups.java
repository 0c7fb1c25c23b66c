/*
 * Builds the user interface for the task-group pool. It provides a list selector with create,
 * delete and edit actions, an optional editor beside the list, and a choice field for other forms
 * that can open a reusable selection window. Every list starts with a null entry for the default
 * group, shown with a folder icon and a localized title, followed by the real groups sorted by
 * name. The set, content and list models are created lazily and cached in fields. As a result,
 * every pane, field and popup built from one TaskGroups instance shares the same models.
 */
package solvitix.types;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

import solvitix.project.PalioEnvironment;
import solvitix.util.DefaultActionLocale;
import solvitix.util.Language;

import palio.application.editors.Editors;
import palio.application.gui.Borders;
import palio.application.gui.CommonList;
import palio.application.gui.ComponentBuilder;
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
import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.framework.models.DefaultContentModel;
import torn.omea.framework.models.OmeaModels;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.gui.Comparators;
import torn.omea.gui.ComponentFactory;
import torn.omea.gui.editors.Editor;
import torn.omea.gui.functions.Functions;
import torn.omea.gui.functions.OmeaToObjectFunctionConverter;
import torn.omea.gui.models.CompoundSetModel;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectSetModel;
import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.SingletonPresentation;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.StaticSetModel;
import torn.omea.gui.models.lists.Lists;
import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.selectors.ListSelector;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.swing.SwingBuilder;
import torn.util.ResourceManager;

public class TaskGroups {

	/**
	 * Pool id used to look up the pool and the set of all groups, to check items in createContent,
	 * and to name the type for the actions.
	 */
	public static final String TYPE = "tasks-groups";

	private final PalioEnvironment environment;

	public TaskGroups(PalioEnvironment environment) {
		this.environment = environment;
	} // end TaskGroups constructor

	
	public OmeaContext context() {
		return environment.context();
	} // end context function

	public SimplePool pool() {
		return (SimplePool) environment.pool(TYPE);
	} // end pool function

	/**
	 * Asks the environment for the set each time; the models built from it are what get cached.
	 */
	private OmeaObjectSetModel groupSet() {
		return environment.all(TYPE);
	} // end groupSet function

	private ObjectSetModel<OmeaObjectId> fullSet = null;

	/**
	 * Joins the set of all groups with a static set holding only null, so the default-group entry
	 * belongs to the set that backs the selector.
	 */
	public ObjectSetModel<OmeaObjectId> fullSet() {
		if (fullSet == null) {
			StaticSetModel<OmeaObjectId> nullSet = new StaticSetModel(Spaces.onlyNull);
			nullSet.addObject(null);
			fullSet = (ObjectSetModel) new CompoundSetModel(new ObjectSetModel[] {(ObjectSetModel) groupSet(), nullSet});
		} // end if
		return fullSet;
	} // end fullSet function

	private ObjectContentModel<OmeaObjectId> groupContent = null;

	private ObjectContentModel<OmeaObjectId> groupContent() {
		if (groupContent == null)
			groupContent = createContent(groupSet());
		return groupContent;
	} // end groupContent function

	private ObjectListModel<OmeaObjectId> groupList = null;

	private ObjectListModel<OmeaObjectId> groupList() {
		// Sorts groups in ascending order of the title slot, that is, the "name" attribute.
		if (groupList == null)
			groupList = Lists.set((ObjectSetModel) groupSet(), groupContent().extractSlot("title"), Comparators.default_ascending);
		return groupList;
	} // end groupList function
	
	private ObjectListModel<OmeaObjectId> fullList = null;

	private ObjectListModel<OmeaObjectId> fullList() {
		if (fullList == null)
			fullList = Lists.compound(new ObjectListModel[] {Lists.singleton((OmeaObjectId) null), groupList()});
		return fullList;
	} // end fullList function
	
	private ObjectContentModel<OmeaObjectId> nullContent = null;

	private ObjectContentModel<OmeaObjectId> nullContent() {
		if (nullContent == null)
			nullContent = createContentForNull();
		return nullContent;
	} // end nullContent function
	
	/**
	 * Three slots: the same fixed folder icon for every group, the title from "name", and the info
	 * from "description".
	 */
	private ObjectContentModel<OmeaObjectId> createContent(OmeaObjectSetModel items) {
		assert items.getPool().getId().equals(TYPE);
		DefaultContentModel<OmeaObjectId> content = new DefaultContentModel(items.getSpace());

		OmeaToObjectFunctionConverter builder = new OmeaToObjectFunctionConverter(items, context());
		content.add("icon", Functions.fixed(ResourceManager.getIcon("small/folder.gif")));
		content.add("title", builder.convert(
				OmeaFunctions.attribute(pool(), "name")));
		content.add("info", builder.convert(
				OmeaFunctions.attribute(pool(), "description")));

		return content;
	} // end createContent function

	/**
	 * Presentation for the null entry only: the same folder icon and the localized default-group
	 * title, with no info slot.
	 */
	private ObjectContentModel<OmeaObjectId> createContentForNull() {
		SingletonPresentation<OmeaObjectId> content = new SingletonPresentation(null);
		content.add("icon", ResourceManager.getIcon("small/folder.gif"));
		content.add("title", Language.getText("tasks-groups.default-group"));
		return content;
	} // end createContentForNull function

	private ListSelector createFullListSelector() {
		CommonList jList = new CommonList(SwingBuilder.createList(fullList(), groupContent()));
		// The renderer gets both contents so the null row can use the null presentation while the
		// groups use groupContent.
		jList.setCellRenderer(SwingBuilder.createListRenderer(new ObjectContentModel[] {groupContent(), nullContent()}));

		// Built on groupList, not fullList, so the null entry is not part of the transfer model.
		ObjectTransferModel allTransfers = OmeaModels.compoundTransferModels(groupList(), groupContent());

		JLabel label = new JLabel(Language.getText("tasks-groups.title"));
		label.setHorizontalAlignment(SwingConstants.CENTER);

		JPanel top = ComponentBuilder.layoutCenterEast(label, ComponentBuilder.staticToolbar(new Object[] {
				ActionBuilder.defaultRefreshAction((ObjectSetModel) groupSet())
		})); // end top
		top.setPreferredSize(new Dimension(26, 26));

		ListSelector selector = new ListSelector(jList, ComponentBuilder.layoutTopCenter(
				top, new ObjectTransferBorder(new JScrollPane(jList), allTransfers)),
				fullList(), fullSet()); // end listSelector
		Messages.showTransferErrors(selector.getPane(), allTransfers);
		selector.setAutoSelectionEnabled(false);

		// Calls the no-argument createForm by name; renaming it or removing it breaks only at run
		// time.
		Factory formFactory = Dynamic.factory(new MethodInvocation(this, "createForm"));

		Action deleteAction = ActionBuilder.action_delete_selected(selector, environment, actionLocale());
		Action createAction = ActionBuilder.action_create_form(selector, TYPE, environment, formFactory, actionLocale());
		Action editAction = ActionBuilder.action_edit_form(selector, TYPE, environment, formFactory, actionLocale());

		top.add(ComponentBuilder.staticToolbar(new Object[] {
				createAction, deleteAction, editAction
		}), BorderLayout.WEST);

		return selector;
	} // end createFullListSelector function

	/**
	 * Uses the shared local context for both the entity editor and its properties form module,
	 * then connects it to the selector so the selection drives what the editor shows.
	 */
	private Editor createEditor(Selector selector) {
		Editor editor = Editors.createDefaultEntityEditor(environment.sharedLocalContext(), selector,
				Editors.createFormEditorModule(CommonsLanguage.getText("generics.properties"),
						environment.sharedLocalContext(), createForm()));
		Editors.connectSelectorToEditor(editor, selector);
		return editor;
	} // end createEditor function

	public Form createForm() {
	    StandardForm form = new StandardForm();
	    // The name field is marked required and the description optional, with limits of 50 and
	    // 500.
	    FormUtils.addStringField(form, "name", CommonsLanguage.getText("generics.name"), true, 50);
	    FormUtils.addTextAreaField(form, "description", CommonsLanguage.getText("generics.description"), false, 500);
	    form.getPane().setBorder(Borders.empty4Pixels);
	    return form;
	} // end createForm function

	/**
	 * The choice list comes from fullList, so the default group (null) can be picked. Its button
	 * opens the window shared through selectionPopupProxy.
	 */
	public void addChoiceField(StandardForm form, String fieldId, String description, boolean notNull) {
		FormUtils.addChoiceField(form, fieldId, description, notNull,
				SwingBuilder.createList(fullList(), groupContent()),
				FormUtils.createChoiceButton(form, fieldId, selectionPopupProxy));
		form.setRendererForField(fieldId, SwingBuilder.createListRenderer(new ObjectContentModel[] {groupContent(), nullContent()}));
	} // end addChoiceField function

	/**
	 * With an editor, the same selector is returned with its pane replaced by a horizontal split
	 * of the list pane and the editor pane.
	 */
	public Selector createSelectionPane(boolean editorIncluded) {
		if (!editorIncluded)
			return createFullListSelector();
		else {
			Selector selector = createFullListSelector();
			return ComponentFactory.replaceSelectorPane(selector, new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
					selector.getPane(), createEditor(selector).getPane()));
		} // end if
	} // end createSelectionPane function

	/**
	 * An instance field, so it is set up as soon as the object is constructed. Its factory builds
	 * a GenericSelectionFrame around a pane without an editor, and the proxy is created with
	 * reuseOneWindow.
	 */
	public final WindowPopupProxy selectionPopupProxy = WindowPopupManager.reuseOneWindow(new Factory() {
				public Object createObject() {
					return new GenericSelectionFrame(createSelectionPane(false),
							Language.getText("tasks-groups.select"));
				} // end createObject function
			}); // end selectionPopupProxy

	private ActionLocale actionLocale = null;

	/**
	 * Built lazily on first use and then reused; the check is not synchronized.
	 */
	public ActionLocale actionLocale() {
		if (actionLocale == null)
			actionLocale = new DefaultActionLocale(TYPE);
		return actionLocale;
	} // end actionLocale function
    
} // end TaskGroups class
