/*
 * Attaches one extracted table to each document of a batch by sending the document's source PDF,
 * its pages' HOCR text, its page range and filter field values to a web service. extractTables
 * walks the documents, collects filter values from their document level fields and resolves each
 * PDF under the batch's backup folder, then hands each document to processDocument.
 * processDocument derives a 1-based page range, joins the pages' HOCR text, calls getJSONTable,
 * and converts the chosen JSON table into a DataTable set on the document. Errors inside
 * processDocument are logged and leave that document's tables unchanged.
 */
package de.talnovik.fellowtable2extractionplugin.service;

import com.ephesoft.dcma.batch.schema.Batch;
import com.ephesoft.dcma.batch.schema.DataTable;
import com.ephesoft.dcma.batch.schema.DocField;
import com.ephesoft.dcma.batch.schema.Document;
import com.ephesoft.dcma.batch.schema.Page;
import com.ephesoft.dcma.batch.schema.SourceFile;
import com.ephesoft.dcma.util.logger.EphesoftLogger;
import com.ephesoft.dcma.util.logger.ScriptLoggerFactory;

import de.talnovik.fellowtable2extractionplugin.constants.EnumConstants;
import de.talnovik.fellowtable2extractionplugin.dao.WebServiceCredentials;
import de.talnovik.fellowtable2extractionplugin.helpers.BatchHelper;
import de.talnovik.fellowtable2extractionplugin.helpers.JSONTable2DocumentTableConverter;
import de.talnovik.fellowtable2extractionplugin.helpers.WebServiceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service to extract Table from PDF documents
 *
 */
public class TableExtractionServiceImpl implements TableExtractionService {

	/**
	 * LOGGER to logging
	 */
	private static final EphesoftLogger LOGGER = ScriptLoggerFactory.getLogger(TableExtractionServiceImpl.class);

	
	@Override
	public void extractTables(Batch batch, String hocrFileDirectory, List<String> filterDLFs, WebServiceCredentials wsc) {

		// Documents are handled one by one; failures inside processDocument are caught there, but
		// an exception thrown earlier in this loop stops the remaining documents.
		List<Document> documents = batch.getDocuments().getDocument();

		for (int i = 0; i < documents.size(); i++) {
			Document document = documents.get(i);
			Map<String, DocField> dlfMap = BatchHelper.storeDocFieldsInMap(document.getDocumentLevelFields()
					.getDocumentLevelField());
			
			
			List<String> filterFieldValues = new ArrayList<String>();
			
			for (String filterDLFName : filterDLFs) {
				// A null or empty filter name adds "" so that values stay in the same positions as
				// filterDLFs.
				String filterFieldValue = null != filterDLFName && !filterDLFName.isEmpty() ? BatchHelper.getDocFieldValueByFieldName(dlfMap,
						filterDLFName, "") : "";
				filterFieldValues.add(filterFieldValue);
			}

			// the source file is resolved by the page's source file id, not by document index
			String filePath = getSourceFilePath(batch, document);
			

			processDocument(document, hocrFileDirectory, filePath, filterFieldValues,wsc);
		}
	}

