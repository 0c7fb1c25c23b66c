// Replacement for palio.application.session.SessionListener, written for this project.
package palio.application.session;

public interface SessionListener
{
	void sessionStarted(CommonsSession session);

	void sessionFinished(CommonsSession session);

	void connectionEstablished(CommonsSession session);

	void connectionLost(CommonsSession session, Exception ex);
}
