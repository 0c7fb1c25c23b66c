/*
 * Builds the Swing pieces for the "tasks" object pool. These are a table selector whose rows are
 * filtered by the group picked in another selector, an editor bound to that selector, and the form
 * both use. The selector's toolbar carries refresh, create, delete and edit actions. Create and
 * edit open a form built by createForm(false), and the create action sets the new task's group
 * from the group selector. The form stores a period as one hidden millisecond value, shown to the
 * user as an amount plus a unit chosen from supportedPeriods.
 */
package solvitix.types;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.math.BigInteger;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import solvitix.project.PalioEnvironment;
import solvitix.util.DefaultActionLocale;
import solvitix.util.Language;
import solvitix.util.Shared;

import palio.application.editors.Editors;
import palio.application.gui.CommonTable;
import palio.application.gui.ComponentBuilder;
import palio.application.gui.FormUtils;
import palio.application.gui.ObjectTransferBorder;
import palio.application.util.ActionBuilder;
import palio.application.util.ActionLocale;
import palio.application.util.CommonsLanguage;
import palio.application.util.DataFormats;
import palio.application.util.Messages;
import palio.application.util.OmeaObjectSetup;

import torn.dynamic.Dynamic;
import torn.dynamic.Factory;
import torn.dynamic.MethodInvocation;
import torn.gui.DataModels;
import torn.gui.form.FlowFormLayout;
import torn.gui.form.Form;
import torn.gui.form.FormEvent;
import torn.gui.form.FormListener;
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
import torn.omea.gui.editors.Editor;
import torn.omea.gui.functions.Functions;
import torn.omea.gui.functions.OmeaToObjectFunctionConverter;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectSetModel;
import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.SimpleSetModel;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.selectors.TableSelector;
import torn.omea.gui.swing.ColumnsConfiguration;
import torn.util.NumberRange;

public class Tasks
{
	public static final String TYPE= "tasks";

	/**
	 * Source of the context, the pool, shared contexts and the task groups that every factory
	 * method here draws on.
	 */
	private final PalioEnvironment environment;

	public Tasks(PalioEnvironment environment)
	{
		this.environment= environment;
	}

	public OmeaContext context()
	{
		return environment.context();
	}


	/**
	 * The cast assumes the environment registers the "tasks" pool as a SimplePool.
	 */
	public SimplePool pool()
	{
		return (SimplePool)environment.pool(TYPE);
	}


	//
	// Factories
	//

	private DefaultContentModel createContent(final OmeaObjectSetModel items)
	{
		// The "id" and "name" slots below read from pool(), so the set passed in must come from
		// that same pool.
		assert items.getPool().getId().equals(TYPE);

		final OmeaToObjectFunctionConverter converter= Functions.converter(items, context());
		final DefaultContentModel content= new DefaultContentModel(Spaces.omeaPool(pool()));

		content.add("id", converter.convert(OmeaFunctions.key(pool())));
		content.add("name", converter.attribute("name"));

		return content;
	}



	//
	// Models
	//

	private OmeaObjectSetModel createFilteredModel(Selector groupSelector)
	{
		// The set starts with Queries.none(pool()). It is refiltered only when the group selector
		// fires a change.
		final SimpleSetModel model= new SimpleSetModel(context(), Queries.none(pool()));

		groupSelector.addObjectSelectionListener(new SelectedObjectListener() {
			public void selectedObjectChanged(Object oldObject, Object newObject)
			{
				// A selected group restricts tasks to those whose "group" reference equals it.
				// Clearing the selection switches to tasks with a null "group".
				model.setFilter(newObject!=null ? Queries.refAccess(pool(), "group", (OmeaObjectId)newObject) : Queries.accessNull(pool(), "group"));
			}
		});
		return model;
	}

