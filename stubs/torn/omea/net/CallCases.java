// Replacement for torn.omea.net.CallCases, written for this project.
package torn.omea.net;

import torn.omea.framework.errors.OmeaException;

public class CallCases
{
	private static final int QUERY = 0, MESSAGE = 1, USER = 2;

	public static Case query(Client client, String service, Object payload)
	{
		return new Case(client, service, payload, QUERY);
	}

	public static Case message(Client client, String service, Object payload)
	{
		return new Case(client, service, payload, MESSAGE);
	}

	public static Case getAuthorizedUser(Client client)
	{
		return new Case(client, "authorized-user", null, USER);
	}

	public static class Case
	{
		private final Client client;
		private final String service;
		private final Object payload;
		private final int kind;

		private Case(Client client, String service, Object payload, int kind)
		{
			this.client = client;
			this.service = service;
			this.payload = payload;
			this.kind = kind;
		}

		public Object call() throws OmeaException
		{
			Call call = client.newCall(service);
			try {
				call.say(payload);
				if (kind == MESSAGE) {
					CallParts.listenForConfirmationOrError(call);
					return CallParts.CONFIRMATION;
				}
				Object answer = call.listen();
				if (kind == USER && answer instanceof Throwable)
					throw new OmeaException((Throwable)answer);
				return answer;
			} finally {
				client.finishCall(call);
			}
		}
	}
}
