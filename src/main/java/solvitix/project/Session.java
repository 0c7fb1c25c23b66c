/*
 * Holds one user's connection to the server and the four environments that read from it, and runs
 * the login flow that creates that connection. startLogon starts a LoginProcess whose
 * DesignerClient authorizes with instance, login and password, and whose initialize() loads the
 * user. openSession then stores the client, connects the admin environment for an AdminUser or the
 * other three otherwise, and registers the executor and versioner notification readers. Every
 * query and message helper goes through getConnection(), which throws while no connection is held.
 * closeSession and refreshData tear down or rebuild the environments on that shared connection.
 */
package solvitix.project;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.logging.Level;

import solvitix.Globals;
import solvitix.main.MainFrame;
import solvitix.types.PalioAdminEnvironment;
import solvitix.types.VersionerEnvironment;
import solvitix.util.DesignerLogger;
import solvitix.util.Language;

import palio.application.log.Reports;
import palio.application.session.CommonsSession;
import palio.application.session.DefaultSessionSource;
import palio.application.session.LoginProcess;
import palio.application.session.SessionSource;
import palio.services.ServiceCenter;
import palio.services.modules.PalioFunctionEntry;
import palio.services.modules.PalioModuleEntry;
import palio.services.users.AdminUser;
import palio.services.users.DesignerUser;
import palio.services.users.PalioUser;

import torn.omea.framework.errors.OmeaErrors;
import torn.omea.framework.errors.OmeaException;
import torn.omea.net.Call;
import torn.omea.net.CallCases;
import torn.omea.net.CallParts;
import torn.omea.net.Client;
import torn.omea.net.DefaultClient;
import torn.omea.net.GenericClient;
import torn.omea.net.NotificationConsumer;
import torn.stdframe.LoginDialog;
import torn.util.ResourceManager;
import torn.util.process.ProcessMonitor;

public class Session extends CommonsSession
{
	// SERVICES

	private final PalioEnvironment palioEnvironment = new PalioEnvironment("palio.designer.sql", this);
	/**
	 * Each environment is bound to its own service name; the two versioner environments differ in
	 * service name and in the final flag.
	 */
	private final PalioAdminEnvironment adminEnvironment = new PalioAdminEnvironment("palio.admin.sql", this);
	private final VersionerEnvironment versionerEnvironment = new VersionerEnvironment("palio.versioner.sql", this, false);
	private final VersionerEnvironment versionerSourceEnvironment = new VersionerEnvironment("palio.versioner.source.sql", this, true);

	private final NotificationConsumer executionResults = new NotificationConsumer()
	{
		public void subscriptionStarted() {}
		public void subscriptionStoped()  {}

		public void consumeNotification(Object message)
		{
			// Expects an Object[] holding the Long object id and then the String response; any
			// other shape throws ClassCastException inside the reader.
			Long objectId = (Long)((Object[])message)[0];
			String response = (String)((Object[])message)[1];
			DesignerLogger.getLogger("solvitix.services.executor").log(Level.INFO,
			                                                            Language.getText("objects.executor.successful-background",
			                                                                             objectId.toString()),
			                                                            Reports.createStaticReport(response));
		}
	};

	private final NotificationConsumer versionerResults = new NotificationConsumer()
	{
		public void subscriptionStarted() {}
		public void subscriptionStoped()  {}

		public void consumeNotification(Object message)
		{
			// A Throwable message means the file could not be created; any other message is only
			// logged as success, without reading its content.
			if(message instanceof Throwable)
			{
				DesignerLogger.getLogger("solvitix.services.versioner").log(Level.SEVERE,
				                                                             Language.getText("versions.cannot-create-file"),
				                                                             (Throwable)message);
			}
			else
			{
				DesignerLogger.getLogger("solvitix.services.versioner").log(Level.INFO,
				                                                             Language.getText("versions.file-created"));
			}
		}
	};

