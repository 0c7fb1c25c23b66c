// Stand-in for the application server, written for this project.
package palio.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import palio.services.ServiceCenter;
import palio.services.modules.PalioFunctionEntry;
import palio.services.modules.PalioModuleEntry;
import palio.services.users.AdminUser;
import palio.services.users.DesignerUser;

import torn.omea.framework.errors.OmeaException;

public class StandInServer
{
	private static final String OK = "CONFIRMATION", DESIGNER = "palio.designer.sql", ADMIN = "palio.admin.sql", VERSIONER = "palio.versioner.sql",
		VERSIONER_SOURCE = "palio.versioner.source.sql";
	private static final String[][] MODULES = {
		{ "text", "Text helpers", "upper(String text) : String", "lower(String text) : String", "length(String text) : Long" },
		{ "math", "Arithmetic helpers", "max(Long a, Long b) : Long", "min(Long a, Long b) : Long" },
		{ "dates", "Date helpers", "now() : Date", "format(Date date, String pattern) : String" } };

	static class Rows extends LinkedHashMap<Long, HashMap<String, Object>>
	{
	}

	static class Instance
	{
		final Map<String, HashMap<String, Rows>> stores = new HashMap<>();
		final Map<String, String> passwords = new HashMap<>();
		final Map<Long, String> results = new HashMap<>();
		long counter;

		HashMap<String, Rows> store(String name)
		{
			return stores.computeIfAbsent(name, k -> new HashMap<>());
		}

		Rows rows(String store, String pool)
		{
			return store(store).computeIfAbsent(pool, k -> new Rows());
		}

		Long userKey(String login)
		{
			for (Map.Entry<Long, HashMap<String, Object>> e : rows(ADMIN, "designer-users").entrySet())
				if (login.equals(e.getValue().get("login")))
					return e.getKey();
			return null;
		}
	}

	static class Connection
	{
		final String name, login;
		final Instance inst;
		final boolean admin;
		final List<Object[]> notes = new ArrayList<>();

		Connection(String name, String login, Instance inst, boolean admin)
		{
			this.name = name;
			this.login = login;
			this.inst = inst;
			this.admin = admin;
		}
	}

	private final String adminPassword;
	private final ServerSocket server;
	private final Map<String, Instance> instances = new HashMap<>();
	private final Thread acceptor;

	public static void main(String[] args) throws Exception
	{
		if (args.length < 1 || args.length > 2) {
			System.out.println("Usage: StandInServer ADMIN_PASSWORD [PORT]");
			return;
		}
		StandInServer s = new StandInServer(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 5465);
		System.out.println("Stand-in server listening on " + s.server.getLocalSocketAddress());
		s.acceptor.join();
	}

	public StandInServer(String adminPassword, int port) throws IOException
	{
		this.adminPassword = adminPassword;
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		acceptor = daemon(() -> {
			try {
				for (;;) {
					Socket s = server.accept();
					daemon(() -> serve(s));
				}
			} catch (IOException ex) {
			}
		});
	}

	private static Thread daemon(Runnable r)
	{
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
		return t;
	}

	private static void send(ObjectOutputStream out, Object... message) throws IOException
	{
		out.reset();
		out.writeUnshared(message);
		out.flush();
	}

	private void serve(Socket s)
	{
		try (s) {
			ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
			out.flush();
			ObjectInputStream in = new ObjectInputStream(s.getInputStream());
			Object[] m = (Object[])in.readObject();
			Object[] p = (Object[])m[2];
			String name = (String)p[0], login = (String)p[1];
			Instance inst;
			synchronized (instances) {
				inst = instances.computeIfAbsent(name, k -> new Instance());
			}
			boolean admin = "admin".equals(login), ok;
			synchronized (inst) {
				ok = "authorization".equals(m[1]) && p[2] != null
					&& (admin ? adminPassword.equals(p[2]) : inst.userKey(login) != null && p[2].equals(inst.passwords.get(login)));
			}
			send(out, m[0], m[1], ok ? OK : new OmeaException("Wrong login or password"));
			if (!ok)
				return;
			Connection c = new Connection(name, login, inst, admin);
			for (;;) {
				m = (Object[])in.readObject();
				Object answer;
				try {
					synchronized (inst) {
						answer = handle(c, (String)m[1], m[2]);
					}
				} catch (Exception ex) {
					answer = ex instanceof OmeaException ? ex : new OmeaException("Bad request on " + m[1] + ": " + ex);
				}
				send(out, m[0], m[1], answer);
				for (Object[] note : c.notes)
					send(out, note);
				c.notes.clear();
			}
		} catch (Exception ex) {
		}
	}

