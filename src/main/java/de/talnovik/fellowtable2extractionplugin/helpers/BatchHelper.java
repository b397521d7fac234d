package de.talnovik.fellowtable2extractionplugin.helpers;

import com.ephesoft.dcma.batch.schema.DocField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchHelper {
	
	
	/**
	 * Utility method to store all document fields in a hash map for key value pairs.
	 * 
	 * @param documentLevelFieldList {@link List<DocField>}
	 * @return docFieldMap {@link Map(String,DocField)} Map containing all fields.
	 */
	public static Map<String, DocField> storeDocFieldsInMap(List<DocField> documentLevelFieldList) {
		Map<String, DocField> fieldMap = new HashMap<String, DocField>();

		// A null list gives an empty map, so callers never receive null.
		if (null != documentLevelFieldList) {
			for (DocField docField : documentLevelFieldList) {
				// Field names are the keys: if two fields share a name, the later one replaces the
				// earlier.
				fieldMap.put(docField.getName(), docField);
			}
		}
		return fieldMap;
	}
	
	
	/**
	 * Utility function to get value of given docField in the document check
	 * for null/empty
	 * 
	 * @param docField reference to the input document field
	 * @param defaultString default string value supplied.
	 * @return String value for the supplied field in document
	 */
	public static String getDocFieldValue(DocField docField, String defaultString) {
		if (null == docField) {
			return defaultString;
		}
		// The default applies only when the field itself is missing. A present field's value is
		// returned unchanged.
		return docField.getValue();
	}
	
	
	/**
	 * Utility function to return document field value for supplied field name.
	 * 
	 * @param docFieldMap input all doc fields mapped w.r.t. field names
	 * @param fieldName input field name whose field value is to be fetched.
	 * @param defaultString default string value supplied.
	 * @return String field value for the supplied fied in doc.
	 */
	public static String getDocFieldValueByFieldName(Map<String, DocField> docFieldMap, String fieldName,
			String defaultString) {
		// The default is returned when the map is null or holds no field of that name.
		String docFieldValue = defaultString;
		if (null != docFieldMap) {
			DocField docField = docFieldMap.get(fieldName);
			if (null != docField) {
				docFieldValue = docField.getValue();
			}
		}
		return docFieldValue;
	}
}