	/**
	 * A null pdfPath, from an unmatched source file id, makes new File throw, which the outer
	 * catch logs.
	 */
	public void processDocument(Document document, String hocrFileDirectory, String pdfPath,
			List<String> filterFieldValues, WebServiceCredentials wsc ) {
		try {
			LOGGER.info("Going to extract table from webservice for document: " + pdfPath);
			
			File inFile = new File(pdfPath);
			// A missing file is only logged; the request is still attempted.
			if (!inFile.exists()) {
				LOGGER.error("Input file is missing.");
			} 
			
			Map<String, org.jdom.Document> hocrPageMap = new HashMap<String, org.jdom.Document>();
			int startPage = -1;
			int endPage = -1;
			
			// Identifiers such as "PG3" become 3; the loop keeps the smallest and largest numbers,
			// and a non-numeric identifier throws into the outer catch.
			for (Page page : document.getPages().getPage()) {
				String pageNumStr = page.getIdentifier().replaceAll("PG", "");
				int pageNum = Integer.parseInt(pageNumStr);
				if (pageNum <= startPage || startPage == -1) {
					startPage = pageNum;
				}
				if (pageNum > endPage) {
					endPage = pageNum;
				}
			}
			// Shifts to 1-based numbering: pages PG0 to PG2 give start 1, end 3. With no pages
			// both stay -1 and become 0.
			startPage += 1;
			endPage += 1;
			
			String documentContent = "";
			try {
			LOGGER.info("Going to read HOCR Content: " + hocrFileDirectory);
			for(int i = 0; i < document.getPages().getPage().size(); i++){
				LOGGER.info("Going to read HOCR Content for page " + i);
				Page page = document.getPages().getPage().get(i);
				String content =  getHocrStringContent(hocrPageMap, page, hocrFileDirectory);
				// Pages are separated by one blank line, with no separator before the first page.
				if(documentContent.length() > 0){
					documentContent += "\n\n";
				}
				documentContent += content;
			}
			LOGGER.info("HOCR Content " + documentContent);
			
			} catch(Exception e){
				LOGGER.error(e, "An exception occurred getting ");
				e.printStackTrace();
			}

		
			// If HOCR reading failed above, documentContent holds only the pages read before the
			// failure, and the request still goes out.
			JSONArray table = getJSONTable(wsc, inFile, startPage, endPage, documentContent, filterFieldValues);
			
			if(table == null){
				LOGGER.info("No table found for document: " + pdfPath);
				return;
			} 
			
			LOGGER.info("Received table: " + table.toString());	
			
			
			LOGGER.info("Going to convert extracted table to data table");
			DataTable dtable = JSONTable2DocumentTableConverter.getDocumentTable(table);
			LOGGER.info("Data table converted. Going to add to document.");
			// The new container holds only this table and is set on the document in place of its
			// current data tables.
			Document.DataTables tables = new Document.DataTables();
			tables.getDataTable().add(dtable);
			document.setDataTables(tables);
			LOGGER.info("Data table added to document.");
		} catch (Exception e) {
			LOGGER.error(e, "An exception occurred added extracted table to document");
			e.printStackTrace();
		}
		return;
	}

	

	/**
	 * Returns the first non-empty table found at index 0 of "mapped"."lattice", then "stream",
	 * then "ai", in that order. Missing keys, wrong JSON types and service errors all end in null.
	 */
	private JSONArray getJSONTable(WebServiceCredentials wsc, File inFile, int startPage, int endPage, String hocrContent, List<String> filterFieldValues) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// The list is passed to join as a single element, so its toString "[INV1, DE]" becomes
			// "INV1, DE" once the brackets are stripped.
			params.put("filters", StringUtils.join(filterFieldValues).replace("[", "").replace("]", ""));
			
			params.put("hocr_content", hocrContent);
			params.put("start_page", "" + startPage);
			params.put("end_page", "" + endPage);
			 
			String responseJson = WebServiceHelper.sendFile(wsc, inFile, params);

			LOGGER.info("Table Extraction results: ", responseJson);

			JSONObject obj = new JSONObject(responseJson);
			
			if(!obj.has("mapped") || obj.isNull("mapped")){
				return null;
			}
			
			JSONObject mappedobj = obj.getJSONObject("mapped");
			
			if(mappedobj == null) {
				return null;
			}  
			
			if(mappedobj.has("lattice") && !mappedobj.isNull("lattice")){
				// A value that is not an array throws ClassCastException, which the generic catch
				// below turns into null.
				JSONArray latticeObj = (JSONArray)mappedobj.get("lattice");
				
				// Only the first entry is examined: if it is an empty table, the next key is tried
				// even when later entries hold tables.
				if(latticeObj.length() > 0){
					
					JSONArray latticeTable  = (JSONArray)latticeObj.get(0);
					if(latticeTable.length() > 0){
						return latticeTable;
					}
				}
				
			} 
			