	private Object handle(Connection c, String service, Object p) throws Exception
	{
		Instance inst = c.inst;
		switch (service) {
		case "authorized-user":
			return c.admin ? new AdminUser("admin", c.name) : user(c);
		case DESIGNER: case ADMIN: case VERSIONER:
			return sql(inst, inst.store(service), (Object[])p);
		case VERSIONER_SOURCE:
			return sql(inst, inst.store(VERSIONER), (Object[])p);
		case "palio.admin.export":
			adminOnly(c, service);
			return export(c, p);
		case "palio.admin.users":
			adminOnly(c, service);
			return createUser(inst, (Object[])p);
		case "palio.commons":
			return changePassword(inst, (Object[])p);
		case "palio.versioner.files":
			return files(c, (Object[])p);
		case "palio.compiler":
			return compile(inst, (String)p);
		case "palio.executor":
			return execute(c, p);
		case "palio.modules":
			return modules((String)p);
		}
		throw new OmeaException("Unknown service: " + service);
	}

	private static void adminOnly(Connection c, String service) throws OmeaException
	{
		if (!c.admin)
			throw new OmeaException("Service " + service + " is for the administrator only");
	}

	private static OmeaException unknown(Object operation)
	{
		return new OmeaException("Unknown operation: " + operation);
	}

	private static Object user(Connection c) throws OmeaException
	{
		Long key = c.inst.userKey(c.login);
		if (key == null)
			throw new OmeaException("No user " + c.login);
		Set<String> roles = new TreeSet<>();
		for (HashMap<String, Object> r : c.inst.rows(ADMIN, "designer-roles").values())
			if (key.equals(r.get("user")))
				roles.add((String)r.get("systemId"));
		HashMap<String, Object> u = c.inst.rows(ADMIN, "designer-users").get(key);
		return new DesignerUser(c.login, c.name, roles, u.get("firstName") + " " + u.get("lastName"));
	}

	@SuppressWarnings("unchecked")
	private static Object sql(Instance inst, HashMap<String, Rows> store, Object[] p) throws OmeaException
	{
		Rows rows = store.computeIfAbsent((String)p[1], k -> new Rows());
		switch ((String)p[0]) {
		case "load":
			LinkedHashMap<Long, HashMap<String, Object>> copy = new LinkedHashMap<>();
			rows.forEach((k, v) -> copy.put(k, new HashMap<>(v)));
			return copy;
		case "insert":
			Long key = ++inst.counter;
			rows.put(key, new HashMap<>((Map<String, Object>)p[2]));
			return key;
		case "update":
			if (!rows.containsKey(p[2]))
				throw new OmeaException("No row " + p[2] + " in pool " + p[1]);
			rows.put((Long)p[2], new HashMap<>((Map<String, Object>)p[3]));
			return OK;
		case "delete":
			rows.remove(p[2]);
			return OK;
		}
		throw unknown(p[0]);
	}

	@SuppressWarnings("unchecked")
	private static Object export(Connection c, Object p) throws Exception
	{
		Instance inst = c.inst;
		HashMap<String, Rows> store = inst.store(DESIGNER);
		String op = (String)(p instanceof Object[] ? ((Object[])p)[0] : p);
		switch (op) {
		case "palio.admin.export.dump":
			File f = new File("dump-" + c.name + "-" + System.currentTimeMillis() + ".ser").getAbsoluteFile();
			try (ObjectOutputStream o = new ObjectOutputStream(new FileOutputStream(f))) {
				o.writeObject(store);
			}
			System.out.println(f);
			return OK;
		case "palio.admin.export.truncate":
			store.clear();
			return OK;
		case "palio.admin.export.upload": case "palio.admin.export.truncate-upload":
			File file = new File((String)((Object[])p)[1]);
			if (!file.isFile())
				throw new OmeaException("No such file: " + file);
			HashMap<String, Rows> dump;
			try (ObjectInputStream i = new ObjectInputStream(new FileInputStream(file))) {
				dump = (HashMap<String, Rows>)i.readObject();
			}
			if (op.endsWith("truncate-upload"))
				store.clear();
			dump.forEach((pool, rows) -> {
				store.computeIfAbsent(pool, k -> new Rows()).putAll(rows);
				for (Long k : rows.keySet())
					inst.counter = Math.max(inst.counter, k);
			});
			return OK;
		}
		throw unknown(op);
	}

