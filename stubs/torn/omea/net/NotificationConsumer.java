// Replacement for torn.omea.net.NotificationConsumer, written for this project.
package torn.omea.net;

public interface NotificationConsumer
{
	void subscriptionStarted();
	void subscriptionStoped();
	void consumeNotification(Object message);
}
