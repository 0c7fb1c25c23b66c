// Replacement for torn.omea.net.TimePeriod, written for this project.
package torn.omea.net;

public class TimePeriod
{
	private final long millis;

	public TimePeriod(long millis)
	{
		this.millis = millis;
	}

	public long getMillis()
	{
		return millis;
	}
}
