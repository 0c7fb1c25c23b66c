// Replacement for palio.application.util.ActionLocale, written for this project.
package palio.application.util;

/** The texts of the actions on one type: create, edit, delete, delete-question. */
public interface ActionLocale
{
	String getText(String action);
}
