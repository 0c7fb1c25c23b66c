// Replacement for torn.omea.net.Timeouts, written for this project.
package torn.omea.net;

public interface Timeouts
{
	TimePeriod authorizationTimeout();
	TimePeriod defaultTimeout();
	TimePeriod listenNoMessageTimeout();
	TimePeriod listenRecallTime();
	TimePeriod waitingForFreeCall();
}
