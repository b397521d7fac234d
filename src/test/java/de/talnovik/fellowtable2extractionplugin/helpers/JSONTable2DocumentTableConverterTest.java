/*
 * Checks how a JSON array of row objects is turned into a DataTable: where the header comes from,
 * how long values are cut, and that non-string values are rejected.
 */
package de.talnovik.fellowtable2extractionplugin.helpers;

import static org.junit.Assert.assertEquals;

import com.ephesoft.dcma.batch.schema.DataTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;

public class JSONTable2DocumentTableConverterTest {

	@Test
	public void takesHeaderFromFirstRowAndCutsLongValues() {
		String longValue = "0123456789012345678901234567890123456789012345678901234567890123456789";
		// The header comes from the first row only, so "Extra" in the second row adds no header
		// column. The 70-char value is expected to be cut to its first 50 chars, yet the second
		// row keeps both of its columns.
		DataTable table = JSONTable2DocumentTableConverter.getDocumentTable(
				new JSONArray("[{\"Item\":\"" + longValue + "\"},{\"Item\":\"Toner\",\"Extra\":\"x\"}]"));

		assertEquals(1, table.getHeaderRow().getColumns().getColumn().size());
		assertEquals("Item", table.getHeaderRow().getColumns().getColumn().get(0).getName());
		assertEquals(longValue.substring(0, 50), table.getRows().getRow().get(0).getColumns().getColumn().get(0).getValue());
		assertEquals(2, table.getRows().getRow().get(1).getColumns().getColumn().size());
	}

	@Test(expected = JSONException.class)
	public void failsOnValueThatIsNoString() {
		// The number 3 is expected to raise JSONException rather than be turned into text.
		JSONTable2DocumentTableConverter.getDocumentTable(new JSONArray("[{\"Qty\":3}]"));
	}
}
