/*
 * Defines the contract for adding web-service-extracted tables to a batch's documents, given HOCR
 * files, filter field names and credentials.
 */
package de.talnovik.fellowtable2extractionplugin.service;

import com.ephesoft.dcma.batch.schema.Batch;

import de.talnovik.fellowtable2extractionplugin.dao.WebServiceCredentials;

import java.util.List;

public interface TableExtractionService {
	
	public void extractTables(final Batch batch,final String hocrFileDirectory, final List<String> filterDLFs, WebServiceCredentials wsc);

}
