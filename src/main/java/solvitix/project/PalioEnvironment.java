/*
 * Builds and caches the data models the designer screens read for one service: a tree of types,
 * column sets for content tables, an index from object code to object, and the type selector with
 * its create, edit and delete form. Each model is created on its first request from the inherited
 * all(...), pool(...) and context() and then kept, so every later caller gets the same instance.
 * putTableColumns and createDefaultContent choose, per pool id, which icon, title, info, code and
 * hint columns a content model gets. createTypeSelector joins typeTree(), createTypeForm and the
 * shared action builders into one component.
 */
package solvitix.project;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.border.EmptyBorder;

import solvitix.gui.GenericComponents;
import solvitix.gui.MenuFactory;
import solvitix.types.TaskGroups;
import solvitix.types.Tasks;
import solvitix.util.DefaultActionLocale;
import solvitix.util.Language;
import solvitix.util.Shared;

import palio.application.session.OmeaEnvironment;
import palio.application.util.ActionBuilder;
import palio.application.util.CommonsLanguage;
import palio.services.designer.PalioMetaData;

import torn.dynamic.Dynamic;
import torn.dynamic.Factory;
import torn.dynamic.MethodInvocation;
import torn.gui.form.FieldValidators;
import torn.gui.form.Form;
import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.functions.OmeaFunctionModel;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.framework.functions.OmeaIdFunction;
import torn.omea.framework.models.OmeaContentModel;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.framework.models.OmeaToFunctionBridge;
import torn.omea.gui.Comparators;
import torn.omea.gui.OmeaPoolSpace;
import torn.omea.gui.functions.Functions;
import torn.omea.gui.functions.OmeaToObjectFunctionConverter;
import torn.omea.gui.functions.PathFunction;
import torn.omea.gui.models.AccessedSetModel;
import torn.omea.gui.models.AccessedSetModel2;
import torn.omea.gui.models.AffinityFeature;
import torn.omea.gui.models.ChoiceFunction;
import torn.omea.gui.models.FixedFunction;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectSetModel;
import torn.omea.gui.models.ObjectTreeModel;
import torn.omea.gui.models.SetBasedTreeModel;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.UniqueIndex;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.selectors.TreeSelector;
import torn.util.ResourceManager;

public class PalioEnvironment extends OmeaEnvironment
{
	/**
	 * Pool and attribute names used below, such as 'pages' or 'code', are looked up in the
	 * metadata passed here.
	 */
	public PalioEnvironment(String service, Session session) {
		super(PalioMetaData.getInstance(), service, session);
	}


	/**
	 * Null until allPagesConverter() first runs; pageBodies() is its only reader.
	 */
	private OmeaToObjectFunctionConverter allPagesConverter = null;
	
	private OmeaToObjectFunctionConverter allPagesConverter() {
		if(allPagesConverter == null)
			allPagesConverter = Functions.converter(all("pages"), context());
		return allPagesConverter;
	}

	private OmeaToObjectFunctionConverter allObjectsConverter = null;

	/**
	 * Uses the same lazy pattern as allPagesConverter() but is public; codeToObject() reads each
	 * object's 'code' through it.
	 */
	public OmeaToObjectFunctionConverter allObjectsConverter() {
		if(allObjectsConverter == null)
			allObjectsConverter = Functions.converter(all("objects"), context());
		return allObjectsConverter;
	}
	

	private ObjectTreeModel typeTree = null;

	/**
	 * Built once over all types: SetBasedTreeModel gets the whole set, a function giving each
	 * type's 'parent', one giving its 'name', and Comparators.comparable.
	 */
	public ObjectTreeModel typeTree()
	{
		if(typeTree == null)
		{
			OmeaObjectSetModel items = all("types");
			typeTree = new SetBasedTreeModel((ObjectSetModel)items,
					(ObjectFunctionModel)new OmeaToFunctionBridge((ObjectSetModel)items, context(), OmeaFunctions.path(pool("types"), "parent"),
					false),
					(ObjectFunctionModel)new OmeaToFunctionBridge((ObjectSetModel)items, context(), OmeaFunctions.attribute(pool("types"), "name"), false), Comparators.comparable);
		}
		return typeTree;
	}


	private ObjectSetModel<OmeaObjectId> pageBodies = null;