	private Selector createFilteredListSelector(Selector groupSelector)
	{
		final OmeaObjectSetModel set                  =createFilteredModel(groupSelector);
		final ObjectContentModel content              =createContent(set);
		// Rows are ordered by the "name" slot in ascending order, through the default comparator.
		final ObjectListModel list                    =(ObjectListModel)new SetBasedListModel((ObjectSetModel)set, content.extractSlot("name"), Comparators.default_ascending);
		
		final ColumnsConfiguration columns            =new ColumnsConfiguration(
		                                                new ColumnsConfiguration.Column[] {new ColumnsConfiguration.Column("id", "ID", 20, 40, 60),
		                                                                                   new ColumnsConfiguration.Column("name", CommonsLanguage.getText("generics.name"))});

		final CommonTable   jTable           =new CommonTable(list, content, columns);
		final ObjectTransferModel allTransfers= OmeaModels.compoundTransferModels(list, content);
		final JLabel        label              =new JLabel(Language.getText("tasks.title"));

		label.setHorizontalAlignment(SwingConstants.CENTER);
		// The label sits in the center and the refresh action in the east. The create, delete and
		// edit buttons are added to the west side further down, once the selector they act on
		// exists.
		final JPanel toolbar              =ComponentBuilder.layoutCenterEast(label, ComponentBuilder.staticToolbar(new Object[] {ActionBuilder.defaultRefreshAction((ObjectSetModel)set)}));
		toolbar.setPreferredSize(new Dimension(26,26));

		final TableSelector selector=new TableSelector(jTable,
		                                               ComponentBuilder.layoutTopCenter(toolbar, new ObjectTransferBorder(new JScrollPane(jTable), allTransfers)),
		                                               list,
		                                               (ObjectSetModel)set);
		// Transfer failures on the scroll pane border are reported against the selector's pane.
		Messages.showTransferErrors(selector.getPane(), allTransfers);


		// Turning auto-selection off keeps a row from being selected without the user choosing it
		// after each refilter.
		selector.setAutoSelectionEnabled(false);


		// Actions
		final Factory formFactory= Dynamic.factory(new MethodInvocation(this, "createForm"), new Object[] {Boolean.FALSE});

		final Action deleteAction  =ActionBuilder.action_delete_selected(selector, environment, actionLocale());
		final Action createAction  =ActionBuilder.action_create_form(selector, TYPE, environment, formFactory,
		                                                             new OmeaObjectSetup()
		                                                             {
		                                                             	 public void performAction(OmeaObject object) throws OmeaException
		                                                             	 {
                                                                          // The group choice is missing from the create form,
                                                                          // so the new task's group comes from whatever the
                                                                          // group selector holds when the action runs. A null
                                                                          // selection stores a null reference.
                                                                          object.setReference("group", (OmeaObjectId)groupSelector.getSelectedItem());
		                                                             	 }
		                                                             }, actionLocale());
		final Action editAction    =ActionBuilder.action_edit_form(selector, TYPE, environment, formFactory, actionLocale());

		toolbar.add(ComponentBuilder.staticToolbar(new Object[] {createAction, deleteAction, editAction}), BorderLayout.WEST);

		return selector;
	}

	public Editor createEditor(Selector selector)
	{
		// The editor form is built with edition set to true, so here the group is shown and can be
		// changed.
		final Editor editor= Editors.createDefaultEntityEditor(
		                        environment.sharedLocalContext(), // shared context
		                        selector,
		                        Editors.createFormEditorModule(
		                            CommonsLanguage.getText("generics.properties"),
                                  environment.sharedLocalContext(),
		                            createForm(true)));

		Editors.connectSelectorToEditor(editor, selector);
		return editor;
	}

	/**
	 * The edition flag adds the required "group" choice field. Callers that set the group another
	 * way pass false.
	 */
	public Form createForm(boolean edition)
	{
		final StandardForm form=new StandardForm(new FlowFormLayout());

		FormUtils.addStringField(form, "name", CommonsLanguage.getText("generics.name"), true, 100);
		form.nextLine();

		FormUtils.addTextAreaField(form, "description", CommonsLanguage.getText("generics.description"), false, 1000);
		form.nextLine();

		if(edition)
		{
   		environment.taskGroups().addChoiceField (form, "group", Language.getText("tasks.group"), true);
   		form.nextLine();
		}

		Shared.addChoiceField(environment, form, "object", Language.getText("tasks.object"), "objects", true);
		form.nextLine();

		form.addBevelSeparator();

		form.addYesNoField(            "active",    Language.getText("tasks.active"));
		form.nextLine();

		form.addTimestampField(        "startDate", Language.getText("tasks.start-date"), DataFormats.shortDateFormat);
		form.nextLine();

		// Adds the hidden "period" slot plus its visible "period.amount" and "period.type" fields.
		// See addPeriodFields for how they stay in step.
		addPeriodFields(form, "period", Language.getText("tasks.period"));
		form.nextLine();

		return form;
	}

	public Selector createSelectionPane(Selector groupSelector)
	{
		return createFilteredListSelector(groupSelector);
	}

	private ActionLocale actionLocale= null;

	/**
	 * Creates the locale on first use and shares it among the create, delete and edit actions of
	 * every selector this instance builds.
	 */
	private ActionLocale actionLocale()
	{
		if(actionLocale==null)
			actionLocale= new DefaultActionLocale(TYPE);
		return actionLocale;
	}

	private static class PeriodType
	{
   	private final String     name;
   	/**
   	 * The unit's length in milliseconds, held as a BigInteger so that amount times unit can be
   	 * multiplied without overflow.
   	 */
   	private final BigInteger miliseconds;

   	public PeriodType(String name, long miliseconds)
   	{
   		this.name        = name;
   		this.miliseconds = new BigInteger(String.valueOf(miliseconds));
   	}

