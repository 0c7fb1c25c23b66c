package solvitix.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The designer's texts; arguments fill the {0}, {1}... of a text.
 */
public class Language
{
	public static final String BUNDLE = "solvitix.util.language";

	private static final ResourceBundle texts = ResourceBundle.getBundle(BUNDLE);

	public static String getText(String key, Object... args) {
		// An unknown key throws MissingResourceException. A single quote in a text must be doubled
		// for MessageFormat.
		return MessageFormat.format(texts.getString(key), args);
	}
}