	/**
	 * Holds the objects reached through each page's 'body' reference; putTableColumns uses it to
	 * give such objects the page icon.
	 */
	public ObjectSetModel pageBodies()
	{
		if(pageBodies == null)
			pageBodies = (ObjectSetModel)new AccessedSetModel((ObjectSetModel)all("pages"), allPagesConverter().reference("body"));
		return pageBodies;
	}


	private UniqueIndex<OmeaObjectId, Object> codeToObject = null;

	/**
	 * Maps the 'code' attribute of every object to that object, built over all objects on the
	 * first call.
	 */
	public UniqueIndex<OmeaObjectId, Object> codeToObject()
	{
		if(codeToObject == null)
			codeToObject = new UniqueIndex((ObjectSetModel)all("objects"), allObjectsConverter().attribute("code"));
		return codeToObject;
	}


	private OmeaObjectSetModel taskObjects = null;

	/**
	 * Holds the objects reached through each task's 'object' reference; putTableColumns uses it to
	 * give such objects the task icon.
	 */
	public OmeaObjectSetModel taskObjects()
	{
		if(taskObjects == null)
			taskObjects = new AccessedSetModel2(all("tasks"), "object");
		return taskObjects;
	}


	/**
	 * Static icon providers shared by every instance; icon_empty yields null but declares the Icon
	 * space, so it can stand in the same ChoiceFunction branches as the real icons.
	 */
	private static final Icon typesIcon = ResourceManager.getIcon("small/folder.gif");
	private static final ObjectFunctionModel<Object, Icon> icon_task = (ObjectFunctionModel<Object, Icon>)new FixedFunction(ResourceManager.getIcon("cool/tasks.gif"));
	private static final ObjectFunctionModel<Object, Icon> icon_key = (ObjectFunctionModel<Object, Icon>)new FixedFunction(ResourceManager.getIcon("cool/key.gif"));
	private static final ObjectFunctionModel<Object, Icon> icon_page = (ObjectFunctionModel<Object, Icon>)new FixedFunction(ResourceManager.getIcon("cool/page.gif"));
	private static final ObjectFunctionModel<Object, Icon> icon_empty = (ObjectFunctionModel<Object, Icon>)new FixedFunction(null, Spaces.javaClass(Icon.class));

	/**
	 * type is a pool id and must not be null, since each branch calls type.equals. The checks are
	 * independent, so one pool can get an icon and also a code column; 'types', for example, gets
	 * the folder icon plus 'code' when its pool has that attribute.
	 */
	public void putTableColumns(OmeaContentModel content, String type)
	{
		if(type.equals("types"))
		{
			content.add("icon", OmeaFunctions.fixed(typesIcon));
		}

		if(type.equals("objects"))
			content.add("icon", 
					(ObjectFunctionModel<Object, Icon>)(ObjectFunctionModel)new ChoiceFunction((ObjectFunctionModel<Object, Boolean>)new AffinityFeature(pageBodies()), icon_page,
					(ObjectFunctionModel<Object, Icon>)(ObjectFunctionModel)new ChoiceFunction((ObjectFunctionModel<Object, Boolean>)new AffinityFeature((ObjectSetModel)taskObjects()), icon_task, icon_empty))
			);

		if(type.equals("pages"))
		{
			// isProtected has to be added first, because the icon is then built from
			// content.extractSlot("isProtected"): protected pages get the key icon, others
			// icon_empty.
			content.add("isProtected", OmeaFunctions.attribute( context().getMetaData().getPool("pages"), "protected"));
			content.add("icon", (ObjectFunctionModel)new ChoiceFunction( (ObjectFunctionModel)content.extractSlot("isProtected"), icon_key, icon_empty));
		}

		if(type.equals("privs"))
			content.add("icon", icon_key);

		// pool(type) is looked up here, so type must name a pool that exists.
		if(pool(type).isAttribute("code"))
			content.add("code", OmeaFunctions.attribute(pool(type), "code"));
	}


