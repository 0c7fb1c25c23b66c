/*
 * Static builders that put Omea object sets into Swing tree, list and table selectors, wrap each
 * in a scroll pane inside a transfer-status border with error reporting, and attach create, delete
 * and refresh menus. The table builders chain: createPalioTableSelector chooses columns and
 * delegates to createTableSelector, and the selection-pane methods pass the resulting selector to
 * createSelectionPane, which adds the small top menu. genericCascadeHandler links a master
 * selector of types to a detail set by filtering the details on their "type" reference. It filters
 * again when the subtype preference changes. The global "/gui/facilities" preference node is the
 * only state the builders share.
 */
package solvitix.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import solvitix.project.PalioEnvironment;
import solvitix.util.DefaultActionLocale;
import solvitix.util.Disposal;

import palio.application.editors.Editors;
import palio.application.gui.Borders;
import palio.application.gui.CommonList;
import palio.application.gui.CommonTable;
import palio.application.gui.CommonTree;
import palio.application.gui.ObjectTransferBorder;
import palio.application.session.OmeaEnvironment;
import palio.application.util.ActionBuilder;
import palio.application.util.CommonsLanguage;
import palio.application.util.FormSetup;
import palio.application.util.Messages;
import palio.application.util.Utils;

import torn.dynamic.Factory;
import torn.gui.GUIUtils;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.functions.OmeaFunctionModel;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.framework.functions.Reference;
import torn.omea.framework.models.OmeaContentModel;
import torn.omea.framework.models.OmeaModels;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.framework.models.OmeaToFunctionBridge;
import torn.omea.framework.queries.Queries;
import torn.omea.gui.Comparators;
import torn.omea.gui.editors.Editor;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectSetModel;
import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.ObjectTransferState;
import torn.omea.gui.models.ObjectTreeModel;
import torn.omea.gui.models.SimpleSetModel;
import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.selectors.CascadeSelector;
import torn.omea.gui.selectors.ListSelector;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.selectors.TableSelector;
import torn.omea.gui.selectors.TreeSelector;
import torn.omea.gui.swing.ColumnsConfiguration;
import torn.omea.gui.swing.SwingBuilder;
import torn.prefs.PreferenceChangeEvent;
import torn.prefs.PreferenceChangeListener;
import torn.prefs.Preferences;
import torn.util.Disposables;
import torn.util.Function;
import torn.util.VetoException;

public class GenericComponents
{
	/**
	 * Read for the subtype-selection flag and the tree auto-expand flag; each read falls back to
	 * true when the key is unset.
	 */
	private static final Preferences facilitiesPreferences =
		Preferences.getGlobalInstance().node("/gui/facilities");


	/**
	 * Preference key that genericCascadeHandler both reads and listens to.
	 */
	public static final String SELECTING_TYPE_SELECTS_SUBTYPES =
		"selecting-type-selects-subtypes";


