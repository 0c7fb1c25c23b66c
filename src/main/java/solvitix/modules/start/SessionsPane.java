/*
 * Shows the workspace's sessions in a table sorted by name, with columns read from Session
 * getters, and a toolbar whose session actions apply to the selected row. The pane listens to the
 * workspace and to each session, and every event calls update, which relists the sessions and
 * reselects the active one; selecting a row in turn makes that session active. One window holding
 * the pane is reused through sessionsWindow, and showForm is the shared OK/Cancel form window that
 * other modules also use.
 */
package solvitix.modules.start;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import solvitix.gui.BeanFunction;
import solvitix.main.MainFrame;
import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.gui.CommonFrame;
import palio.application.gui.CommonTable;
import palio.application.gui.ComponentBuilder;
import palio.application.gui.StandardFormFrame;
import palio.application.gui.WindowPopupManager;
import palio.application.session.CommonsSession;
import palio.application.session.DefaultSessionSource;
import palio.application.session.SessionListener;
import palio.application.session.WorkspaceListener;
import palio.application.session.WorkspaceManager;
import palio.application.util.ActionBuilder;
import palio.application.util.Messages;

import torn.gui.GenericAction;
import torn.gui.form.FieldValidators;
import torn.gui.form.Form;
import torn.gui.form.StandardForm;
import torn.gui.frame.WindowPopupProxy;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.models.DefaultContentModel;
import torn.omea.gui.Comparators;
import torn.omea.gui.models.StaticSetModel;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.lists.Lists;
import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.selectors.TableSelector;
import torn.omea.gui.swing.ColumnsConfiguration;
import torn.util.Function;
import torn.util.NumberRange;
import torn.util.ResourceManager;
import torn.util.VetoException;

/**
 * The sessions of the workspace with their actions; the selected session is the active one.
 */
public class SessionsPane extends JPanel implements WorkspaceListener, SessionListener
{
	/**
	 * The frame is made on the first popup and reused afterwards, so this action opens only one
	 * sessions pane.
	 */
	private static final WindowPopupProxy sessionsWindow = WindowPopupManager.reuseOneWindow(() -> {
		CommonFrame frame = new CommonFrame(Language.getText("sessions.title"));
		frame.add(new SessionsPane());
		frame.pack();
		frame.setParentFrameFromComponent(MainFrame.getInstance());
		return frame;
	});

	/** Opens the sessions window. */
	public static Action getSessionsAction() {
		return new GenericAction(Language.getText("sessions.title"), new torn.util.Property("SmallIcon", ResourceManager.getIcon("icon/designer16x16.gif")),
			new Function(0) {
				public Object invoke() {
					sessionsWindow.popupWindow();
					return null;
				}
			});
	}

	/**
	 * Holds the listed sessions; update replaces its content with the workspace's sessions.
	 */
	private final StaticSetModel<Session> sessions = new StaticSetModel<Session>(Spaces.javaClass(Session.class));
	private final TableSelector selector;

	public SessionsPane() {
		super(new BorderLayout());
		DefaultContentModel<Session> content = new DefaultContentModel<Session>(sessions.getSpace());
		// Each column's value comes from calling the named getter on the session.
		content.add("name", new BeanFunction(Session.class, "getName"));
		content.add("user", new BeanFunction(Session.class, "getUserName"));
		content.add("connected", new BeanFunction(Session.class, "isConnected"));
		content.add("error", new BeanFunction(Session.class, "getConnectionError"));
		// Rows are sorted in ascending order by the "name" slot.
		ObjectListModel list = Lists.set(sessions, content.extractSlot("name"), Comparators.default_ascending);
		CommonTable table = new CommonTable(list, content, new ColumnsConfiguration(new ColumnsConfiguration.Column[] {
			new ColumnsConfiguration.Column("name", Language.getText("sessions.name")),
			new ColumnsConfiguration.Column("user", Language.getText("sessions.user")),
			new ColumnsConfiguration.Column("connected", Language.getText("sessions.connected")),
			new ColumnsConfiguration.Column("error", Language.getText("sessions.error"))}));
		selector = new TableSelector(table, new JScrollPane(table), list, sessions);
		// With auto selection off, the table selects no row by itself; the selection follows only
		// the user and update.
		selector.setAutoSelectionEnabled(false);
		// Clearing the selection leaves the active session as it is; only a non-null selection
		// switches it.
		selector.addObjectSelectionListener((oldItem, newItem) -> {
			if (newItem != null)
				WorkspaceManager.setActiveSession((Session)newItem);
		});

		Action newSession = new GenericAction(Language.getText("sessions.new"), new Function(0) {
			public Object invoke() {
				StandardForm form = new StandardForm();
				form.addStringField("host", Language.getText("sessions.host"), 2);
				// The port must be between 1 and 65535.
				form.addNumericField("port", Language.getText("sessions.port"), Integer.class, new NumberRange(1, 65535), 0);
				form.addStringField("instance", Language.getText("sessions.instance"), 2);
				form.addStringField("login", Language.getText("sessions.login"), 2);
				// Every field except login gets a not-null validator, so login may be left empty.
				for (Object id : form.getFields())
					if (!"login".equals(id))
						form.addFieldValidator(id, FieldValidators.notNull());
				// The form opens prefilled with localhost and port 5465.
				form.setField("host", "localhost");
				form.setField("port", 5465);
				showForm(SessionsPane.this, Language.getText("sessions.new"), form, f -> {
					// The predicate always returns true, so the form closes once the session is
					// added.
					WorkspaceManager.addSession(new Session(new DefaultSessionSource((String)f.getField("login"), null,
						(String)f.getField("host"), (Integer)f.getField("port"), (String)f.getField("instance"))));
					return true;
				});
				return null;
			}
		});
		// The first action is always enabled, and each of the other five is enabled only while a
		// session is selected.
		add(ComponentBuilder.staticToolbar(new Object[] {newSession,
			sessionAction("sessions.logon", Session::startLogon),
			sessionAction("sessions.logoff", Session::closeSession),
			sessionAction("sessions.remove", WorkspaceManager::removeSession),
			sessionAction("sessions.refresh", Session::refreshData),
			sessionAction("sessions.change-password", this::changePassword)}), BorderLayout.NORTH);
		add(selector.getPane());
		WorkspaceManager.addWorkspaceListener(this);
		for (CommonsSession session : WorkspaceManager.getSessions())
			session.addSessionListener(this);
		update();
	}

