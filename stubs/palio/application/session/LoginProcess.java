// Replacement for palio.application.session.LoginProcess, written for this project.
package palio.application.session;

import java.awt.Frame;
import java.awt.Image;

import javax.swing.SwingUtilities;

import palio.application.util.Messages;

import torn.omea.net.Client;
import torn.stdframe.LoginDialog;
import torn.util.process.ProcessMonitor;

/**
 * Shows the login dialog; OK creates and initializes a session off the event thread inside the
 * login monitor, then loginAttemptFinished() runs on the event thread. After a failure the
 * dialog stays for another try.
 */
public abstract class LoginProcess
{
	private final Frame owner;
	private Image loginDialogIcon;
	private String loginDialogTitle = "Log on";
	private volatile Client session;

	public LoginProcess(boolean keepDialogOnError, boolean closeDialogOnSuccess, Frame owner) {
		this.owner = owner;
	}

	protected abstract Client createSession(String login, String password) throws Exception;

	protected abstract void initializeSession(Client session) throws Exception;

	protected void showErrorMessage(Exception ex) {
		Messages.showErrorMessage(ex);
	}

	protected void loginAttemptFinished() {
	}

	public Client getSession() {
		return session;
	}

	protected ProcessMonitor createLoginMonitor(Runnable process) {
		return new ProcessMonitor(process);
	}

	protected LoginDialog createLoginDialog() {
		return new LoginDialog(owner);
	}

	public void setLoginDialogIcon(Image icon) {
		loginDialogIcon = icon;
	}

	public String getLoginDialogTitle() {
		return loginDialogTitle;
	}

	public void setLoginDialogTitle(String title) {
		loginDialogTitle = title;
	}

	public void start() {
		final LoginDialog dialog = createLoginDialog();
		dialog.setTitle(loginDialogTitle);
		dialog.setIconImage(loginDialogIcon);
		dialog.addOkListener(e -> createLoginMonitor(() -> attempt(dialog.getLogin(), dialog.getPassword(), dialog)).start());
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}

	private void attempt(String login, String password, LoginDialog dialog) {
		Client client = null;
		try {
			client = createSession(login, password);
			initializeSession(client);
			session = client;
		} catch (Exception ex) {
			if (client != null)
				client.shutdown();
			session = null;
			showErrorMessage(ex);
		}
		SwingUtilities.invokeLater(() -> {
			if (session != null)
				dialog.dispose();
			loginAttemptFinished();
		});
	}
}