	/**
	 * The handler is registered as a preference listener, and its removal is added to disposables,
	 * so the caller must dispose them to unregister it.
	 */
	public static CascadeSelector.CascadeHandler genericCascadeHandler(final PalioEnvironment context,
		final SimpleSetModel details, Disposables disposables)
	{
		OmeaPool pool = details.getPool();
		// Path from a detail to its master type, evaluated on the details pool; used both to move
		// the master selection to a detail's type and to build the detail filters.
		final Reference detailToMaster = OmeaFunctions.path(pool, "type");

		class Handler implements CascadeSelector.CascadeHandler, PreferenceChangeListener
		{
			@Override
			public boolean willDetailSelectionChange(CascadeSelector selector, Object oldMasterItem, Object newMasterItem)
			{
				return true;
			}

			@Override
			public void adjustMasterSelector(CascadeSelector selector, Object newDetailItem)
			{
				try
				{
					// Choosing a detail object moves the master selection to that detail's type; a
					// detail item that is not an Omea id, null included, leaves the master
					// selection unchanged.
					if (newDetailItem instanceof OmeaObjectId)
						selector.getMasterSelector().setSelectedItem(detailToMaster.
							getResult(context.context(), (OmeaObjectId)newDetailItem));
				} catch (OmeaException e)
				{
					// Lookup errors are shown to the user, while a VetoException from
					// setSelectedItem is swallowed.
					Messages.showErrorMessage(e);
				} catch (VetoException e)
				{
					/* do nothing */
				}
			}

	        // when the preferences setting changes, we must actualize the view of details
			Object lastMasterItem;

			/**
			 * Re-applies the filter for the last master item, so that toggling the preference
			 * takes effect without selecting again; before any master selection lastMasterItem is
			 * null and nothing happens.
			 */
			@Override
			public void preferenceChange(PreferenceChangeEvent e)
			{
				updateDetailView(lastMasterItem);
			}

			/** invoked on master selection changes */
			@Override
			public void adjustDetailSelector(CascadeSelector selector, final Object newMasterItem)
			{
				// Stored before filtering so that preferenceChange can repeat the same update
				// later.
				lastMasterItem = newMasterItem;
				updateDetailView(newMasterItem);
			}

			private void updateDetailView(final Object newMasterItem)
			{
				// Only an Omea id changes the filter; any other master item, null included, keeps
				// the current filter.
				if (newMasterItem instanceof OmeaObjectId)
				{
					// With the flag on (the default), the filter matches details whose type is any
					// item returned by getAllDescendants of the chosen type in the type tree; with
					// it off, the filter matches only details whose type is exactly the chosen
					// one.
					if (facilitiesPreferences.getBoolean(SELECTING_TYPE_SELECTS_SUBTYPES, true))
					{
						final ObjectTreeModel tree = context.typeTree();
						// Descendants are read only once the type tree is ready: if the tree is
						// still WAITING when the runnable runs, it re-queues itself with
						// invokeWhenReady, and in any state other than READY or WAITING the filter
						// is left untouched.
						Runnable selectDescendants = new Runnable() {public void run()
						{
							Collection ids = OmeaModels.getAllDescendants(tree, newMasterItem);
							ObjectTransferState objectTransferState = tree.getObjectTransferState();
							if (objectTransferState == ObjectTransferState.READY)
								details.setFilter(Queries.refAccessOneOf(detailToMaster, ids));
							else if (objectTransferState == ObjectTransferState.WAITING)
								OmeaModels.invokeWhenReady(tree, this, null);
						}};

						OmeaModels.invokeWhenReady(tree, selectDescendants, null);
					}
					else
						details.setFilter(Queries.refAccess(detailToMaster, (OmeaObjectId)newMasterItem));
				}
			}
		}

		// One handler instance serves as both the cascade callbacks and the preference listener,
		// so both share lastMasterItem.
		final Handler handler = new Handler();
		facilitiesPreferences.addPreferenceChangeListener(SELECTING_TYPE_SELECTS_SUBTYPES, handler);
		disposables.add(Disposal.preferenceChangeListenerDisposal(facilitiesPreferences,
			SELECTING_TYPE_SELECTS_SUBTYPES, handler));

		return handler;
	}

	/**
	 * Nodes come from visibleObjects, while selection is backed by selectableObjects; context must
	 * be a PalioEnvironment and selectableObjects an ObjectSetModel, or the casts below throw
	 * ClassCastException.
	 */
	public static TreeSelector createDefaultTreeSelector(OmeaEnvironment context, OmeaObjectSetModel selectableObjects,
		ObjectTreeModel visibleObjects, String rootName, boolean autoSelectionEnabled)
	{
		OmeaPool pool = selectableObjects.getPool();
		// The tree is given a function bridge over the "code" attribute of the selectable set,
		// evaluated in the environment's context.
		final CommonTree jTree = new CommonTree(SwingBuilder.createTree(visibleObjects,
			new OmeaToFunctionBridge((ObjectSetModel)selectableObjects,
				context.context(),
				OmeaFunctions.attribute(pool, "code"))));

		jTree.setShowsRootHandles(true);
		// With no root name the root node is hidden; otherwise the renderer below draws it through
		// createRootPresentation(rootName).
		if (rootName == null)
			jTree.setRootVisible(false);
		// Expansion waits until the tree model is ready, and it runs only when the auto-expand
		// preference is on (the default).
		if (facilitiesPreferences.getBoolean("auto-expand-category-trees-enabled", true))
			OmeaModels.invokeWhenReady(visibleObjects, new Runnable()
				{public void run()
				{
					Utils.expandAllAfterFirstExposition(jTree);
				}}, null);

        OmeaContentModel content = ((PalioEnvironment)context).createDefaultContent((ObjectSetModel)selectableObjects, true);

        // The renderer gets two presentations: the default item content and the root label.
        jTree.setCellRenderer(SwingBuilder.createTreeRenderer
            (new ObjectContentModel[] {(ObjectContentModel) content, OmeaModels.createRootPresentation(rootName)}));

		// The transfer states of the content and the tree are combined, so the border and the
		// error messages cover both loads.
		ObjectTransferModel allTransfers = OmeaModels.compoundTransferModels(content, visibleObjects);

		TreeSelector result =
			new TreeSelector(jTree, new ObjectTransferBorder(new JScrollPane(jTree), allTransfers),
				visibleObjects, (ObjectSetModel)selectableObjects);

		Messages.showTransferErrors(result.getPane(), allTransfers);
		result.setAutoSelectionEnabled(autoSelectionEnabled);
		return result;
    }