			if(mappedobj.has("stream") && !mappedobj.isNull("stream")){
				JSONArray streamObj = (JSONArray)mappedobj.get("stream");
				
				if(streamObj.length() > 0){
					
					JSONArray streamTable  = (JSONArray)streamObj.get(0);
					if(streamTable.length() > 0){
						return streamTable;
					}
				}
				
			}
			
			if(mappedobj.has("ai") && !mappedobj.isNull("ai")){
				JSONArray aiObj = (JSONArray)mappedobj.get("ai");
				
				if(aiObj.length() > 0){
					
					JSONArray aiTable  = (JSONArray)aiObj.get(0);
					if(aiTable.length() > 0){
						return aiTable;
					}
				}
				
			}
			 
		} catch (JSONException e) {
			LOGGER.error(e, "An exception while getting table from response JSON ", inFile.getName(), ": ", e.getMessage());
			e.printStackTrace();
		} catch(Exception e){
			LOGGER.error(e, "An exception while getting table from webservice", inFile.getName(), ": ", e.getMessage());
			e.printStackTrace();
			
		}

		return null;
	}
	  
	 
	private String getSourceFilePath(final Batch batch, final Document document) {
		// The first page's source file stands for the whole document; a document without pages
		// makes get(0) throw out of extractTables.
		String sourceFileID = document.getPages().getPage().get(0).getSourceFileID();
		return getSourceFilePath(batch, sourceFileID);

	}

	private String getSourceFilePath(final Batch batch, final String fileID) {

		// Source PDFs are looked up in the "_backup" subfolder of the batch's UNC folder.
		final String sourceFileDirectory = batch.getUNCFolderPath() + File.separator + "_backup";

		final List<SourceFile> sourceFiles = batch.getSourceFiles().getSourceFile();

		for (SourceFile sourceFile : sourceFiles) {
			String id = sourceFile.getId();
			if (id.equals(fileID)) {
				String sourceFilePath = sourceFileDirectory + File.separator + sourceFile.getSourceFileName();
				return sourceFilePath;
			}
		}
		// No matching id yields null, which processDocument's File constructor rejects.
		return null;
	}

	public String getHocrStringContent(Map<String, org.jdom.Document> hocrPageMap, Page page, String hocrFileDirectory) {
		org.jdom.Document hocrDoc = getHocrDoc(hocrPageMap, page, hocrFileDirectory);

		Element hocrContent;
		try {
			// A null document or a missing node leads into the catch, so any unreadable page
			// contributes "".
			hocrContent = (Element) XPath.selectSingleNode(hocrDoc, EnumConstants.HOCR_CONTENT_XPATH.getStringValue());
			return hocrContent.getText();
		} catch (JDOMException | NullPointerException e) {
			LOGGER.error("HOCR File appears to be faulty (missing HOCR Content Block) skipping processing");
		}
		return "";
	}

	/**
	 * Caches parsed HOCR per page identifier in hocrPageMap, which lives for one processDocument
	 * call. A failed read stores nothing and returns null.
	 */
	private org.jdom.Document getHocrDoc(Map<String, org.jdom.Document> hocrPageMap, Page page, String hocrFileDirectory) {
		org.jdom.Document hocrDoc = null;

		String hocrFilePath = null;
		try {
			if (!hocrPageMap.containsKey(page.getIdentifier())) {
				hocrFilePath = hocrFileDirectory + File.separator + page.getHocrFileName();
				hocrDoc = de.talnovik.fellowtable2extractionplugin.utils.StringUtils.readXml(hocrFilePath);
				hocrPageMap.put(page.getIdentifier(), hocrDoc);
			}
			// Read back from the map so that cached and freshly parsed documents take the same
			// path.
			hocrDoc = hocrPageMap.get(page.getIdentifier());
		} catch (Exception exp) {
			LOGGER.error("Error getting HOCR file at ", hocrFilePath);
		}
		return hocrDoc;
	} 
}