	/**
	 * Null before login and after closeSession; getConnection() and isConnected() both depend on
	 * it.
	 */
	private DesignerClient connection;
	/**
	 * Set only by DesignerClient.initialize(); while it is null, the role and user checks below
	 * fall to their non-designer answers.
	 */
	private PalioUser user;
	private Exception connectionError;	// jak był problem z połączeniem.

	public PalioEnvironment palio() {
		return palioEnvironment;
	}

	public PalioAdminEnvironment admin() {
		return adminEnvironment;
	}

	public VersionerEnvironment versioner() {
		return versionerEnvironment;
	}
  
	public VersionerEnvironment versionerSource() {
		return versionerSourceEnvironment;
	}

	public Session(SessionSource source) {
		super(source);
	}

	public boolean isJPalio() {
		return true;
	}


	/**
	 * Turns a missing connection into an OmeaException instead of a NullPointerException in the
	 * callers.
	 */
	private synchronized DesignerClient getConnection() throws OmeaException
	{
		if (connection == null)
			throw OmeaErrors.contextNotConnected();
		return connection;
	}

	
	/**
	 * Returns an empty set for an AdminUser and also while no user is loaded.
	 */
	public Set<String> getRoles() {
		// metoda dostępna jedynie dla zwykłej sesji użytkownika
		return user instanceof DesignerUser ? ((DesignerUser)user).getRoles() : Collections.EMPTY_SET;
	}


	public boolean isAdminUser() {
		return user instanceof AdminUser;
	}


	public String getUserName() {
		// Any user that is not a DesignerUser, including none at all, is shown with the admin user
		// text.
		return user instanceof DesignerUser ? ((DesignerUser)user).getName() : Language.getText("sessions.admin-user");
	}

	
	/**
	 * Reads user to choose which environments to connect, so DesignerClient.initialize() must have
	 * run first. The readers are registered before fireSessionOpened, so listeners see a fully
	 * wired session.
	 */
	private void openSession(DesignerClient connection)
	{
		this.connection = connection;
		if(isAdminUser())
			adminEnvironment.connect(connection);
		else {
			palioEnvironment.connect(connection);
			versionerEnvironment.connect(connection);
			versionerSourceEnvironment.connect(connection);
		}
		connection.setReaderForService("palio.executor", executionResults);
		connection.setReaderForService("palio.versioner.files", versionerResults);
		fireSessionOpened();
	}


	/**
	 * Disconnects all four environments whichever were connected, and the null check lets it run
	 * even when no connection was made.
	 */
	public void closeSession()
	{
		palioEnvironment.disconnect();
		adminEnvironment.disconnect();
		versionerEnvironment.disconnect();
		versionerSourceEnvironment.disconnect();

		if (connection != null) {
			connection.shutdown();
			connection = null;
		}
		fireSessionClosed();
	}



	@Override
	public boolean isConnected() {
		// A held connection counts only while it still reports isOperating().
		return connection != null && connection.isOperating();
	}


	public Exception getConnectionError() {
		return connectionError;
	}


	/**
	 * Does nothing without a connection; otherwise disconnects and reconnects the same
	 * environments openSession chose, on the same connection.
	 */
	public void refreshData()
	{
		if(connection == null)
			return;
		if(isAdminUser())
		{
			adminEnvironment.disconnect();
			adminEnvironment.connect(connection);
		}
		else
		{
			palioEnvironment.disconnect();
			palioEnvironment.connect(connection);
			versionerEnvironment.disconnect();
			versionerEnvironment.connect(connection);
			versionerSourceEnvironment.disconnect();
			versionerSourceEnvironment.connect(connection);
		}
	}
	
