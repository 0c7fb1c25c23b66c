// Replacement for palio.services.users.AdminUser, written for this project.
package palio.services.users;

public class AdminUser extends PalioUser
{
	public AdminUser(String login, String instance)
	{
		super(login, instance);
	}
}
