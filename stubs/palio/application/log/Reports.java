// Replacement for palio.application.log.Reports, written for this project.
package palio.application.log;

public class Reports
{
	/** A text that the log prints under a record's message. */
	public static class Report
	{
		private final String text;

		Report(String text) {
			this.text = text;
		}

		public String toString() {
			return text;
		}
	}

	/** A report of a fixed text, given to a log record as its parameter. */
	public static Object createStaticReport(String text) {
		return new Report(text);
	}
}
