/*
 * Tests the tasks module: a split with the task groups on the left and, on the right, a table of
 * the selected group's tasks and its editor. tasksOfGroups makes two groups and a task and checks
 * the task lists per group. It then edits the period, moves the task between groups through the
 * Group field and the selection dialog, and deletes it. periodRules checks how a period in
 * milliseconds is split into an amount and a unit. select and edit wrap event-thread changes to a
 * list, text field or combo box.
 */
package solvitix.modules;

import static org.junit.Assert.*;
import static solvitix.TestSupport.*;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import solvitix.main.DesignerTest;
import solvitix.main.ModuleManager;
import solvitix.main.Module;
import solvitix.project.Session;

import palio.application.gui.GenericSelectionFrame;
import palio.application.gui.StandardFormFrame;
import palio.application.session.DefaultSessionSource;

import torn.gui.form.Form;
import torn.omea.framework.core.OmeaObjectId;

public class TasksManagerTest
{
	@BeforeClass
	public static void startDesigner() throws Exception {
		start();
	}

	private static void select(JList list, int index) throws Exception {
		edt(() -> {
			list.setSelectedIndex(index);
			return null;
		});
	}

	private static void edit(Object component, Object value) throws Exception {
		edt(() -> {
			if (component instanceof JTextField)
				((JTextField)component).setText((String)value);
			else
				((JComboBox)component).setSelectedItem(value);
			return null;
		});
	}

	@Test
	public void tasksOfGroups() throws Exception {
		DesignerTest.designerUser("tasks", "tom", "task-manager");
		Session tom = logOn("tasks", "tom", "pw");
		OmeaObjectId o1 = insert(tom.palio(), "objects", "code", "o1");
		Module module = edt(() -> ModuleManager.openModule("TASKS_MANAGER"));
		JSplitPane split = (JSplitPane)module.getComponent(0);
		JList groups = edt(() -> find((java.awt.Container)split.getLeftComponent(), JList.class).get(0));
		JSplitPane right = (JSplitPane)split.getRightComponent();
		JTable tasks = edt(() -> find(right, JTable.class).get(0));

		// With no values the form is submitted empty and refused for the missing name; it stays
		// open, so the name is set and OK is clicked again.
		StandardFormFrame group = fillForm(split, "New task group");
		assertEquals("Name: is required", answer("OK"));
		edt(() -> {
			group.getForm().setField("name", "G1");
			return null;
		});
		click(group, "OK");
		fillForm(split, "New task group", "name", "G2");
		// Two groups make three list entries, with the groups at indexes 1 and 2.
		waitFor(() -> groups.getModel().getSize() == 3);
		Object g1 = groups.getModel().getElementAt(1), g2 = groups.getModel().getElementAt(2);

		select(groups, 1);
		click(right, "New task");
		StandardFormFrame created = window(StandardFormFrame.class, "New task");
		assertEquals("seconds", edt(() -> String.valueOf(created.getForm().getField("period.type"))));
		click(created, "Cancel");
		fillForm(right, "New task", "name", "t1", "object", o1, "active", true,
			"startDate", new java.util.Date(System.currentTimeMillis() + 86400000), "period", new BigInteger("7200000"));
		waitFor(() -> tasks.getRowCount() == 1);
		select(groups, 2);
		waitFor(() -> tasks.getRowCount() == 0);
		select(groups, 0);
		waitFor(() -> tasks.getRowCount() == 0);

		select(groups, 1);
		edt(() -> {
			tasks.setRowSelectionInterval(0, 0);
			return null;
		});
		JTextField amount = (JTextField)field(right, "Every");
		JComboBox unit = (JComboBox)edt(() -> amount.getParent().getComponent(3));
		// 7200000 ms shows as 2 hours, since it is exactly 2 × 3600000.
		assertEquals(List.of("2", "hours"), edt(() -> List.of(amount.getText(), unit.getSelectedItem().toString())));
		edit(amount, "0");
		click(right, "Apply");
		// An amount of 0 is refused.
		assertEquals("Every: is out of range", answer("OK"));
		edit(amount, "90");
		edit(unit, edt(() -> unit.getItemAt(2)));
		edit(field(right, "Group"), g2);
		click(right, "Apply");
		// Moving the task to the second group removes it from the first group's table.
		waitFor(() -> tasks.getRowCount() == 0);
		OmeaObjectId t1 = (OmeaObjectId)tom.palio().all("tasks").getObjects().iterator().next();
		// 90 of the third unit gives 5400000 ms, that is 90 × 60000, so that item is minutes.
		assertEquals(new BigInteger("5400000"), tom.palio().context().get(t1).getAttribute("period"));

		select(groups, 2);
		edt(() -> {
			tasks.setRowSelectionInterval(0, 0);
			return null;
		});
		// 5400000 ms is 1.5 hours, not a whole number, so it shows as 90 minutes.
		assertEquals(List.of("90", "minutes"), edt(() -> List.of(amount.getText(), unit.getSelectedItem().toString())));
		click(right, "...");
		GenericSelectionFrame choice = window(GenericSelectionFrame.class, "Select a task group");
		// Index 1 of the selection dialog moves the task back to the first group.
		select(edt(() -> find(choice, JList.class).get(0)), 1);
		click(choice, "OK");
		click(right, "Apply");
		waitFor(() -> tasks.getRowCount() == 0);
		select(groups, 1);
		waitFor(() -> tasks.getRowCount() == 1);
		edt(() -> {
			tasks.setRowSelectionInterval(0, 0);
			return null;
		});
		click(right, "Delete");
		answer("Yes");
		waitFor(() -> tasks.getRowCount() == 0);
		assertTrue(tom.palio().all("tasks").getObjects().isEmpty());
		assertEquals("", edt(((JTextField)field(right, "Name"))::getText));
	}

	@Test
	public void periodRules() throws Exception {
		Form form = edt(() -> new Session(new DefaultSessionSource(null, null, "localhost", 5465, "none")).palio().tasks().createForm(false));
		edt(() -> {
			// Empty fields give the seconds unit by default.
			form.setFields(Map.of());
			return null;
		});
		assertEquals("seconds", form.getField("period.type").toString());
		edt(() -> {
			form.setField("period", new BigInteger("604800000"));
			return null;
		});
		// 604800000 ms is exactly one week, so it shows as 1 weeks.
		assertEquals(List.of(BigInteger.ONE, "weeks"), List.of(form.getField("period.amount"), form.getField("period.type").toString()));
		edt(() -> {
			form.setField("period", new BigInteger("90000"));
			return null;
		});
		// 90000 ms is 1.5 minutes, not a whole minute, so it stays 90 seconds.
		assertEquals(List.of(new BigInteger("90"), "seconds"), List.of(form.getField("period.amount"), form.getField("period.type").toString()));
	}
}
