/*
 * Stand-in for the logger factory of the host, Ephesoft Transact, which no registry serves.
 */
package com.ephesoft.dcma.util.logger;

public class ScriptLoggerFactory {

	public static EphesoftLogger getLogger(final Class<?> loggedClass) {
		return new EphesoftLogger(loggedClass.getSimpleName());
	}
}
