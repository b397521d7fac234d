/*
 * Stand-in for the batch schema of the host, Ephesoft Transact, which no registry serves:
 * only the members that the plug-in, the runner and the tests call, mapped with JAXB.
 */
package com.ephesoft.dcma.batch.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Batch")
public class Batch {

	private String batchInstanceIdentifier;
	private String batchClassIdentifier;
	private String uncFolderPath;
	private SourceFiles sourceFiles = new SourceFiles();
	private Documents documents = new Documents();

	public String getBatchInstanceIdentifier() { return batchInstanceIdentifier; }
	public String getBatchClassIdentifier() { return batchClassIdentifier; }
	public String getUNCFolderPath() { return uncFolderPath; }
	public SourceFiles getSourceFiles() { return sourceFiles; }
	public Documents getDocuments() { return documents; }

	public static class SourceFiles {
		private List<SourceFile> sourceFile = new ArrayList<SourceFile>();
		public List<SourceFile> getSourceFile() { return sourceFile; }
	}

	public static class Documents {
		private List<Document> document = new ArrayList<Document>();
		public List<Document> getDocument() { return document; }
	}
}
