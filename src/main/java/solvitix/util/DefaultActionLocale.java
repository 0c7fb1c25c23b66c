package solvitix.util;

import palio.application.util.ActionLocale;

/**
 * The action texts of a type: the Language keys prefixed by the type, such as "tasks.create".
 */
public class DefaultActionLocale implements ActionLocale
{
	private final String type;

	public DefaultActionLocale(String type) {
		this.type = type;
	}

	public String getText(String action) {
		// Type "versions" with action "create" reads "versions.create".
		return Language.getText(type + "." + action);
	}
}
