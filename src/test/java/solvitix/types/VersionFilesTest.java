/*
 * Drives the version manager screens through Swing, end to end. A versioner logs on, creates
 * versions, adds a full-version file and an update file, executes one with option boxes, deletes
 * one, and then checks the source manager's view of the same files. Helpers find components in the
 * open windows, make each Swing change through edt on the event thread, and poll with waitFor for
 * results that arrive later. Service log messages are caught by a handler that is installed once
 * for the class, and server output is caught by swapping System.out around the OK click.
 */
package solvitix.types;

import static org.junit.Assert.*;
import static solvitix.TestSupport.*;

import java.awt.Container;
import java.io.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.*;
import java.util.stream.IntStream;

import javax.swing.*;

import org.junit.BeforeClass;
import org.junit.Test;

import solvitix.main.DesignerTest;
import solvitix.main.ModuleManager;
import solvitix.types.VersionFiles.VersionFileExecutionFrame;

import palio.application.gui.GenericSelectionFrame;
import palio.application.gui.StandardFormFrame;

public class VersionFilesTest
{
	static final Logger services = Logger.getLogger("solvitix.services");
	/**
	 * A copy-on-write list, because the handler may add messages from another thread while the
	 * test thread reads or clears the list.
	 */
	static final List<String> log = new CopyOnWriteArrayList<String>();

