// Replacement for palio.application.log.Reports, written for this project.
package palio.application.log;

public class Reports
{
	/** A report of a fixed text, given to a log record as its parameter. */
	public static Object createStaticReport(String text) {
		return text;
	}
}
