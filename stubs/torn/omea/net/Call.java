// Replacement for torn.omea.net.Call, written for this project.
package torn.omea.net;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import torn.omea.framework.errors.OmeaException;

public class Call
{
	static final Object LOST = new Object();
	final LinkedBlockingQueue<Object> answers = new LinkedBlockingQueue<>();
	private final DefaultClient client;
	private final Integer id;
	private final String service;

	Call(DefaultClient client, Integer id, String service)
	{
		this.client = client;
		this.id = id;
		this.service = service;
	}

	public void say(Object payload) throws OmeaException
	{
		client.send(new Object[] { id, service, payload });
	}

	public Object listen() throws OmeaException
	{
		return listen(client.timeouts.defaultTimeout());
	}

	Object listen(TimePeriod timeout) throws OmeaException
	{
		Object answer;
		try {
			answer = answers.poll(timeout.getMillis(), TimeUnit.MILLISECONDS);
		} catch (InterruptedException ex) {
			throw new OmeaException(ex);
		}
		if (answer == null)
			throw new OmeaException("No answer on " + service + " within " + timeout.getMillis() + " ms");
		if (answer == LOST)
			throw client.lost;
		return answer;
	}
}
