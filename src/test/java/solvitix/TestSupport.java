package solvitix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import solvitix.main.MainFrame;
import solvitix.project.Session;

import palio.application.gui.StandardFormFrame;
import palio.application.session.DefaultSessionSource;
import palio.application.session.OmeaEnvironment;
import palio.application.session.WorkspaceManager;
import palio.server.StandInServer;

import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.stdframe.LoginDialog;

/**
 * Runs the designer against a stand-in started on port 5465, as a user would: on the event thread,
 * through its windows and buttons.
 */
public class TestSupport
{
	/**
	 * Shared by every test class in the JVM. Non-null means the server and main window are already
	 * up.
	 */
	public static StandInServer server;

	/** Starts the stand-in (password "secret") and the main window, once for all the tests. */
	public static synchronized void start() throws Exception {
		// The synchronized method and this check keep a second caller from binding port 5465
		// again.
		if (server == null) {
			server = new StandInServer("secret", 5465);
			edt(() -> new MainFrame());
		}
	}

	/**
	 * Runs the task on the event thread and waits; an exception thrown there is rethrown on the
	 * calling thread. Never call this from the event thread: invokeAndWait throws an Error there.
	 */
	public static <T> T edt(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	/** Runs a task that may open a modal dialog, without waiting for it. */
	public static void later(Runnable task) {
		// setVisible on a modal dialog doesn't return until it closes, so waiting for the task
		// would hang the test.
		SwingUtilities.invokeLater(task);
	}

	public static void waitFor(BooleanSupplier condition) throws Exception {
		// Polls every 50 ms, up to 200 times (about 10 seconds), evaluating the condition on the
		// event thread.
		for (int i = 0; i < 200 && !edt(() -> condition.getAsBoolean()); i++)
			Thread.sleep(50);
		// One last check after the loop decides between success and the timeout.
		if (!edt(() -> condition.getAsBoolean()))
			throw new AssertionError("timed out");
	}

	/** The showing window of the type whose title starts with the text, the one made last. */
	public static <T extends Window> T window(Class<T> type, String title) throws Exception {
		// A null title matches any showing window of the type.
		return type.cast(window(w -> type.isInstance(w) && (title == null || ((JDialog)w).getTitle().startsWith(title))));
	}

	public static Window window(Predicate<Window> test) throws Exception {
		AtomicReference<Window> found = new AtomicReference<Window>();
		waitFor(() -> {
			// The last match in getWindows order wins.
			for (Window window : Window.getWindows())
				if (window.isShowing() && test.test(window))
					found.set(window);
			return found.get() != null;
		});
		return found.get();
	}

	/**
	 * Depth-first over the whole tree, in component order; the container itself is not included.
	 * Call on the event thread.
	 */
	public static <T extends Component> List<T> find(Container container, Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component))
				result.add(type.cast(component));
			if (component instanceof Container)
				result.addAll(find((Container)component, type));
		}
		return result;
	}

	/** Clicks the button of the given text. */
	public static void click(Container container, String text) throws Exception {
		// Only the first button with exactly this text is clicked. The click is queued, not
		// awaited, since it may open a modal dialog.
		for (AbstractButton button : edt(() -> find(container, AbstractButton.class)))
			if (text.equals(button.getText())) {
				later(button::doClick);
				return;
			}
		throw new AssertionError("no button " + text);
	}

	/** Answers the showing message or question with the button of the given text; returns the message. */
	public static String answer(String buttonText) throws Exception {
		Window dialog = window(w -> !find(w, JOptionPane.class).isEmpty());
		String message = edt(() -> String.valueOf(find(dialog, JOptionPane.class).get(0).getMessage()));
		click(dialog, buttonText);
		// Waits until the dialog is gone, so a later answer doesn't find the same one.
		waitFor(() -> !dialog.isShowing());
		return message;
	}

	/** Clicks the button that opens a form, sets its fields (id after value) and clicks OK; returns the form's window. */
	public static StandardFormFrame fillForm(Container container, String button, Object... values) throws Exception {
		click(container, button);
		// The form's window title must start with the button's text.
		StandardFormFrame frame = window(StandardFormFrame.class, button);
		edt(() -> {
			// The values alternate field id, then value. An odd count throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < values.length; i += 2)
				frame.getForm().setField(values[i], values[i + 1]);
			return null;
		});
		// Returns without waiting for the form to close; callers wait, or check for a refusal.
		click(frame, "OK");
		return frame;
	}

	/** The component after the label of the given text, on its line of a form. */
	public static Component field(Container container, String label) throws Exception {
		return edt(() -> {
			for (JLabel title : find(container, JLabel.class))
				if (label.equals(title.getText())) {
					Container line = title.getParent();
					// The field is the label's next sibling in the same parent; the first label
					// with this text is used.
					return line.getComponent(Arrays.asList(line.getComponents()).indexOf(title) + 1);
				}
			throw new AssertionError("no field " + label);
		});
	}

	/** Saves a new object with the given attribute and reference values, name after value. */
	public static OmeaObjectId insert(OmeaEnvironment env, String pool, Object... values) throws Exception {
		OmeaObject object = env.context().create(env.pool(pool));
		// The values come in name, value pairs. An OmeaObjectId value is set as a reference,
		// anything else as an attribute.
		for (int i = 0; i < values.length; i += 2)
			if (values[i + 1] instanceof OmeaObjectId)
				object.setReference((String)values[i], (OmeaObjectId)values[i + 1]);
			else
				object.setAttribute((String)values[i], values[i + 1]);
		return edt(() -> env.context().save(object));
	}

	/** A new active session, logged on through the login dialog. */
	public static Session logOn(String instance, String login, String password) throws Exception {
		Session session = edt(() -> {
			Session s = new Session(new DefaultSessionSource(login, password, "localhost", 5465, instance));
			WorkspaceManager.addSession(s);
			s.startLogon();
			return s;
		});
		// startLogon opens the login dialog. OK submits the password already given to the session
		// source.
		click(window(LoginDialog.class, null), "OK");
		waitFor(session::isConnected);
		return session;
	}
}
