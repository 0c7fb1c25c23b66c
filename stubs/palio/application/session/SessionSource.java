// Replacement for palio.application.session.SessionSource, written for this project.
package palio.application.session;

/** Where a session connects to, and with which credentials by default. */
public interface SessionSource
{
	String getName();

	String getHost();

	int getPort();

	String getInstance();

	String getDefaultLogin();

	String getDefaultPassword();
}