	@SuppressWarnings({"unchecked"})
	public static ListSelector createDefaultListSelector(OmeaEnvironment context, ObjectSetModel<OmeaObjectId> items,
		boolean autoSelectionEnabled)
	{
        // Throws ClassCastException when context is not a PalioEnvironment.
        PalioEnvironment ctx = (PalioEnvironment) context;

        /* vytvoreni listu */
        OmeaContentModel content = ctx.createDefaultContent(items, false);

        // Items are ordered by the content's "title" slot with the default ascending comparator;
        // that slot is cast to ObjectFunctionModel.
        SetBasedListModel list = new SetBasedListModel(items, (ObjectFunctionModel)content.extractSlot("title"), Comparators.default_ascending);
		final CommonList jList = new CommonList(SwingBuilder.createList((ObjectListModel)list, content));

        jList.setCellRenderer(SwingBuilder.createListRenderer(new ObjectContentModel[] {(ObjectContentModel)content}));

		// The transfer state of the content is combined with that of the list, as in the tree
		// builder.
		ObjectTransferModel allTransfers = OmeaModels.compoundTransferModels(content, list);

		ListSelector result =
			new ListSelector(jList, new ObjectTransferBorder(new JScrollPane(jList), allTransfers),
				(ObjectListModel)list, items);

		Messages.showTransferErrors(result.getPane(), allTransfers);
		result.setAutoSelectionEnabled(autoSelectionEnabled);
		return result;
	}


	/**
	 * Lists every object of itemType with multiple selection, a create action backed by
	 * formFactory, a delete-selected action and a refresh action for the same set, with the
	 * refresh action in its own array.
	 */
	public static Selector createDefaultListSelectionPane(String name, OmeaEnvironment context, String itemType,
		Factory formFactory, boolean autoSelectionEnabled)
	{
		OmeaObjectSetModel items = context.all(itemType);
		ListSelector baseSelector = createDefaultListSelector(context, items, autoSelectionEnabled);
		baseSelector.setMultipleSelectionEnabled(true);
		DefaultActionLocale locale = new DefaultActionLocale(itemType);

		Action createAction =
			ActionBuilder.action_create_form(baseSelector, itemType, context, formFactory, locale),
			deleteAction =
				ActionBuilder.action_delete_selected(baseSelector, context, locale);
		return MenuFactory.appendSmallTopMenu(baseSelector, name, new Object[] {createAction, deleteAction},
			new Object[] {ActionBuilder.defaultRefreshAction(items)});
	}


	/** shows a popup menu with the given actions when something is selected */
	public static void installPopupMenu(final Selector selector, final Object[] actions)
	{
		// The mouse listener is attached to the selector's pane.
		final Component component = selector.getPane();
		component.addMouseListener(new MouseAdapter()
			{
				JPopupMenu popupMenu;

				@Override
				public void mouseReleased(MouseEvent e)
				{
					Point where;
					// Only mouseReleased is checked: the menu opens when the release is the
					// platform popup trigger, the point lies inside the pane, and the selector has
					// a selected item.
					if (e.isPopupTrigger() && component.contains(where = e.getPoint()) && selector.getSelectedItem() != null)
					{
						// The menu is built on the first popup and reused afterwards, so the
						// actions array is read only once.
						if (popupMenu == null)
							popupMenu = GUIUtils.createPopupMenu(actions);
						popupMenu.show(component, where.x, where.y);
					}
				}


			});
	}


	public static CascadeSelector createVerticallySplitCascadeSelector(Selector masterSelector,
		Selector detailSelector, CascadeSelector.CascadeHandler cascadeHandler)
	{
		// An anonymous subclass overrides createPane to stack the master above the detail in a
		// borderless vertical split at position 0.6.
		return new CascadeSelector(masterSelector, detailSelector, cascadeHandler)
			{protected JComponent createPane(Selector masterSelector, Selector detailSelector)
			{
				JSplitPane pane = solvitix.util.Utils.createVerticalSplit(masterSelector.getPane(), detailSelector.getPane(), 0.6f);
				pane.setBorder(Borders.empty);
				return pane;
			}};
	}

