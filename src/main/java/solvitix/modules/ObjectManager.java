/*
 * Combines the types cascade from createTypeCascade with a form editor of the selected object, and
 * adds toolbar actions that call the session for compiling, execution and the module listing.
 * Every toolbar action is built by action, which turns any exception into an error message over
 * the module. Execute and result read the selected object's key and are enabled only while an
 * object is selected, whereas compile and modules branch on the selection themselves. PageManager
 * reuses createTypeCascade with its own createForm.
 */
package solvitix.modules;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import solvitix.gui.GenericComponents;
import solvitix.main.MainFrame;
import solvitix.main.Module;
import solvitix.project.PalioEnvironment;
import solvitix.project.Session;
import solvitix.tools.relgraph.ObjectsListFrame;
import solvitix.util.Language;
import solvitix.util.Shared;

import palio.application.editors.Editors;
import palio.application.gui.ComponentBuilder;
import palio.application.gui.FormUtils;
import palio.application.util.ActionBuilder;
import palio.application.util.CommonsLanguage;
import palio.application.util.Messages;
import palio.services.modules.PalioModuleEntry;

import torn.dynamic.Dynamic;
import torn.dynamic.MethodInvocation;
import torn.gui.GenericAction;
import torn.gui.form.Form;
import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.queries.Queries;
import torn.omea.gui.models.SimpleSetModel;
import torn.omea.gui.selectors.CascadeSelector;
import torn.omea.gui.selectors.Selector;
import torn.util.Disposables;
import torn.util.Function;

/**
 * The types tree over a table of the objects of the selected type, beside the object's editor;
 * its toolbar compiles and executes objects and lists the server's modules.
 */
public class ObjectManager extends Module
{
	/**
	 * Unlike Runnable, it lets action bodies throw checked exceptions, so action can catch them in
	 * one place.
	 */
	interface Task
	{
		void run() throws Exception;
	}

	private final Session session;
	private final CascadeSelector selector;

	public ObjectManager(Session session) {
		super(Language.getText("objects.module-title"));
		this.session = session;
		// The selector is kept in a field because selectedKey and compile read its selection after
		// construction.
		selector = createTypeCascade(session.palio(), "objects", this, disposables);
		add(GenericComponents.createSelectorEditorPane(selector, Editors.createFormEditorModule(
			CommonsLanguage.getText("generics.properties"), session.palio().context(), createForm()), 0.6f));
		// This action is enabled only while an item is selected (see below), so selectedKey has an
		// item to cast.
		Action execute = action("objects.execute", () -> session.startExecution(selectedKey()));
		Action result = action("objects.result", () -> show(session.getExecutionResult(selectedKey())));
		ActionBuilder.enableWhenItemSelected(selector, execute);
		ActionBuilder.enableWhenItemSelected(selector, result);
		add(ComponentBuilder.staticToolbar(new Object[] {action("objects.compile", this::compile), execute, result,
			action("objects.modules", this::modules)}), BorderLayout.NORTH);
	}

	/**
	 * The types tree cascaded over a table of the given type's objects, whose create form is made
	 * by the owner's createForm and gets the selected type.
	 */
	static CascadeSelector createTypeCascade(PalioEnvironment env, String type, Object owner, Disposables disposables) {
		// The table starts with an empty query, and the cascade handler fills it for the type
		// picked in the tree.
		Selector types = env.createTypeSelector();
		SimpleSetModel items = new SimpleSetModel(env.context(), Queries.none(env.pool(type)));
		Selector table = GenericComponents.createPalioTableSelectionPane(env, Language.getText(type + ".title"), items,
			Dynamic.factory(new MethodInvocation(owner, "createForm")), form -> form.setField("type", types.getSelectedItem()), types, null);
		return GenericComponents.createVerticallySplitCascadeSelector(types, table,
			GenericComponents.genericCascadeHandler(env, items, disposables));
	}

	public Form createForm() {
		StandardForm form = new StandardForm();
		FormUtils.addStringField(form, "code", CommonsLanguage.getText("generics.code"), true, 100);
		FormUtils.addStringField(form, "name", CommonsLanguage.getText("generics.name"), false, 100);
		Shared.addChoiceField(session.palio(), form, "type", Language.getText("objects.type"), "types", true);
		return form;
	}

	/**
	 * Each invocation runs the task, shows any exception over this module, and returns null.
	 */
	private Action action(String key, final Task task) {
		return new GenericAction(Language.getText(key), new Function(0) {
			public Object invoke() {
				try {
					task.run();
				} catch (Exception e) {
					Messages.showErrorMessage(ObjectManager.this, e);
				}
				return null;
			}
		});
	}

	private Long selectedKey() {
		// The table's items are SimplePool ids whose keys are Long values, which this cast relies
		// on.
		return (Long)((SimplePool.Id)selector.getSelectedItem()).getKey();
	}

	private void show(Object message) {
		JOptionPane.showMessageDialog(this, message);
	}

	/** The selected object's log; with none selected, the objects of every object's log in a list. */
	private void compile() throws Exception {
		Object selected = selector.getSelectedItem();
		if (selected != null) {
			// The log is requested by the object's code, read from its "code" attribute.
			String code = (String)session.palio().context().get((OmeaObjectId)selected).getAttribute("code");
			show(new JScrollPane(new JTextArea(String.join("\n", session.getCompilationLog(code)))));
			return;
		}
		List<OmeaObjectId> objects = new ArrayList<OmeaObjectId>();
		for (String line : session.getAllObjectsCompilationLog())
			objects.add(session.palio().codeToObject().getObject(line.substring(0, line.indexOf(':'))));
		ObjectsListFrame frame = new ObjectsListFrame(session, MainFrame.getInstance());
		frame.setContent(objects);
		// Picking an object in the list selects it in this module's table; a failure, such as a
		// veto, is shown as an error.
		frame.setSelectionDelegate(object -> {
			try {
				selector.setSelectedItem(object);
			} catch (Exception e) {
				Messages.showErrorMessage(this, e);
			}
		});
		frame.pack();
		frame.setVisible(true);
	}

	/** Asks a module of the server and shows its functions. */
	private void modules() throws Exception {
		PalioModuleEntry[] modules = session.getAllModules();
		// The first module is preselected; a cancelled dialog returns null, and then nothing is
		// shown.
		PalioModuleEntry module = (PalioModuleEntry)JOptionPane.showInputDialog(this, Language.getText("objects.modules"),
			Language.getText("objects.modules"), JOptionPane.QUESTION_MESSAGE, null, modules, modules[0]);
		if (module != null)
			show(new JScrollPane(new javax.swing.JList(session.getFunctions(module.name))));
	}
}
