/*
 * Stand-in for the logger of the host, Ephesoft Transact, which no registry serves:
 * writes each message, its parts joined, to standard output.
 */
package com.ephesoft.dcma.util.logger;

public class EphesoftLogger {

	private final String name;

	EphesoftLogger(final String name) {
		this.name = name;
	}

	public void info(final String... parts) {
		System.out.println("INFO  " + name + " - " + String.join("", parts));
	}

	public void error(final String... parts) {
		System.out.println("ERROR " + name + " - " + String.join("", parts));
	}

	public void error(final Throwable throwable, final String... parts) {
		error(String.join("", parts) + " " + throwable);
	}
}
