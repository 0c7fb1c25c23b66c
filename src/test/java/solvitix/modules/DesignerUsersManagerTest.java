/*
 * Tests the designer users module: a split pane with users in a table on the left and the selected
 * user's roles in a list on the right. open logs on as admin, creates a user through that session
 * and opens the module. select picks a user's row and reads the roles as they are rendered. One
 * test makes a user, adds and deletes roles and checks the modules the remaining role gives at
 * logon; the other checks the refusal of a taken login and of an empty role.
 */
package solvitix.modules;

import static org.junit.Assert.*;
import static solvitix.TestSupport.*;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSplitPane;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import solvitix.main.MainFrame;
import solvitix.main.ModuleManager;

import palio.application.gui.StandardFormFrame;

public class DesignerUsersManagerTest
{
	@BeforeClass
	public static void startDesigner() throws Exception {
		start();
	}

	/** Logs on as admin, makes the user through the server and opens the module: users left, roles right. */
	static JSplitPane open(String instance, String login) throws Exception {
		logOn(instance, "admin", "secret").createDesignerUser(login, "Bob", "Roe", "pw", "");
		return edt(() -> find(ModuleManager.openModule("DS_USERS_MANAGER"), JSplitPane.class).get(0));
	}

	/** Selects the user in the table; returns the roles listed. */
	static List<String> select(JSplitPane split, String login) throws Exception {
		return edt(() -> {
			JTable table = find((Container)split.getLeftComponent(), JTable.class).get(0);
			JList list = find((Container)split.getRightComponent(), JList.class).get(0);
			for (int row = 0; row < table.getRowCount(); row++)
				if (login.equals(table.getValueAt(row, 0)))
					table.setRowSelectionInterval(row, row);
			List<String> texts = new ArrayList<String>();
			for (int i = 0; i < list.getModel().getSize(); i++)
				texts.add(((JLabel)list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false)).getText());
			return texts;
		});
	}

	@Test
	public void anAdminMakesAUserWithRoles() throws Exception {
		JSplitPane split = open("users", "bob");
		Container users = (Container)split.getLeftComponent(), roles = (Container)split.getRightComponent();
		JList list = edt(() -> find(roles, JList.class).get(0));
		StandardFormFrame form = fillForm(users, "New designer user", "login", "ann", "firstName", "Ann", "lastName", "Lee", "password", "pw");
		waitFor(() -> !form.isShowing());
		assertEquals(List.of(), select(split, "ann"));
		for (String role : new String[] {"task-manager", "designer"}) {
			StandardFormFrame roleForm = fillForm(roles, "New role", "systemId", role);
			waitFor(() -> !roleForm.isShowing());
		}
		// Roles come back ascending although they were added in the other order.
		assertEquals(List.of("designer", "task-manager"), select(split, "ann"));
		assertEquals(List.of(), select(split, "bob"));
		assertEquals(List.of("designer", "task-manager"), select(split, "ann"));
		edt(() -> {
			// Index 1 is task-manager in the sorted list, so the designer role remains.
			list.setSelectedIndex(1);
			return null;
		});
		click(roles, "Delete");
		assertEquals("Delete the selected role?", answer("Yes"));
		waitFor(() -> list.getModel().getSize() == 1);
		assertEquals(List.of("designer"), select(split, "ann"));

		logOn("users", "ann", "pw");
		List<String> buttons = new ArrayList<String>();
		for (JButton button : edt(() -> find(MainFrame.getInstance(), JButton.class)))
			buttons.add(button.getText());
		buttons.removeAll(List.of("Sessions", "Preferences"));
		// With only the designer role, the new user gets five modules.
		assertEquals(List.of("Objects", "Pages", "Privileges", "Roles", "Tasks"), buttons);
	}

	@Test
	public void aTakenLoginAndAnEmptyRoleAreRefused() throws Exception {
		JSplitPane split = open("users-again", "ann");
		StandardFormFrame form = fillForm((Container)split.getLeftComponent(), "New designer user", "login", "ann", "firstName", "Ann", "lastName", "Lee");
		// The form stays open after a refusal, so it is closed with Cancel.
		assertEquals("Login ann is in use", answer("OK"));
		assertTrue(edt(form::isShowing));
		click(form, "Cancel");

		select(split, "ann");
		form = fillForm((Container)split.getRightComponent(), "New role", "systemId", "");
		assertEquals("Role: is required", answer("OK"));
		assertTrue(edt(form::isShowing));
		click(form, "Cancel");
		assertEquals(List.of(), select(split, "ann"));
	}
}