	/**
	 * Static, keyed by session, so each session shows at most one login dialog; the entry is
	 * removed when that dialog's window closes.
	 */
	private static final HashMap<CommonsSession, LoginDialog> existingLoginDialogs = new HashMap<CommonsSession, LoginDialog>();

	
	/**
	 * A second call while a dialog is open brings that dialog back instead of starting another
	 * login.
	 */
	public void startLogon()
	{
		if(isConnected())
			return;

		LoginDialog existingDialog = existingLoginDialogs.get(this);
		if(existingDialog != null)
		{
			existingDialog.show();
			return;
		}
		
		// Read before the process starts, so the dialog is filled from the session source as it
		// was at that moment.
		String defaultLogin = source.getDefaultLogin();
		String defaultPassword = source.getDefaultPassword();

		boolean attemptAutoLogon = false;

		LoginProcess loginProcess = 
			new LoginProcess(true, true, null) {
				private ProcessMonitor processMonitor;
				// wyświetla komunikat o błędzie użytkownikowi
				protected void showErrorMessage(Exception ex) {
					DesignerLogger.getLogger("solvitix.session").log(Level.SEVERE, "cannot-start-session", ex);
				}


				protected void initializeSession(Client session) throws OmeaException {
					((DesignerClient)session).initialize();
				}

				protected void loginAttemptFinished() {
					if(getSession() != null)
						openSession((DesignerClient)getSession());
				}


				protected Client createSession(String login, String password)
				{
					// Replaces source before the client is built, so DesignerClient reads host,
					// port and instance from the new source.
					source = new DefaultSessionSource(login, password, source.getHost(), source.getPort(), source.getInstance());
					return new DesignerClient(login, password);
				}


				@Override
				protected ProcessMonitor createLoginMonitor(Runnable process) {
					processMonitor = super.createLoginMonitor(process);

					String applicationMode = Globals.getStringParameter("application.mode");

					// Only in 'multiple-sites' mode is the wait dialog owned by the main frame.
					if ("multiple-sites".equals(applicationMode))
						processMonitor.setWaitDialogParent(MainFrame.getInstance());

					return processMonitor;
				}


				@Override
				protected LoginDialog createLoginDialog() {
					LoginDialog dialog = super.createLoginDialog();
				  existingLoginDialogs.put(Session.this, dialog);
					dialog.addWindowListener(new WindowAdapter() {
						@Override
						public void windowClosed(WindowEvent e) {
							existingLoginDialogs.remove(Session.this);
						}
					});
					dialog.setLogin(defaultLogin);
					dialog.setPassword(defaultPassword);
					return dialog;
				}
			};

		loginProcess.setLoginDialogIcon(ResourceManager.getIcon("icon/designer16x16.gif").getImage());
		// The dialog title keeps its default text and appends ' : ' with the source name.
		loginProcess.setLoginDialogTitle(loginProcess.getLoginDialogTitle() + " : " + source.getName());
		loginProcess.start();
	}

  
	/**
	 * Inner class, so its delegate can write the session's connectionError and initialize() can
	 * set the session's user.
	 */
	class DesignerClient extends DefaultClient
	{
		public DesignerClient(final String login, final String password)
		{
			super(source.getHost(), source.getPort(), 1, new GenericClient.Delegate()
			{
				public void subscriptionStarted() {
					// A successful subscription clears any earlier error before listeners hear of
					// the connection.
					connectionError = null;
					fireConnectionEstablished();
				}

				public void subscriptionFailed(OmeaException ex)
				{
					DesignerLogger.getLogger("solvitix.session").log(Level.FINE, "subscription-failed", ex);
					// Keeps the failure for getConnectionError() and passes it to connection-lost
					// listeners.
					connectionError = ex;
					fireConnectionLost(ex);
				}


				public void authorization(Call call) throws OmeaException {
					// Credentials go to the server in the fixed order instance, login, password.
					call.say(new Object[] { source.getInstance(), login, password });
				}
			}, new TimeoutsManager());
		}

		
		private void initialize() throws OmeaException
		{
			// Asks the server which user it authorized on this connection and keeps it as the
			// session's user.
			user = (PalioUser)CallCases.getAuthorizedUser(this).call();
		}
	}

	// ===============================================================================
	//                     METODY GENERYCZNE DO KOMUNIKACJI    
	// ===============================================================================


	public PalioModuleEntry[] getAllModules() throws OmeaException {
		// 'palio.modules' with a null argument lists modules; getFunctions passes a module name to
		// the same service to list its functions. Neither checks for a Throwable result.
		return (PalioModuleEntry[])CallCases.query(getConnection(), "palio.modules", null).call();
	}