	private static Object createUser(Instance inst, Object[] p) throws OmeaException
	{
		if (!"palio.admin.users.create".equals(p[0]))
			throw unknown(p[0]);
		String login = (String)p[1];
		if ("admin".equals(login) || inst.userKey(login) != null)
			throw new OmeaException("Login " + login + " is in use");
		HashMap<String, Object> row = new HashMap<>();
		row.put("login", login);
		row.put("firstName", p[2]);
		row.put("lastName", p[3]);
		row.put("description", p[5]);
		Long key = ++inst.counter;
		inst.rows(ADMIN, "designer-users").put(key, row);
		inst.passwords.put(login, (String)p[4]);
		return key;
	}

	private static Object changePassword(Instance inst, Object[] p) throws OmeaException
	{
		if (!ServiceCenter.COMMONS_PASSWD.equals(p[0]))
			throw unknown(p[0]);
		String login = ((DesignerUser)p[1]).getLogin();
		if (p[2] == null || !p[2].equals(inst.passwords.get(login)))
			throw new OmeaException("Wrong old password for " + login);
		inst.passwords.put(login, (String)p[3]);
		return OK;
	}

	private static Object files(Connection c, Object[] p) throws OmeaException
	{
		Instance inst = c.inst;
		Rows files = inst.rows(VERSIONER, "files");
		String op = (String)p[0];
		switch (op) {
		case "palio.versioner.files.create":
			Object note = new OmeaException("No version " + p[1]);
			if (inst.rows(VERSIONER, "versions").containsKey(p[1])) {
				HashMap<String, Object> row = new HashMap<>();
				row.put("create-date", new Date());
				row.put("version", p[1]);
				row.put("diff-version", p[2]);
				note = ++inst.counter;
				files.put((Long)note, row);
				filesChanged(c);
			}
			c.notes.add(new Object[] { 0, "palio.versioner.files", note });
			return OK;
		case "palio.versioner.files.drop":
			files.remove(p[1]);
			filesChanged(c);
			return OK;
		case "palio.versioner.files.execute": case "palio.versioner.files.source-execute":
			System.out.println(op.substring(22) + " file " + p[1] + " options " + Arrays.toString((Object[])p[2]));
			return OK;
		}
		throw unknown(op);
	}

	/** Tells the client, on the versioner's data services, that the pool of files changed. */
	private static void filesChanged(Connection c)
	{
		c.notes.add(new Object[] { 0, VERSIONER, "files" });
		c.notes.add(new Object[] { 0, VERSIONER_SOURCE, "files" });
	}

	private static Object compile(Instance inst, String code) throws OmeaException
	{
		TreeSet<String> codes = new TreeSet<>();
		for (HashMap<String, Object> row : inst.rows(DESIGNER, "objects").values())
			if (row.get("code") != null)
				codes.add(row.get("code").toString());
		if (code != null) {
			if (!codes.contains(code))
				throw new OmeaException("Unknown object: " + code);
			codes.retainAll(Set.of(code));
		}
		return codes.stream().map(k -> k + ": compiled, no errors").toArray(String[]::new);
	}

	private static Object execute(Connection c, Object p) throws OmeaException
	{
		if (p instanceof Long) {
			String result = c.inst.results.get(p);
			if (result == null)
				throw new OmeaException("No execution result for object " + p);
			return result;
		}
		Long id = (Long)((Object[])p)[0];
		HashMap<String, Object> row = c.inst.rows(DESIGNER, "objects").get(id);
		String response = row == null ? "Unknown object " + id : "Executed " + row.get("code") + " at " + new Date();
		c.inst.results.put(id, response);
		c.notes.add(new Object[] { 0, "palio.executor", new Object[] { id, response } });
		return OK;
	}

	private static Object modules(String module) throws OmeaException
	{
		if (module == null)
			return Arrays.stream(MODULES).map(m -> new PalioModuleEntry(m[0], m[1])).toArray(PalioModuleEntry[]::new);
		for (String[] m : MODULES)
			if (m[0].equals(module))
				return Arrays.stream(m, 2, m.length).map(f -> new PalioFunctionEntry(f.substring(0, f.indexOf('(')), f)).toArray(PalioFunctionEntry[]::new);
		throw new OmeaException("Unknown module: " + module);
	}
}
