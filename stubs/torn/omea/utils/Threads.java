// Replacement for torn.omea.utils.Threads, written for this project.
package torn.omea.utils;

public class Threads
{
	public static Thread startAsynchronous(boolean daemon, Runnable task) {
		return startAsynchronous("Asynchronous task", daemon, task);
	}

	public static Thread startAsynchronous(String name, boolean daemon, Runnable task) {
		Thread thread = new Thread(task, name);
		thread.setDaemon(daemon);
		thread.start();
		return thread;
	}
}
