// Replacement for torn.omea.net.DefaultTimeouts, written for this project.
package torn.omea.net;

public class DefaultTimeouts implements Timeouts
{
	private static final TimePeriod TEN_SECONDS = new TimePeriod(10000), ONE_MINUTE = new TimePeriod(60000);

	public TimePeriod authorizationTimeout()
	{
		return TEN_SECONDS;
	}

	public TimePeriod defaultTimeout()
	{
		return ONE_MINUTE;
	}

	public TimePeriod listenNoMessageTimeout()
	{
		return ONE_MINUTE;
	}

	public TimePeriod listenRecallTime()
	{
		return TEN_SECONDS;
	}

	public TimePeriod waitingForFreeCall()
	{
		return ONE_MINUTE;
	}
}
