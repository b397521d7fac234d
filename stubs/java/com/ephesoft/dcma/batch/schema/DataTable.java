/*
 * Stand-in for the batch schema of the host, Ephesoft Transact, which no registry serves:
 * only the members that the plug-in, the runner and the tests call, mapped with JAXB.
 */
package com.ephesoft.dcma.batch.schema;

import java.util.ArrayList;
import java.util.List;

public class DataTable {

	private String name;
	private HeaderRow headerRow;
	private Rows rows;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public HeaderRow getHeaderRow() { return headerRow; }
	public void setHeaderRow(HeaderRow headerRow) { this.headerRow = headerRow; }
	public Rows getRows() { return rows; }
	public void setRows(Rows rows) { this.rows = rows; }

	public static class Rows {
		private List<Row> row = new ArrayList<Row>();
		public List<Row> getRow() { return row; }
	}
}
