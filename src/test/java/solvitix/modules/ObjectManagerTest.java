/*
 * Drives the object, page, preferences and privileges modules as a user with the designer role.
 * The first test makes types with a parent, objects and a page, protects the page, compiles and
 * jumps to an object, executes it and reads its result. It then toggles the subtypes preference,
 * renames and deletes an object, and makes and deletes a privilege. A second test checks the type
 * form's refusals of a missing code and an overlong name. Helpers wrap event-thread work (run),
 * read a table's icon column (icons) and wait for a pool's object count (ids).
 */
package solvitix.modules;

import static org.junit.Assert.*;
import static solvitix.TestSupport.*;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.BeforeClass;
import org.junit.Test;

import solvitix.main.DesignerTest;
import solvitix.main.Module;
import solvitix.main.ModuleManager;
import solvitix.project.PalioEnvironment;
import solvitix.project.Session;
import solvitix.tools.relgraph.ObjectsListFrame;

import palio.application.session.DefaultSessionSource;

import torn.gui.form.Form;
import torn.omea.framework.core.OmeaObjectId;
import torn.util.VetoException;

public class ObjectManagerTest
{
	/**
	 * Execute reports through this logger; the test collects its records with an added handler.
	 */
	static final Logger executor = Logger.getLogger("solvitix.services.executor");

	@BeforeClass
	public static void startDesigner() throws Exception {
		start();
	}

	private static void run(Runnable task) throws Exception {
		edt(() -> {
			task.run();
			return null;
		});
	}

	/** The icon file names of a table's icon column, row by row. */
	private static List<String> icons(Module module) {
		JTable table = find(module, JTable.class).get(0);
		List<String> names = new ArrayList<String>();
		for (int row = 0; row < table.getRowCount(); row++) {
			Object icon = table.getValueAt(row, 1);
			// The icon's description ends in its file path; everything up to the last slash is
			// cut, leaving a file name such as page.gif.
			names.add(icon == null ? null : ((ImageIcon)icon).getDescription().replaceAll(".*/", ""));
		}
		return names;
	}

	/** The objects of a pool in the order they were made, once there are that many. */
	private static OmeaObjectId[] ids(PalioEnvironment env, String pool, int count) throws Exception {
		waitFor(() -> env.all(pool).getObjects().size() == count);
		return env.all(pool).getObjects().toArray(new OmeaObjectId[0]);
	}

