// Replacement for palio.services.users.PalioUser, written for this project.
package palio.services.users;

import java.io.Serializable;

public abstract class PalioUser implements Serializable
{
	private final String login, instance;

	protected PalioUser(String login, String instance)
	{
		this.login = login;
		this.instance = instance;
	}

	public String getLogin()
	{
		return login;
	}

	public String getInstance()
	{
		return instance;
	}
}
