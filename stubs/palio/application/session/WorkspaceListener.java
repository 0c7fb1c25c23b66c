// Replacement for palio.application.session.WorkspaceListener, written for this project.
package palio.application.session;

public interface WorkspaceListener
{
	void sessionAdded(CommonsSession session);

	void sessionRemoved(CommonsSession session);

	void activeSessionChanged(CommonsSession oldSession, CommonsSession newSession);
}