	@BeforeClass
	public static void startDesigner() throws Exception {
		start();
		// publish is overridden, so only the raw message text is kept and nothing is written to a
		// stream. The handler stays for every test, so a test that compares the whole log must
		// clear it first.
		services.addHandler(new StreamHandler() {
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}
		});
	}

	static JSplitPane module(String key) throws Exception {
		return edt(() -> find(ModuleManager.openModule(key), JSplitPane.class).get(0));
	}

	static Container right(JSplitPane split) {
		return (Container)split.getRightComponent();
	}

	/**
	 * Wraps the task as a value-returning lambda that gives null, so it can go through edt like
	 * the other helpers.
	 */
	static void run(Runnable task) throws Exception {
		edt(() -> {
			task.run();
			return null;
		});
	}

	static void select(Container c, int index) throws Exception {
		JList list = find(c, JList.class).get(0);
		// The list fills later, so this waits until the index exists before selecting it: index 1
		// needs at least 2 items.
		waitFor(() -> list.getModel().getSize() > index);
		run(() -> list.setSelectedIndex(index));
	}

	static JTable row(JSplitPane split, int row) throws Exception {
		JTable table = find(split, JTable.class).get(0);
		run(() -> table.setRowSelectionInterval(row, row));
		return table;
	}

	/** Waits, with no Refresh, until the files list has the rows; their version texts. */
	static List<Object> files(JSplitPane split, int rows) throws Exception {
		JTable table = find(split, JTable.class).get(0);
		// Waits for the exact count, not a minimum. Column 1 holds the version text.
		waitFor(() -> table.getRowCount() == rows);
		return edt(() -> IntStream.range(0, rows).mapToObj(i -> table.getValueAt(i, 1)).toList());
	}

	/** A new versioner's module with the versions made; the last selected. */
	static JSplitPane versions(String instance, String... names) throws Exception {
		DesignerTest.designerUser(instance, "vera", "versioner");
		logOn(instance, "vera", "pw");
		JSplitPane split = module("VERSION_MANAGER");
		for (String name : names) {
			click(split, "New version");
			StandardFormFrame form = window(StandardFormFrame.class, "New version");
			run(() -> form.getForm().setField("name", name));
			click(form, "OK");
		}
		// Selects the newest version: with "v1" and "v2", index 1, which is "v2".
		select(split, names.length - 1);
		return split;
	}

	/** Add, then the item of its popup menu. */
	static void add(JSplitPane split, String item) throws Exception {
		click(split, "Add");
		// The popup is found as the window holding a showing menu item with exactly this text.
		click(window(w -> find(w, JMenuItem.class).stream().anyMatch(i -> i.isShowing() && item.equals(i.getText()))), item);
	}

	static VersionFileExecutionFrame dialog(JSplitPane split, int row) throws Exception {
		row(split, row);
		click(split, "Execute");
		return window(VersionFileExecutionFrame.class, "Execute");
	}

	/** Clicks the boxes; then each box: 1 checked or 0, # if locked. */
	static String boxes(VersionFileExecutionFrame frame, int... clicks) throws Exception {
		return edt(() -> {
			String state = "";
			// The clicks build on whatever state the frame already has, so later calls on the same
			// frame continue from earlier clicks.
			for (int i : clicks)
				find(frame, JCheckBox.class).get(i).doClick();
			for (JCheckBox box : find(frame, JCheckBox.class))
				state += (box.isSelected() ? "1" : "0") + (box.isEnabled() ? "" : "#");
			return state;
		});
	}

	/** Executes the row's file with the boxes clicked; what the server printed. */
	static String execute(JSplitPane split, int row, int... clicks) throws Exception {
		VersionFileExecutionFrame frame = dialog(split, row);
		boxes(frame, clicks);
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush makes the printed line reach the buffer as soon as it is written.
		System.setOut(new PrintStream(out, true));
		try {
			click(frame, "OK");
			// Returns once any bytes arrive. The trim below removes the line end.
			waitFor(() -> out.size() > 0);
		} finally {
			// Restored in finally, so a timeout in waitFor does not leave System.out redirected
			// for later tests.
			System.setOut(old);
		}
		return out.toString().trim();
	}

	@Test
	public void versionFileJob() throws Exception {
		// Clears messages left by the other test, which shares this handler.
		log.clear();
		JSplitPane split = versions("versions", "v1", "v2");
		add(split, "Full version");
		waitFor(() -> log.size() == 2);
		assertEquals(List.of("Creation of the full version file of v2 started", "The version file was created"), log);
		assertEquals(List.of("Full version v2"), files(split, 1));
		// Column 0 of the file row holds a Date.
		assertTrue(row(split, 0).getValueAt(0, 0) instanceof Date);

		add(split, "Update");
		GenericSelectionFrame selection = window(GenericSelectionFrame.class, "Select a version");
		// Index 1 is "v2", the selected version itself, so the update is refused.
		select(selection, 1);
		click(selection, "OK");
		assertEquals("An update from a version to itself is not possible", answer("OK"));
		// The second Update reuses the same selection window object the test already holds.
		add(split, "Update");
		select(selection, 0);
		click(selection, "OK");
		assertEquals(List.of("Full version v2", "Update from v1 to v2"), files(split, 2));

		// Clicking boxes 0 and 4 yields the options delete-all and ignore-tasks.
		assertTrue(execute(split, 0, 0, 4).matches("execute file \\d+ options \\[delete-all, ignore-tasks\\]"));

		row(split, 1);
		// Row 1 is the update, so only the full version remains.
		click(right(split), "Delete");
		answer("Yes");
		assertEquals(List.of("Full version v2"), files(split, 1));

		JSplitPane source = module("VERSION_SOURCE_MANAGER");
		select(source, 1);
		assertEquals(List.of("Full version v2"), files(source, 1));
		assertEquals(List.of("Refresh", "Execute"), edt(() -> find(right(source), JButton.class).stream().map(b -> b.getText()).filter(t -> !t.isEmpty()).toList()));
		// No boxes are clicked, so the option list is empty.
		assertTrue(execute(source, 0).matches("source-execute file \\d+ options \\[\\]"));
	}

	@Test
	public void executionFormRules() throws Exception {
		JSplitPane split = versions("versions-form", "v");
		add(split, "Full version");
		// Waits for the file row before opening the dialog.
		files(split, 1);
		VersionFileExecutionFrame frame = dialog(split, 0);
		// Box 5 is clicked first, then box 0, which leaves box 5 unchecked and locked.
		assertEquals("100000#", boxes(frame, 5, 0));
		// Checking box 2 also checks box 3 and locks it.
		assertEquals("1011#00#", boxes(frame, 2));
		click(frame, "Cancel");
		// After Cancel, a freshly opened dialog starts with all six boxes unchecked and unlocked.
		assertEquals("000000", boxes(dialog(split, 0)));
	}
}
