/*
 * Runs the export console's dump, truncate, upload and truncate-upload commands and its login
 * refusals. A separate DefaultClient checks the effect, reading and writing the objects table
 * through the SQL service as admin on instance demo. console runs ExportConsole.main with
 * System.out captured and returns the printed text.
 */
package solvitix.main;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import solvitix.TestSupport;

import torn.omea.framework.errors.OmeaException;
import torn.omea.net.Call;
import torn.omea.net.CallCases;
import torn.omea.net.DefaultClient;
import torn.omea.net.DefaultTimeouts;
import torn.omea.net.GenericClient;

public class ExportConsoleTest
{
	private static final String SQL = "palio.designer.sql";
	private DefaultClient client;

	@Before
	public void connect() throws Exception
	{
		TestSupport.start();
		// A new client is made for each test and shut down after it.
		client = new DefaultClient("localhost", 5465, 1, new GenericClient.Delegate()
		{
			public void subscriptionStarted() {}
			public void subscriptionFailed(OmeaException ex) {}
			public void authorization(Call call) throws OmeaException {
				call.say(new Object[] { "demo", "admin", "secret" });
			}
		}, new DefaultTimeouts());
	}

	@After
	public void stop()
	{
		client.shutdown();
	}

	private Object ask(String service, Object payload) throws OmeaException
	{
		return CallCases.query(client, service, payload).call();
	}

	private void insert(String code) throws OmeaException
	{
		assertTrue(ask(SQL, new Object[] { "insert", "objects", new HashMap<>(Map.of("code", code)) }) instanceof Long);
	}

	private Map<?, ?> load() throws OmeaException
	{
		return (Map<?, ?>)ask(SQL, new Object[] { "load", "objects" });
	}

	private static String console(String... args) throws OmeaException
	{
		PrintStream old = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			ExportConsole.main(args);
		} finally {
			// System.out is restored even when main throws, and the exception still reaches the
			// test.
			System.setOut(old);
		}
		return buffer.toString();
	}

	@Test
	public void dumpTruncateUpload() throws Exception
	{
		insert("o1");
		insert("o2");
		Map<?, ?> rows = load();
		assertEquals(2, rows.size());
		// Dump prints the path of the file it writes; the first printed line ending in .ser is
		// taken.
		String file = console("dump", "localhost", "demo", "admin", "secret").lines().filter(l -> l.endsWith(".ser")).findFirst().get();
		try {
			console("truncate", "localhost", "demo", "admin", "secret");
			assertTrue(load().isEmpty());
			console("upload", "localhost", "demo", "admin", "secret", file);
			// Upload restores rows that compare equal to those loaded before the dump.
			assertEquals(rows, load());
			insert("o3");
			// Truncate-upload clears o3, added after the dump, before loading the file, so only
			// the dumped rows remain.
			console("truncate-upload", "localhost", "demo", "admin", "secret", file);
			assertEquals(rows, load());
		} finally {
			assertTrue(new File(file).delete());
		}
	}

	@Test
	public void refusedLogins() throws Exception
	{
		try {
			console("dump", "localhost", "demo", "admin", "wrong");
			fail();
		} catch (OmeaException ex) {
			assertEquals("Wrong login or password", ex.getMessage());
		}
		// A user made through the admin users service gets past the login but is refused the
		// export service.
		assertTrue(ask("palio.admin.users", new Object[] { "palio.admin.users.create", "jan", "Jan", "Nowak", "pw", "" }) instanceof Long);
		try {
			console("dump", "localhost", "demo", "jan", "pw");
			fail();
		} catch (OmeaException ex) {
			assertEquals("Service palio.admin.export is for the administrator only", ex.getMessage());
		}
	}
}
