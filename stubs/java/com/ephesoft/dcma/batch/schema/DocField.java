/*
 * Stand-in for the batch schema of the host, Ephesoft Transact, which no registry serves:
 * only the members that the plug-in, the runner and the tests call, mapped with JAXB.
 */
package com.ephesoft.dcma.batch.schema;

public class DocField {

	private String name;
	private String value;

	public String getName() { return name; }
	public String getValue() { return value; }
}
