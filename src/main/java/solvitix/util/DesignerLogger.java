package solvitix.util;

import java.util.logging.ConsoleHandler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import palio.application.log.Reports;

/**
 * Loggers on the Language texts, so that a message key such as "cannot-start-session" is shown as
 * its text. The designer's log prints a record's reports under its message.
 */
public class DesignerLogger
{
	/**
	 * The "solvitix" logger is the parent of every "solvitix.*" logger, so their records reach the
	 * console handler added below.
	 */
	private static final Logger log = Logger.getLogger("solvitix");

	static {
		ConsoleHandler handler = new ConsoleHandler();
		handler.setFormatter(new SimpleFormatter() {
			public String format(LogRecord record) {
				String text = super.format(record);
				// A record without parameters has a null array. Only Reports.Report parameters are
				// appended, one per line, under the formatted message.
				if (record.getParameters() != null)
					for (Object parameter : record.getParameters())
						if (parameter instanceof Reports.Report)
							text += parameter + System.lineSeparator();
				return text;
			}
		});
		log.addHandler(handler);
		// Without this, records would also print through the root logger's handlers, once more.
		log.setUseParentHandlers(false);
	}

	public static Logger getLogger(String name) {
		return Logger.getLogger(name, Language.BUNDLE);
	}
}
