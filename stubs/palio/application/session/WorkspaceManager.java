// Replacement for palio.application.session.WorkspaceManager, written for this project.
package palio.application.session;

import java.util.ArrayList;
import java.util.List;

/** The sessions of the workspace and the active one. */
public class WorkspaceManager
{
	private static final List<CommonsSession> sessions = new ArrayList<CommonsSession>();
	private static final List<WorkspaceListener> listeners = new ArrayList<WorkspaceListener>();
	private static CommonsSession activeSession;

	public static void addWorkspaceListener(WorkspaceListener listener) {
		listeners.add(listener);
	}

	public static List<CommonsSession> getSessions() {
		return new ArrayList<CommonsSession>(sessions);
	}

	public static CommonsSession getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(CommonsSession session) {
		CommonsSession old = activeSession;
		if (old == session)
			return;
		activeSession = session;
		for (WorkspaceListener listener : new ArrayList<WorkspaceListener>(listeners))
			listener.activeSessionChanged(old, session);
	}

	/** Adds the session and makes it the active one. */
	public static void addSession(CommonsSession session) {
		sessions.add(session);
		for (WorkspaceListener listener : new ArrayList<WorkspaceListener>(listeners))
			listener.sessionAdded(session);
		setActiveSession(session);
	}

	/** Drops the session and closes it. */
	public static void removeSession(CommonsSession session) {
		sessions.remove(session);
		if (activeSession == session)
			setActiveSession(sessions.isEmpty() ? null : sessions.get(0));
		session.closeSession();
		for (WorkspaceListener listener : new ArrayList<WorkspaceListener>(listeners))
			listener.sessionRemoved(session);
	}
}
