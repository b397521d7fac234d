/*
 * Stand-in for the batch schema of the host, Ephesoft Transact, which no registry serves:
 * only the members that the plug-in, the runner and the tests call, mapped with JAXB.
 */
package com.ephesoft.dcma.batch.schema;

import javax.xml.bind.annotation.XmlType;

public class Row {

	private Columns columns;

	public Columns getColumns() { return columns; }
	public void setColumns(Columns columns) { this.columns = columns; }

	@XmlType(name = "rowColumns")
	public static class Columns extends HeaderRow.Columns {
	}
}
