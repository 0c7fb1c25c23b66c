// Replacement for palio.application.session.CommonsSession, written for this project.
package palio.application.session;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/** A session with the server; its listeners are told on the event thread. */
public abstract class CommonsSession
{
	protected SessionSource source;
	private final List<SessionListener> listeners = new ArrayList<SessionListener>();

	public CommonsSession(SessionSource source) {
		this.source = source;
	}

	public String getName() {
		return source.getName();
	}

	public abstract boolean isConnected();

	public abstract void closeSession();

	public void addSessionListener(SessionListener listener) {
		listeners.add(listener);
	}

	public void removeSessionListener(SessionListener listener) {
		listeners.remove(listener);
	}

	private void fire(Consumer<SessionListener> event) {
		Runnable task = () -> new ArrayList<SessionListener>(listeners).forEach(event);
		if (SwingUtilities.isEventDispatchThread())
			task.run();
		else
			SwingUtilities.invokeLater(task);
	}

	protected void fireSessionOpened() {
		fire(listener -> listener.sessionStarted(this));
	}

	protected void fireSessionClosed() {
		fire(listener -> listener.sessionFinished(this));
	}

	protected void fireConnectionEstablished() {
		fire(listener -> listener.connectionEstablished(this));
	}

	protected void fireConnectionLost(Exception ex) {
		fire(listener -> listener.connectionLost(this, ex));
	}
}
