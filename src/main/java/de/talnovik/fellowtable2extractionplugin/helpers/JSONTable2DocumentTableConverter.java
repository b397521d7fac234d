/*
 * Converts a JSON array of row objects into a DataTable named "InvoiceTable". getDocumentTable
 * first reads header names, then builds the header row, then adds one Row per array element whose
 * columns come from that element's own keys. Values are cut to MAX_LENGTH characters.
 */
package de.talnovik.fellowtable2extractionplugin.helpers;

import com.ephesoft.dcma.batch.schema.Column;
import com.ephesoft.dcma.batch.schema.DataTable;
import com.ephesoft.dcma.batch.schema.HeaderRow;
import com.ephesoft.dcma.batch.schema.Row;
import com.ephesoft.dcma.util.logger.EphesoftLogger;
import com.ephesoft.dcma.util.logger.ScriptLoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONTable2DocumentTableConverter {

    private static final EphesoftLogger LOGGER = ScriptLoggerFactory.getLogger(JSONTable2DocumentTableConverter.class);

    /**
     * Upper bound on each cell value's length in populateRows; an 80-character value keeps only
     * its first 50 characters.
     */
    private static final int MAX_LENGTH = 50;


    public static DataTable getDocumentTable(JSONArray jsonTable) throws JSONException{

        DataTable table = new DataTable();

        table.setName("InvoiceTable");

        try {

            List<String> colNames = getHeaderColumns(jsonTable);

            populateHeader(table,colNames);
            populateRows(table,jsonTable);


        } catch (JSONException e) {

            LOGGER.error("Error converting JSON table to DataTable. " + e.getMessage());
            e.printStackTrace();
            // Rethrowing after logging means the caller gets the exception instead of a partly
            // filled table.
            throw e;

        }

        return table;
    }


    private static void populateHeader(DataTable table, List<String> headers) {

        HeaderRow headerRow = new HeaderRow();
        HeaderRow.Columns cols = new HeaderRow.Columns();

        for (String colName : headers) {
            Column headerCol = new Column();
            headerCol.setName(colName);
            cols.getColumn().add(headerCol);
        }

        headerRow.setColumns(cols);

        table.setHeaderRow(headerRow);

    }


    private static void populateRows(DataTable table, JSONArray rows) throws JSONException {

        DataTable.Rows dtrows = new DataTable.Rows();

        for (int i = 0;i< rows.length();i++) {

            Row dtrow = new Row();
            Row.Columns cols = new Row.Columns();
            // getJSONObject throws a JSONException if this element is not a JSON object, which
            // aborts the whole conversion.
            JSONObject row = rows.getJSONObject(i);
            Iterator<String> keys = row.keys();

            // Columns follow this row's own key set and iteration order; nothing here matches them
            // against the header names.
            while (keys.hasNext()) {
                String key = keys.next();
                Column col = new Column();
                String val = row.getString(key);
                // Math.min keeps the end index within range for short values, so "abc" stays "abc"
                // instead of throwing.
                val = val.substring(0,Math.min(MAX_LENGTH, val.length()));
                col.setName(key);
                col.setValue(val);
                cols.getColumn().add(col);
            }

            dtrow.setColumns(cols);
            dtrows.getRow().add(dtrow);

        }

        table.setRows(dtrows);

    }


    // Header columns are taken from the keys of the first row only.
    private static List<String> getHeaderColumns(JSONArray table) throws JSONException{


        List<String> columnsList = new ArrayList<String>();

        // An empty array gives an empty header list, and populateRows then sets an empty Rows
        // element.
        if (table.length() > 0) {
            JSONObject row = table.getJSONObject(0);
            System.out.println(row);
            Iterator<String> keys = row.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                columnsList.add(key);
            }
        }

        return columnsList;

    }

}
