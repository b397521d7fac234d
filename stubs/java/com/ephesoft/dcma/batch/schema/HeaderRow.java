/*
 * Stand-in for the batch schema of the host, Ephesoft Transact, which no registry serves:
 * only the members that the plug-in, the runner and the tests call, mapped with JAXB.
 */
package com.ephesoft.dcma.batch.schema;

import java.util.ArrayList;
import java.util.List;

public class HeaderRow {

	private Columns columns;

	public Columns getColumns() { return columns; }
	public void setColumns(Columns columns) { this.columns = columns; }

	public static class Columns {
		private List<Column> column = new ArrayList<Column>();
		public List<Column> getColumn() { return column; }
	}
}
