package solvitix.util;

import java.util.logging.Logger;

/**
 * Loggers on the Language texts, so that a message key such as "cannot-start-session" is shown as
 * its text.
 */
public class DesignerLogger
{
	public static Logger getLogger(String name) {
		return Logger.getLogger(name, Language.BUNDLE);
	}
}