	public PalioFunctionEntry[] getFunctions(String module) throws OmeaException {
		return (PalioFunctionEntry[])CallCases.query(getConnection(), "palio.modules", module).call();
	}


	public String[] getAllObjectsCompilationLog() throws OmeaException
	{
		// A null code asks 'palio.compiler' for every object's log; getCompilationLog passes one
		// code. A returned Throwable is wrapped in an OmeaException.
		Object result = CallCases.query(getConnection(), "palio.compiler", null).call();
		if(result instanceof Throwable)
			throw new OmeaException((Throwable)result);
		return (String[])result;
	}


	public String[] getCompilationLog(String code) throws OmeaException
	{
		Object result = CallCases.query(getConnection(), "palio.compiler", code).call();
		if(result instanceof Throwable)
			throw new OmeaException((Throwable)result);
		return (String[])result;
	}


	/**
	 * Asks for the stored result of an earlier background run; a Throwable returned by the server
	 * becomes an OmeaException.
	 */
	public String getExecutionResult(Long objectId) throws OmeaException {
		Object result = CallCases.query(getConnection(), "palio.executor", objectId).call();
		if(result instanceof Throwable)
			throw new OmeaException((Throwable)result);
		return (String)result;
	}


	public void startExecution(Long objectId) throws OmeaException
	{
		DesignerLogger.getLogger("solvitix.services.executor").log(Level.INFO,
		                                                            Language.getText("objects.executor.background-execution-started", objectId.toString()));
		// Only sends the request; the outcome arrives later through the executionResults reader on
		// 'palio.executor'.
		CallCases.message(getConnection(), "palio.executor", new Object[] { objectId } ).call();
	}


	// SERWIS WERSJONOWANIA
	// --------------------

	public void startVersionFileCreation(Long version, Long diffVersion, String name) throws OmeaException
	{
		// Every versioner request starts with a command string followed by its arguments; replies
		// come back through versionerResults.
		CallCases.message(getConnection(), "palio.versioner.files", new Object[] { "palio.versioner.files.create", version, diffVersion } ).call();
	}

	
	public void dropVersionFile(Long versionFile) throws OmeaException
	{
		CallCases.message(getConnection(), "palio.versioner.files", new Object[] { "palio.versioner.files.drop", versionFile } ).call();
	}


	public void executeVersionFile(Long versionFile, String[] options) throws OmeaException
	{
		CallCases.message(getConnection(), "palio.versioner.files", new Object[] { "palio.versioner.files.execute", versionFile, options } ).call();
	}

	
	public void executeSourceVersionFile(Long versionFile, String[] options) throws OmeaException   
	{
		CallCases.message(getConnection(), "palio.versioner.files", new Object[] { "palio.versioner.files.source-execute", versionFile, options } ).call();
	}

	// KOMENDA ADMINISTRATORA
	// ----------------------

	public Long createDesignerUser(String login, String firstName, String lastName, String password, String description) throws OmeaException
	{
		// A Throwable result becomes an OmeaException; any other result must be a Long or the cast
		// fails.
		Object result = CallCases.query(getConnection(), "palio.admin.users", new Object[] { "palio.admin.users.create", login, firstName, lastName, password, description }).call();
		if(result instanceof Throwable)
			throw new OmeaException((Throwable)result);
		return (Long)result;
	}

	// KOMENDA UŻYTKOWNIKA
	// -------------------

	public void changeUserPassword(String login, String oldPassword, String newPassword) throws OmeaException
	{
		// The user is identified by login and this session's instance. The assert on CONFIRMATION
		// runs only when assertions are enabled.
		Object result = CallCases.query(getConnection(), "palio.commons", new Object[] { ServiceCenter.COMMONS_PASSWD, new DesignerUser(login, source.getInstance(), null, null), oldPassword, newPassword }).call();
		if(result instanceof Throwable)
			throw new OmeaException((Throwable)result);
		assert CallParts.CONFIRMATION.equals(result);
	}
}
