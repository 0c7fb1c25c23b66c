// Replacement for palio.application.util.CommonsLanguage, written for this project.
package palio.application.util;

import java.util.ResourceBundle;

/** The framework's own texts. */
public class CommonsLanguage
{
	private static final ResourceBundle texts = ResourceBundle.getBundle("palio.application.util.commons");

	public static String getText(String key) {
		return texts.getString(key);
	}
}
