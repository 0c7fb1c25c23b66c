/*
 * Supplies the network client's timeouts: one minute for most waits, five seconds for
 * listenRecallTime, and ten seconds for authorization, raised to one minute when the debug.enabled
 * parameter is set.
 */
package solvitix.project;

import solvitix.Globals;

import torn.omea.net.TimePeriod;
import torn.omea.net.Timeouts;

public class TimeoutsManager implements Timeouts
{
	// TIMEOUTS CONSTANTS

	public final static TimePeriod FIVE_SECONDS = new TimePeriod(5 * 1000);
	public final static TimePeriod TEN_SECONDS = new TimePeriod(10 * 1000);
	public final static TimePeriod ONE_MINUTE = new TimePeriod(60 * 1000);

	// END OF TIMEOUTS CONSTANTS

	// IMPLEMENTING INTERFACE Timeouts

	public TimePeriod authorizationTimeout() {
		return Globals.getBooleanParameter("debug.enabled") ? ONE_MINUTE : TEN_SECONDS;
	}

	public TimePeriod defaultTimeout() {
		return ONE_MINUTE;
	}

	public TimePeriod listenNoMessageTimeout() {
		return ONE_MINUTE;
	}

	public TimePeriod listenRecallTime() {
		return FIVE_SECONDS;
	}

	public TimePeriod waitingForFreeCall() {
		return ONE_MINUTE;
	}

	// END OF INTERFACE IMPLEMENTATION
}
