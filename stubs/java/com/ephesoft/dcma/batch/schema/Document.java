/*
 * Stand-in for the batch schema of the host, Ephesoft Transact, which no registry serves:
 * only the members that the plug-in, the runner and the tests call, mapped with JAXB.
 */
package com.ephesoft.dcma.batch.schema;

import java.util.ArrayList;
import java.util.List;

public class Document {

	private DocumentLevelFields documentLevelFields = new DocumentLevelFields();
	private Pages pages = new Pages();
	private DataTables dataTables;

	public DocumentLevelFields getDocumentLevelFields() { return documentLevelFields; }
	public Pages getPages() { return pages; }
	public DataTables getDataTables() { return dataTables; }
	public void setDataTables(DataTables dataTables) { this.dataTables = dataTables; }

	public static class DocumentLevelFields {
		private List<DocField> documentLevelField = new ArrayList<DocField>();
		public List<DocField> getDocumentLevelField() { return documentLevelField; }
	}

	public static class Pages {
		private List<Page> page = new ArrayList<Page>();
		public List<Page> getPage() { return page; }
	}

	public static class DataTables {
		private List<DataTable> dataTable = new ArrayList<DataTable>();
		public List<DataTable> getDataTable() { return dataTable; }
	}
}