   	/**
   	 * The combo box shows this unit label to the user.
   	 */
   	public String toString()
   	{
   		return name;
   	}
	}

	/**
	 * The units must stay in ascending order. updateVisibleFields walks the array from the end to
	 * find the largest unit that fits, and falls back to index 1 (seconds) when the value is
	 * empty. The weeks factor, 604,800,000, still fits in an int.
	 */
	private static final PeriodType[] supportedPeriods=new PeriodType[] {new PeriodType(Language.getText("tasks.miliseconds"), 1),
	                                                                     new PeriodType(Language.getText("tasks.seconds"),    1000),
	                                                                     new PeriodType(Language.getText("tasks.minutes"),    1000*60),
	                                                                     new PeriodType(Language.getText("tasks.hours"),      1000*60*60),
	                                                                     new PeriodType(Language.getText("tasks.days"),       1000*60*60*24),
	                                                                     new PeriodType(Language.getText("tasks.weeks"),      1000*60*60*24*7)};


	private static void addPeriodFields(final StandardForm form, final String slot, String title)
	{
		// The hidden slot holds the total in milliseconds and is the value the form stores. The
		// two visible fields are derived from it.
		form.addInvisibleField(slot);

		final String slotAmount= slot+".amount";
		final String slotType= slot+".type";

		// The amount must be at least 1 and has no upper bound.
		form.addNumericField(slotAmount, title, BigInteger.class, new NumberRange(BigInteger.ONE, null), 0);
		form.addChoiceField(slotType, "", DataModels.createComboBoxModel(supportedPeriods));

    // keeps the hidden millisecond value and the visible amount/unit pair in sync
    form.addFormListener(new FormListener() {
         // The two flags stop the listener's own setField calls from triggering the opposite
         // update. That would otherwise recompute the fields the user is typing into.
         private boolean ignoreVisibleFieldEvents    = false;
         private boolean ignoreInvisibleFieldEvents  = false;

         public void fieldAdded(FormEvent e)
         {
         }

         public void dataChanged(FormEvent e)
         {
         	 final Object fieldId= e.getFieldId();

         	 // A whole-form load (ALL_FIELDS) or a change to the hidden slot rebuilds the amount
         	 // and unit. An edit to the amount or the unit rebuilds the hidden total.
         	 if (fieldId.equals(FormEvent.ALL_FIELDS) || fieldId.equals(slot))
         	 {
         	 	 if(!ignoreInvisibleFieldEvents)
	         	 	 updateVisibleFields();
         	 }
         	 else
         	 if (fieldId.equals(slotAmount) || fieldId.equals(slotType))
         	 {
         	 	 if(!ignoreVisibleFieldEvents)
	         	   updateInvisibleFields();
         	 }
         }

         private void updateInvisibleFields()
         {
         	 ignoreInvisibleFieldEvents= true;
         	 try
         	 {
         	 	 // For example, an amount of 2 with hours chosen gives 2 × 3,600,000 = 7,200,000
         	 	 // ms in the hidden slot. An empty amount clears the slot.
         	 	 final BigInteger value= (BigInteger)form.getField(slotAmount);
         	 	 if(value==null)
         	 	 	 form.setField(slot, null);
         	     else
         	 	     form.setField(slot, value.multiply(((PeriodType)form.getField(slotType)).miliseconds));
         	 }
         	 finally
         	 {
         	 	 ignoreInvisibleFieldEvents= false;
         	 }
         }

         private void updateVisibleFields()
         {
         	 ignoreVisibleFieldEvents= true;
         	 try
         	 {
	         	 BigInteger value= (BigInteger)form.getField(slot);
	         	 if(value==null)
	         	 {
	          	 form.setField(slotAmount, null);
	          	 // With no stored period, the amount is left empty and the unit defaults to
	          	 // seconds.
	          	 form.setField(slotType, supportedPeriods[1]);
	          	 return;
	         	 }

	         	 // pick the largest unit that divides the value exactly
	         	 for(int i=supportedPeriods.length-1; i>=0; i--)
	         	 {
	         	 	 final PeriodType type= supportedPeriods[i];
	         	 	 // For example, 7,200,000 ms is not a whole number of weeks (604,800,000) or
	         	 	 // days (86,400,000). It is exactly 3,600,000 × 2, so the form shows 2 hours.
	         	 	 if(value.mod(type.miliseconds).signum()==0)
	       	 		 {
	         	 	 	 form.setField(slotAmount, value.divide(type.miliseconds));
			         	 form.setField(slotType,   type);
			         	 return;
	          	 }
	         	 }
            // The milliseconds unit, with factor 1, divides every value, so for a non-null value
            // the loop always returns before reaching here.
            assert false;
         	 }
         	 finally
         	 {
         	 	 ignoreVisibleFieldEvents= false;
         	 }
         }
    });
	}


}
