/*
 * Checks logons and role-driven modules through the main window. It covers the toolbar module
 * buttons that a session's roles bring and how they lie out, how switching or closing the active
 * session changes them, password changes, and how a wrong password is logged while the login
 * dialog stays open. designerUser prepares a user with roles through an admin session, and other
 * test classes reuse it.
 */
package solvitix.main;

import static org.junit.Assert.*;
import static solvitix.TestSupport.*;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import solvitix.project.Session;
import solvitix.util.DesignerLogger;

import palio.application.gui.CommonFrame;
import palio.application.gui.StandardFormFrame;
import palio.application.session.WorkspaceManager;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;
import torn.stdframe.LoginDialog;

public class DesignerTest
{
	@BeforeClass
	public static void startDesigner() throws Exception {
		start();
	}

	/** The session's module buttons of the main window's toolbar. */
	static List<String> buttons() throws Exception {
		List<String> texts = new ArrayList<String>();
		for (JButton button : edt(() -> find(MainFrame.getInstance(), JButton.class)))
			texts.add(button.getText());
		// The Sessions and Preferences buttons are dropped, leaving only the module buttons the
		// active session adds.
		texts.removeAll(List.of("Sessions", "Preferences"));
		return texts;
	}

	/** Makes a designer user with the given roles, through an admin session; the session stays active. */
	public static Session designerUser(String instance, String login, String... roles) throws Exception {
		Session admin = logOn(instance, "admin", "secret");
		// The returned key becomes a reference through the designer-users pool, so each saved role
		// row points at the new user.
		Long key = admin.createDesignerUser(login, "Ann", "Lee", "pw", "");
		OmeaContext context = admin.admin().context();
		for (String role : roles) {
			OmeaObject row = context.create(admin.admin().pool("designer-roles"));
			row.setAttribute("systemId", role);
			row.setReference("user", ((SimplePool)admin.admin().pool("designer-users")).id(key));
			edt(() -> context.save(row));
		}
		return admin;
	}

	@Test
	public void logOnShowsTheModulesOfTheRoles() throws Exception {
		Session admin = designerUser("roles", "ann", "designer", "versioner");
		assertEquals(List.of("Designer users"), buttons());

		Session ann = logOn("roles", "ann", "pw");
		assertEquals(List.of("Objects", "Pages", "Privileges", "Roles", "Tasks", "Versions", "Source versions"), buttons());
		// Every toolbar button lies inside the main window, none over another.
		List<Rectangle> bounds = edt(() -> {
			MainFrame frame = MainFrame.getInstance();
			// Validating first lays out the toolbar, so the bounds read below are current.
			frame.validate();
			List<Rectangle> all = new ArrayList<Rectangle>();
			for (JButton button : find(frame, JButton.class))
				all.add(SwingUtilities.convertRectangle(button.getParent(), button.getBounds(), frame));
			return all;
		});
		for (Rectangle button : bounds) {
			assertTrue(new Rectangle(MainFrame.getInstance().getSize()).contains(button));
			for (Rectangle other : bounds)
				assertTrue(button == other || !button.intersects(other));
		}
		edt(() -> {
			// Making the admin session active again swaps the toolbar back; closing the other
			// session while it is active then leaves no module buttons.
			WorkspaceManager.setActiveSession(admin);
			return null;
		});
		assertEquals(List.of("Designer users"), buttons());
		edt(() -> {
			WorkspaceManager.setActiveSession(ann);
			ann.closeSession();
			return null;
		});
		assertEquals(List.of(), buttons());

		// Once closed, the session refuses a password change with an OmeaException.
		try {
			ann.changeUserPassword("ann", "pw", "new");
			fail();
		} catch (OmeaException e) {
			/* not connected */
		}
		Session again = logOn("roles", "ann", "pw");
		again.changeUserPassword(again.getUserName(), "pw", "new");
		try {
			// The old password no longer matches after the first change, so the second change is
			// refused with a message.
			again.changeUserPassword(again.getUserName(), "pw", "other");
			fail();
		} catch (OmeaException e) {
			assertNotNull(e.getMessage());
		}
		assertTrue(logOn("roles", "ann", "new").isConnected());
	}

	@Test
	public void aWrongPasswordIsLoggedAndTheDialogStays() throws Exception {
		List<LogRecord> records = new ArrayList<LogRecord>();
		// This logger resolves message keys through the language bundle; formatMessage below turns
		// the key into its text. The handler is removed in finally so it does not outlive this
		// test.
		Logger logger = DesignerLogger.getLogger("solvitix.session");
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				records.add(record);
			}

			public void flush() {
			}

			public void close() {
			}
		};
		logger.addHandler(handler);
		try {
			click(MainFrame.getInstance(), "Sessions");
			Window sessions = window(CommonFrame.class, "Sessions");
			click(sessions, "New session");
			StandardFormFrame form = window(StandardFormFrame.class, "New session");
			edt(() -> {
				form.getForm().setField("instance", "refused");
				form.getForm().setField("login", "admin");
				return null;
			});
			click(form, "OK");
			// The new session becomes active under a name starting with the instance.
			waitFor(() -> WorkspaceManager.getActiveSession() != null && WorkspaceManager.getActiveSession().getName().startsWith("refused"));
			Session session = (Session)WorkspaceManager.getActiveSession();
			click(sessions, "Log on");
			LoginDialog dialog = window(LoginDialog.class, null);
			edt(() -> {
				dialog.setPassword("wrong");
				return null;
			});
			click(dialog, "OK");
			waitFor(() -> !records.isEmpty());
			assertEquals("Cannot start the session", new java.util.logging.SimpleFormatter().formatMessage(records.get(0)));
			assertTrue(records.get(0).getThrown().getMessage().contains("Wrong login or password"));
			// The pause gives a closing dialog time to go, so the check that it still shows means
			// the wrong password kept it open.
			Thread.sleep(300);
			assertTrue(edt(dialog::isShowing));
			assertFalse(session.isConnected());
			edt(() -> {
				dialog.setPassword("secret");
				return null;
			});
			click(dialog, "OK");
			waitFor(session::isConnected);
			assertEquals(List.of("Designer users"), buttons());
		} finally {
			logger.removeHandler(handler);
		}
	}
}