	@Test
	public void typesObjectsAndPages() throws Exception {
		DesignerTest.designerUser("objects", "olga", "designer");
		Session olga = logOn("objects", "olga", "pw");
		PalioEnvironment palio = olga.palio();
		Module objects = edt(() -> ModuleManager.openModule("OBJECT_MANAGER"));
		JTree tree = edt(() -> find(objects, JTree.class).get(0));
		JTable table = edt(() -> find(objects, JTable.class).get(0));
		fillForm(objects, "New type", "name", "A", "code", "a");
		OmeaObjectId a = ids(palio, "types", 1)[0];
		fillForm(objects, "New type", "name", "B", "code", "b", "parent", a);
		OmeaObjectId b = ids(palio, "types", 2)[1];
		// The title of a child type joins its parent's name and its own, here A / B.
		assertEquals("A / B", palio.createDefaultContent(palio.all("types"), false).extractSlot("title").getResult(b));

		run(() -> tree.setSelectionRow(0));
		fillForm(objects, "New object", "code", "o1");
		fillForm(objects, "New object", "code", "o2", "type", b);
		waitFor(() -> table.getRowCount() == 2);
		OmeaObjectId[] o = ids(palio, "objects", 2);
		insert(palio, "tasks", "name", "t", "object", o[0]);
		Module pages = edt(() -> ModuleManager.openModule("PAGE_MANAGER"));
		run(() -> find(pages, JTree.class).get(0).setSelectionRow(0));
		fillForm(pages, "New page", "code", "p", "body", o[1]);
		// o1 is referenced by a task and o2 by the page, and the icon column then shows tasks.gif
		// and page.gif.
		waitFor(() -> icons(objects).equals(List.of("tasks.gif", "page.gif")));
		waitFor(() -> find(pages, JTable.class).get(0).getRowCount() == 1);
		run(() -> find(pages, JTable.class).get(0).setRowSelectionInterval(0, 0));
		JCheckBox protect = (JCheckBox)field(pages, "Protected");
		run(protect::doClick);
		click(pages, "Apply");
		// After the page is protected and the change applied, its row shows key.gif.
		waitFor(() -> icons(pages).equals(List.of("key.gif")));

		run(table::clearSelection);
		// With no table selection, Compile lists both objects.
		click(objects, "Compile");
		ObjectsListFrame list = window(ObjectsListFrame.class, null);
		JList codes = edt(() -> find(list, JList.class).get(0));
		assertEquals(2, (int)edt(() -> codes.getModel().getSize()));
		run(() -> {
			codes.setSelectedIndex(1);
			// The event carries a click count of 2 at (5,5), a double click that selects the
			// chosen object, o2, in the main table.
			codes.dispatchEvent(new MouseEvent(codes, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
		});
		assertEquals("o2", edt(() -> table.getValueAt(table.getSelectedRow(), 2)));

		run(() -> tree.setSelectionRow(0));
		run(() -> table.setRowSelectionInterval(0, 0));
		List<LogRecord> records = new CopyOnWriteArrayList<LogRecord>();
		executor.addHandler(new StreamHandler() {
			public void publish(LogRecord record) {
				records.add(record);
			}
		});
		click(objects, "Execute");
		// Execute logs two records. The second one's formatted text must show the background
		// message and then, after line breaks, the response beginning Executed o1; (?s) lets .*
		// span lines and \R+ matches one or more line breaks.
		waitFor(() -> records.size() == 2);
		// The designer's log prints the server's response under the message.
		String printed = Logger.getLogger("solvitix").getHandlers()[0].getFormatter().format(records.get(1));
		assertTrue(printed.matches("(?s).*Object \\d+ was executed in the background\\R+Executed o1 .*"));
		click(objects, "Result");
		assertTrue(answer("OK").startsWith("Executed o1"));
		// Modules first shows a message, then a dialog listing the functions, and each is answered
		// with OK.
		click(objects, "Modules");
		answer("OK");
		Window functions = window(w -> !find(w, JOptionPane.class).isEmpty());
		assertTrue(edt(() -> find(functions, JList.class).get(0).getModel().getSize()) > 0);
		answer("OK");

		Module prefs = edt(() -> ModuleManager.openModule("PREFERENCES_EDITOR"));
		JCheckBox subtypes = (JCheckBox)field(prefs, "Selecting a type lists the items of its subtypes too");
		run(subtypes::doClick);
		click(prefs, "Apply");
		// The preference is switched back in finally, so later steps see the original setting even
		// if the wait times out.
		try {
			waitFor(() -> table.getRowCount() == 1);
		} finally {
			run(subtypes::doClick);
			click(prefs, "Apply");
		}
		run(() -> table.setRowSelectionInterval(0, 0));
		JTextField name = (JTextField)field(objects, "Name");
		run(() -> name.setText("first"));
		click(objects, "Apply");
		// Column 3 of the table holds the name.
		waitFor(() -> "first".equals(table.getValueAt(0, 3)));

		List<AbstractButton> deletes = edt(() -> find(objects, AbstractButton.class));
		// Several Delete buttons exist; the last one found is used for the object.
		deletes.removeIf(button -> !"Delete".equals(button.getText()));
		later(deletes.get(deletes.size() - 1)::doClick);
		assertEquals("Delete the selected object?", answer("Yes"));
		waitFor(() -> table.getRowCount() == 1);

		Module privs = edt(() -> ModuleManager.openModule("PRIVILEDGES_MANAGER"));
		fillForm(privs, "New privilege", "code", "read", "name", "Read");
		JList privileges = edt(() -> find(privs, JList.class).get(0));
		waitFor(() -> privileges.getModel().getSize() == 1);
		click(privs, "Delete");
		answer("Yes");
		waitFor(() -> privileges.getModel().getSize() == 0);
	}

	@Test
	public void typeFormRefusals() throws Exception {
		// A session that never logs on is enough to build the type form.
		Form form = edt(() -> new Session(new DefaultSessionSource(null, null, "localhost", 5465, "none")).palio().createTypeForm());
		run(() -> form.setField("name", "n"));
		try {
			form.validateFields();
			fail();
		} catch (VetoException e) {
			assertEquals("Code: is required", e.getMessage());
		}
		run(() -> {
			form.setField("code", "c");
			// 101 characters exceed the 100 allowed, giving the second refusal.
			form.setField("name", "x".repeat(101));
		});
		try {
			form.validateFields();
			fail();
		} catch (VetoException e) {
			assertEquals("Name: may have at most 100 characters", e.getMessage());
		}
	}
}
