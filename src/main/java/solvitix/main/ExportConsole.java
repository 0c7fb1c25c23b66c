/*
 * Command-line tool that authenticates to a server with a database, login and password, then sends
 * one export command. The command can be dump, upload, truncate or truncate-upload; the upload
 * variants also name a file on the server. Each command is a single call whose reply is awaited as
 * confirmation or error.
 */
package solvitix.main;

import torn.omea.framework.errors.OmeaException;
import torn.omea.net.Call;
import torn.omea.net.CallParts;
import torn.omea.net.DefaultClient;
import torn.omea.net.DefaultTimeouts;
import torn.omea.net.GenericClient;

public class ExportConsole {
	public static synchronized void main(String[] args) throws OmeaException {
		System.out.println("Palio Export/Import Console");
		// This only checks for 5 or 6 arguments; whether the count fits the chosen command is
		// checked after the client exists.
		if (args.length != 5 && args.length != 6) { printUsage(); return; }

		String ccmd = args[0];
		String host = args[1];
		String database = args[2];
		String login = args[3];
		String password = args[4];

		final GenericClient client = new DefaultClient(host,5465,1,
				new GenericClient.Delegate() {
					public void subscriptionStarted() {}
					public void subscriptionFailed(OmeaException oe) {}
					public void authorization(Call call) throws OmeaException {
						// The credentials are sent as one three-element array whenever the client
						// asks for authorization.
						call.say(new Object[] { database, login, password });
					}
				},
				new DefaultTimeouts());
		try {
			Call call = client.newCall("palio.admin.export");
			try {
				if (ccmd.equals("truncate")) {
					if (args.length == 5) {
						call.say("palio.admin.export.truncate");
						CallParts.listenForConfirmationOrError(call);
					} else printUsage();
				} else if (ccmd.equals("dump")) {
					if (args.length == 5) {
						call.say("palio.admin.export.dump");
						CallParts.listenForConfirmationOrError(call);
					} else printUsage();
				} else if (ccmd.equals("upload")) {
					if (args.length == 6) {
						call.say(new Object[] { "palio.admin.export.upload",args[5] });
						CallParts.listenForConfirmationOrError(call);
					} else printUsage();
				} else if (ccmd.equals("truncate-upload")) {
					if (args.length == 6) {
						call.say(new Object[] { "palio.admin.export.truncate-upload",args[5] });
						CallParts.listenForConfirmationOrError(call);
					} else printUsage();
				} else printUsage();
			} finally {
				// The call is finished even after an error reply, and the client is then shut down
				// in every case.
				client.finishCall(call);
			}
		} finally {
			client.shutdown();
		}
	}

	private static void printUsage() { 
		System.out.println("Usage:");
		System.out.println();
		System.out.println("Database dump:    dump host instance login password");
		System.out.println("Database upload:  upload host instance login password server-file");
		System.out.println("Database clear:   truncate host instance login password");
		System.out.println("Database replace: truncate-upload host instance login password server-file");
	} 
}
