// Replacement for palio.services.ServiceCenter, written for this project.
package palio.services;

public class ServiceCenter
{
	public static final String COMMONS_PASSWD = "palio.commons.passwd";
}