	public static Container createSelectorEditorPane(Selector selector, Editor editor, float splitPosition)
	{
		// The editor is connected to the selector's selection before both panes are placed side by
		// side at splitPosition, with a preferred size of 800x600.
		Editors.connectSelectorToEditor(editor, selector);
		JSplitPane mainSplit = solvitix.util.Utils.createHorizontalSplit(selector.getPane(), editor.getPane(), splitPosition);
		mainSplit.setPreferredSize(new Dimension(800, 600));
		return mainSplit;
	}

	public static Selector createSelectionPane(OmeaEnvironment env, Selector selector, String name,
		OmeaObjectSetModel items, Action createItemAction)
	{
		// The pool id serves as the item type for the action texts; the delete action works on the
		// selector's selection.
		String itemType = items.getPool().getId();
		DefaultActionLocale locale = new DefaultActionLocale(itemType);
		return MenuFactory.appendSmallTopMenu(selector, name,
			new Object[] {createItemAction, ActionBuilder.action_delete_selected(selector, env, locale)},
			new Object[] {ActionBuilder.defaultRefreshAction(items)});
	}


	public static Selector createSelectionPane(OmeaEnvironment context, Selector selector,
		String name, OmeaObjectSetModel items, Selector enableCreateItemActionIfSomethingSelected, Function createItemActionImpl)
	{
		Action createItemAction = ActionBuilder.action_create(selector, createItemActionImpl,
			new DefaultActionLocale(items.getPool().getId()));

		// With a selector given, the create action is enabled through enableWhenItemSelected on
		// that selector; with null it is enabled at once.
		if (enableCreateItemActionIfSomethingSelected != null)
			ActionBuilder.enableWhenItemSelected(
				enableCreateItemActionIfSomethingSelected, createItemAction);
		else
			createItemAction.setEnabled(true);
		return createSelectionPane(context, selector, name, items, createItemAction);
	}

	public static Selector createSelectionPane(PalioEnvironment context, Selector selector,
		String name, OmeaObjectSetModel items, Selector enableCreateItemActionIfSomethingSelected,
		Factory formFactoryAsCreateItemActionImpl)
	{
		// Turns the form factory into a create implementation and then follows the Function-based
		// overload.
		String itemType = items.getPool().getId();
		return createSelectionPane(context, selector, name, items, enableCreateItemActionIfSomethingSelected,
			ActionBuilder.create_form(selector, context, itemType,
				formFactoryAsCreateItemActionImpl, null, null, new DefaultActionLocale(itemType)));
	}




	public static TableSelector createTableSelector(OmeaEnvironment context, OmeaObjectSetModel items,
		ObjectContentModel content, ColumnsConfiguration columns,
			OmeaFunctionModel sortBy, boolean autoSelectionEnabled, boolean multipleSelectionEnabled)
	{
		// Rows are the items, ordered ascending by the sortBy function, which the bridge evaluates
		// in the environment's context.
		SetBasedListModel list =
			new SetBasedListModel(items, 
				new OmeaToFunctionBridge((ObjectSetModel)items, context.context(), sortBy, false),
				Comparators.default_ascending);

		CommonTable table = new CommonTable(SwingBuilder.createSortableTable(list, content, columns), false);

		ObjectTransferModel allTransfers = OmeaModels.compoundTransferModels(content, list);
		// The scroll pane is wrapped in a border that reflects the combined transfer state of
		// content and list.
		ObjectTransferBorder pane = new ObjectTransferBorder(new JScrollPane(table),  allTransfers);
		TableSelector result = new TableSelector(table, pane, (ObjectListModel)list, (ObjectSetModel)items);
		result.setAutoSelectionEnabled(autoSelectionEnabled);
		result.setMultipleSelectionEnabled(multipleSelectionEnabled);
		Messages.showTransferErrors(result.getPane(), allTransfers);
		return result;
	}