	private Action sessionAction(String key, final Consumer<Session> task) {
		Action action = new GenericAction(Language.getText(key), new Function(0) {
			public Object invoke() {
				// The table lists only Session objects, because its space is the Session class, so
				// the cast holds.
				task.accept((Session)selector.getSelectedItem());
				return null;
			}
		});
		ActionBuilder.enableWhenItemSelected(selector, action);
		return action;
	}

	/**
	 * Changes the password of the session's own user; a server error is shown and keeps the form
	 * open.
	 */
	private void changePassword(final Session session) {
		StandardForm form = new StandardForm();
		form.addPasswordField("old", Language.getText("sessions.old-password"));
		form.addPasswordField("new", Language.getText("sessions.new-password"));
		// Only the new password is required; the old one may be empty.
		form.addFieldValidator("new", FieldValidators.notNull());
		showForm(this, Language.getText("sessions.change-password"), form, f -> {
			try {
				session.changeUserPassword(session.getUserName(), (String)f.getField("old"), (String)f.getField("new"));
				return true;
			} catch (OmeaException ex) {
				Messages.showErrorMessage(this, ex);
				return false;
			}
		});
	}

	/** Shows the form with OK and Cancel; OK closes it when the action succeeds. */
	public static void showForm(Component parent, String title, final Form form, final Predicate<Form> action) {
		// The anonymous frame hands the given form to createForm and routes OK to the predicate;
		// setupFrame runs before pack, which then sizes the frame to what setupFrame added.
		StandardFormFrame frame = new StandardFormFrame(title, 40) {
			protected Form createForm() {
				return form;
			}

			protected boolean performAction() {
				return action.test(form);
			}
		};
		frame.setupFrame();
		frame.pack();
		frame.setParentFrameFromComponent(parent);
		frame.setVisible(true);
	}

	/** Lists the sessions again and selects the active one. */
	private void update() {
		// The raw cast is needed because the workspace returns CommonsSession elements while the
		// model is typed to Session.
		sessions.setContent((java.util.Collection)WorkspaceManager.getSessions());
		try {
			selector.setSelectedItem(WorkspaceManager.getActiveSession());
		} catch (VetoException e) {
			/* the active session is always listed */
		}
	}

	/**
	 * Listening follows workspace membership: an added session is listened to and a removed one is
	 * released, so events from removed sessions no longer reach this pane.
	 */
	public void sessionAdded(CommonsSession session) {
		session.addSessionListener(this);
		update();
	}

	public void sessionRemoved(CommonsSession session) {
		session.removeSessionListener(this);
		update();
	}

	/**
	 * The remaining events only refresh the table, since the active session and the connection
	 * state both appear in it.
	 */
	public void activeSessionChanged(CommonsSession oldSession, CommonsSession newSession) {
		update();
	}

	public void sessionStarted(CommonsSession session) {
		update();
	}

	public void sessionFinished(CommonsSession session) {
		update();
	}

	public void connectionEstablished(CommonsSession session) {
		update();
	}

	public void connectionLost(CommonsSession session, Exception ex) {
		update();
	}
}
