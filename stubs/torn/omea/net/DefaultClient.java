// Replacement for torn.omea.net.DefaultClient, written for this project.
package torn.omea.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import torn.omea.framework.errors.OmeaErrors;
import torn.omea.framework.errors.OmeaException;

public class DefaultClient implements GenericClient
{
	final Timeouts timeouts;
	volatile OmeaException lost;
	private final String host;
	private final int port;
	private final GenericClient.Delegate delegate;
	private final Map<Integer, Call> calls = new ConcurrentHashMap<>();
	private final Map<String, NotificationConsumer> readers = new ConcurrentHashMap<>();
	private volatile Socket socket;
	private volatile ObjectOutputStream out;
	private volatile boolean operating;
	private int lastId;

	public DefaultClient(String host, int port, int n, GenericClient.Delegate delegate, Timeouts timeouts)
	{
		this.host = host;
		this.port = port;
		this.delegate = delegate;
		this.timeouts = timeouts;
	}

	public synchronized Call newCall(String service) throws OmeaException
	{
		if (!operating)
			connect();
		return open(service);
	}

	private Call open(String service)
	{
		Call call = new Call(this, ++lastId, service);
		calls.put(lastId, call);
		return call;
	}

	private void connect() throws OmeaException
	{
		try {
			Socket s = new Socket(host, port);
			socket = s;
			out = new ObjectOutputStream(s.getOutputStream());
			out.flush();
			ObjectInputStream in = new ObjectInputStream(s.getInputStream());
			Thread reader = new Thread(() -> read(s, in), "omea-reader");
			reader.setDaemon(true);
			reader.start();
			lastId = 0;
			Call call = open("authorization");
			try {
				delegate.authorization(call);
				Object answer = call.listen(timeouts.authorizationTimeout());
				if (answer instanceof Throwable)
					throw new OmeaException((Throwable)answer);
				if (!CallParts.CONFIRMATION.equals(answer))
					throw new OmeaException("Unexpected answer: " + answer);
			} finally {
				finishCall(call);
			}
			operating = true;
		} catch (IOException ex) {
			shutdown();
			throw new OmeaException(ex);
		} catch (OmeaException ex) {
			shutdown();
			throw ex;
		}
		delegate.subscriptionStarted();
	}

	private void read(Socket s, ObjectInputStream in)
	{
		try {
			for (;;) {
				Object[] m = (Object[])in.readObject();
				if ((Integer)m[0] == 0) {
					NotificationConsumer consumer = readers.get(m[1]);
					if (consumer != null)
						consumer.consumeNotification(m[2]);
				} else {
					Call call = calls.get(m[0]);
					if (call != null)
						call.answers.add(m[2]);
				}
			}
		} catch (Exception ex) {
			if (s != socket)
				return;
			boolean was = operating;
			lost = new OmeaException(ex);
			shutdown();
			calls.values().forEach(c -> c.answers.add(Call.LOST));
			if (was)
				delegate.subscriptionFailed(lost);
		}
	}

	void send(Object[] message) throws OmeaException
	{
		ObjectOutputStream o = out;
		if (o == null)
			throw OmeaErrors.contextNotConnected();
		synchronized (o) {
			try {
				o.reset();
				o.writeUnshared(message);
				o.flush();
			} catch (IOException ex) {
				throw new OmeaException(ex);
			}
		}
	}

	public void finishCall(Call call)
	{
		calls.values().remove(call);
	}

	public void shutdown()
	{
		Socket s = socket;
		operating = false;
		socket = null;
		out = null;
		try {
			if (s != null)
				s.close();
		} catch (IOException ex) {
		}
	}

	public boolean isOperating()
	{
		return operating;
	}

	public void setReaderForService(String service, NotificationConsumer consumer)
	{
		readers.put(service, consumer);
	}
}