	/**
	 * items must live in an OmeaPoolSpace or the cast fails. With useForTree a type shows only its
	 * own name and code, because the tree already shows its parents; in a flat list, title and
	 * info come from createTypePath over the 'parent' reference.
	 */
	public OmeaContentModel createDefaultContent(ObjectSetModel<OmeaObjectId> items, boolean useForTree)
	{
		OmeaContentModel content = new OmeaContentModel(items, context());
		OmeaPool pool = ((OmeaPoolSpace)items.getSpace()).getPool();

		String type = pool.getId();
		putTableColumns(content, type);

		if(pool.getId().equals("types"))
		{
			content.add("title", useForTree ? OmeaFunctions.attribute(pool, "name") : createTypePath(OmeaFunctions.self(pool), "name"));
			content.add("info", useForTree ? OmeaFunctions.attribute(pool, "code") : createTypePath(OmeaFunctions.self(pool), "code"));
		}
		else if(pool.isAttribute("code"))
		{
			content.add("title", OmeaFunctions.attribute(pool, "code"));
			content.add("info", OmeaFunctions.attribute(pool, "name"));
		}
		else if(pool.getId().equals("mime types"))
		{
			content.add("title", OmeaFunctions.attribute(pool, "name"));
			content.add("info", OmeaFunctions.attribute(pool, "value"));
		}
		else
			content.add("title", OmeaFunctions.attribute(pool, "name"));

		if(pool.isAttribute("description"))
			content.add("hint", OmeaFunctions.attribute(pool, "description"));

		return content;
	}

	
	/**
	 * Builds a PathFunction from source, the 'parent' reference and the slotName attribute, all
	 * resolved against the pool that source returns.
	 */
	public static OmeaFunctionModel createTypePath(OmeaIdFunction source, String slotName)
	{
		OmeaIdFunction typeSelf = OmeaFunctions.self(source.getResultPool());
		return new PathFunction(source, OmeaFunctions.reference("parent", typeSelf), OmeaFunctions.attribute(slotName, typeSelf));
	}


	public Selector createTypeSelector()
	{
		OmeaObjectSetModel selectableObjects = all("types");
		TreeSelector baseSelector = GenericComponents.createDefaultTreeSelector(this, selectableObjects, typeTree(), null, false);
		DefaultActionLocale locale = new DefaultActionLocale("types");
		// Names createTypeForm only as a string, so renaming that method must be matched here.
		Factory formFactory = Dynamic.factory(new MethodInvocation(this, "createTypeForm"));
		Action deleteAction = ActionBuilder.action_delete_selected(baseSelector, this, locale);
		Action createAction = ActionBuilder.action_create_form(baseSelector, "types", this, formFactory, locale);
		Action editAction = ActionBuilder.action_edit_form(baseSelector, "types", this, formFactory, locale);
		// Create, delete and edit go in the first menu group and refresh of all types in the
		// second.
		return MenuFactory.appendSmallTopMenu( baseSelector,
		                                       Language.getText("types.title"),
		                                       new Object[] { createAction, deleteAction, editAction},
                                           new Object[] { ActionBuilder.defaultRefreshAction((ObjectSetModel)selectableObjects) });
	}

	public Form createTypeForm()
	{
		StandardForm form = new StandardForm();
		form.addBevelSeparator();
		form.addStringField("name", CommonsLanguage.getText("generics.name"), 2);
		form.addStringField("code", CommonsLanguage.getText("generics.code"), 2);
		form.addTextAreaField("description", CommonsLanguage.getText("generics.description"), 6, 1152);
		form.addBevelSeparator();
		Shared.addChoiceField(this, form, "parent", Language.getText("types.parentType"), "types", false);
		form.addBevelSeparator();
		form.getPane().setBorder(new EmptyBorder(0, 4, 0, 4));
		// Name and code are both required; name may hold up to 100 characters, code up to 256 and
		// description up to 1000.
		form.addFieldValidator("code", FieldValidators.notNull());
		form.addFieldValidator("name", FieldValidators.notNull());
		form.addFieldValidator("name", FieldValidators.maxChars(100));
		form.addFieldValidator("code", FieldValidators.maxChars(256));
		form.addFieldValidator("description", FieldValidators.maxChars(1000));
		return form;
	}


	/**
	 * TaskGroups and Tasks are built lazily the same way, each given this environment.
	 */
	private TaskGroups taskGroups = null;

	public TaskGroups taskGroups()
	{
		if(taskGroups == null)
			taskGroups = new TaskGroups(this);
		return taskGroups;
	}

	private Tasks tasks = null;

	public Tasks tasks()
	{
		if(tasks == null)
			tasks = new Tasks(this);
		return tasks;
	}
}