	/** tabulka jako id, code (pokud je), name
	 */
	public static TableSelector createPalioTableSelector(PalioEnvironment env, OmeaObjectSetModel items,
		boolean autoSelectionEnabled, boolean multipleSelectionEnabled)
	{
		OmeaPool pool = items.getPool();
		OmeaContentModel content =
			new OmeaContentModel((ObjectSetModel)items, env.context());
		content.add("id", OmeaFunctions.key(pool));
		env.putTableColumns(content, pool.getId());
		content.add("name", OmeaFunctions.attribute(pool, "name"));

		ColumnsConfiguration columns = new ColumnsConfiguration(new ColumnsConfiguration.Column[] {
			new ColumnsConfiguration.Column("id", "ID"),
			new ColumnsConfiguration.Column("name", CommonsLanguage.getText("generics.name"))});

		// Both inserts go to index 1, so icon ends up before code: with both slots the columns are
		// id, icon, code, name, and with only code they are id, code, name.
		if (content.containsSlot("code"))
			columns.insertColumn(1, new ColumnsConfiguration.Column("code", CommonsLanguage.getText("generics.code")));

		if (content.containsSlot("icon"))
			columns.insertColumn(1, new ColumnsConfiguration.Column("icon", "[I]"));

		TableSelector selector = createTableSelector(env, items, (ObjectContentModel)content, columns,
			OmeaFunctions.key(pool), autoSelectionEnabled, multipleSelectionEnabled);

		// Assumes the control is a JTable; column 0 is always id, which is given a preferred width
		// of 40 and a maximum of 80.
		JTable table = (JTable)selector.getControl();
		TableColumn column = table.getColumnModel().getColumn(0);
		column.setPreferredWidth(40);
		column.setMaxWidth(80);

		// When an icon slot exists, the icon column sits at index 1 because of the insert order
		// above; it is held to 20 pixels.
		if (content.containsSlot("icon"))
		{
			column = table.getColumnModel().getColumn(1);
			column.setPreferredWidth(20);
			column.setMaxWidth(20);
		}
		return selector;
	}

	/** creates a default table selector and creates a pane with a creation action
	 * built from createItemActionImpl. selectorStyle, if given, is applied to the selector.
	 */
	public static Selector createPalioTableSelectionPane(String name, PalioEnvironment context,
		OmeaObjectSetModel items, Selector masterSelector, Function selectorStyle,
		Function createItemActionImpl)
	{
		// Auto-selection and multiple selection are both on, and the optional style runs before
		// the menu is added; masterSelector decides when the create action is enabled.
		TableSelector selector = createPalioTableSelector(context, items, true, true /* allow multiple select*/);
		if (selectorStyle != null)
			selectorStyle.invoke(selector);
		return createSelectionPane(context, selector, name, items, masterSelector, createItemActionImpl);
	}


	/**
	 * Same layout as the Function-based overload, but the create action opens a form from
	 * formFactory, set up with formSetup.
	 */
	public static Selector createPalioTableSelectionPane(PalioEnvironment context, String name,
		OmeaObjectSetModel items, Factory formFactory, FormSetup formSetup, Selector masterSelector,
		Function selectorSetup)
	{
		String itemType = items.getPool().getId();
		TableSelector baseSelector = createPalioTableSelector(context, items, true, true /* allow multiple select*/);
		if (selectorSetup != null)
			selectorSetup.invoke(baseSelector);

		Action createItemAction = ActionBuilder.action_create_form(
			baseSelector, itemType, context, formFactory, null, formSetup,
			new DefaultActionLocale(itemType));


		// The create action is enabled only while masterSelector has a selection, or always when
		// no master is given.
		if (masterSelector != null)
			ActionBuilder.enableWhenItemSelected(masterSelector, createItemAction);
		else
			createItemAction.setEnabled(true);
		return createSelectionPane(context, baseSelector, name, items, createItemAction);
	}




	/**
	 * Table selection pane over caller-supplied content, columns and sort order; the form-backed
	 * create action is always enabled.
	 */
	public static Selector createGenericTableSelectionPane(OmeaEnvironment context, String name,
		OmeaObjectSetModel items, OmeaContentModel content, ColumnsConfiguration columns,
			OmeaFunctionModel sortBy, Factory formFactory)
	{
		String itemType = items.getPool().getId();
		TableSelector baseSelector = createTableSelector(context, items, (ObjectContentModel)content,
			columns, sortBy, true, true); /* autoselection enabled */

		Action createItemAction = ActionBuilder.action_create_form(baseSelector, itemType, context, formFactory,
			new DefaultActionLocale(itemType));
		createItemAction.setEnabled(true);

		return createSelectionPane(context, baseSelector, name, items, createItemAction);
	}


	/** creates a default table selector and creates a pane with a create action built from createItem
	 */
	public static Selector createGenericTableSelectionPane(OmeaEnvironment context, String name,
		OmeaObjectSetModel items, OmeaContentModel content, ColumnsConfiguration columns,
			OmeaFunctionModel sortBy, Function createItem)
	{
		String itemType = items.getPool().getId();
		TableSelector baseSelector = createTableSelector(context, items, (ObjectContentModel)content,
			columns, sortBy, true, true); /* autoselection enabled */

		Action createItemAction = ActionBuilder.action_create(
			baseSelector, createItem, new DefaultActionLocale(itemType));
		createItemAction.setEnabled(true);

		return createSelectionPane(context, baseSelector, name, items, createItemAction);
	}
}
