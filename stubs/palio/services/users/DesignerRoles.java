// Replacement for palio.services.users.DesignerRoles, written for this project.
package palio.services.users;

public class DesignerRoles
{
	public static final String[] ALL = { "designer", "task-manager", "versioner", "versioner-readonly" };
}
