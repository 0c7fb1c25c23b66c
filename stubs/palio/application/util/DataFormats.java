// Replacement for palio.application.util.DataFormats, written for this project.
package palio.application.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DataFormats
{
	public static final DateFormat shortDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
}
