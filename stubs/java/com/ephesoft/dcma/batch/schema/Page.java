/*
 * Stand-in for the batch schema of the host, Ephesoft Transact, which no registry serves:
 * only the members that the plug-in, the runner and the tests call, mapped with JAXB.
 */
package com.ephesoft.dcma.batch.schema;

public class Page {

	private String identifier;
	private String sourceFileID;
	private String hocrFileName;

	public String getIdentifier() { return identifier; }
	public String getSourceFileID() { return sourceFileID; }
	public String getHocrFileName() { return hocrFileName; }
}
