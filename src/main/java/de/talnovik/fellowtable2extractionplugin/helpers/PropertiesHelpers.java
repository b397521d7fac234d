package de.talnovik.fellowtable2extractionplugin.helpers;

import com.ephesoft.dcma.batch.service.BatchSchemaService;
import com.ephesoft.dcma.da.service.BatchClassPluginConfigService;
import com.ephesoft.dcma.util.logger.EphesoftLogger;
import com.ephesoft.dcma.util.logger.ScriptLoggerFactory;

import de.talnovik.fellowtable2extractionplugin.constants.EnumConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Class for helper functions for properties from user input.
 */
public class PropertiesHelpers {

	private static final EphesoftLogger LOGGER = ScriptLoggerFactory.getLogger(PropertiesHelpers.class);


	
	/**
	 * Method to update the input properties map from user input.
	 * 
	 * @param propsMap {@link Map<String, String>}
	 * @param batchInstanceID {@link String}
	 * @param batchClassPluginConfigService  {@link BatchClassPluginConfigService}
	 * @return isAllPropsSet {@link Boolean} indicating properties set.
	 */
	public static boolean updatePluginProperties(Map<String, String> propsMap, String batchInstanceID,
			BatchClassPluginConfigService batchClassPluginConfigService) {

		
		// This becomes true only on the enabled branch. A disabled plugin returns false and leaves
		// propsMap unchanged.
		boolean isAllPropsSet = Boolean.FALSE;

		// A missing or blank setting falls back to FALSE, which is then compared against the
		// enabled marker value.
		String propValue = getPropertyValue(EnumConstants.PLUGIN_ENABLED.getStringValue(), batchInstanceID,
				batchClassPluginConfigService, EnumConstants.FALSE.getStringValue());

		if (propValue.equals(EnumConstants.PLUGIN_ENABLED_TRUE_VALUE.getStringValue())) {

			// The map stores the TRUE constant, not the raw configured value.
			propsMap.put(EnumConstants.PLUGIN_ENABLED.getStringValue(), EnumConstants.TRUE.getStringValue());

			propValue = getPropertyValue(EnumConstants.SERVICE_URL.getStringValue(), batchInstanceID,
					batchClassPluginConfigService, EnumConstants.EMPTY_STRING.getStringValue());

			propsMap.put(EnumConstants.SERVICE_URL.getStringValue(), propValue);
			LOGGER.info("Rules"+propValue);

			propValue = getPropertyValue(EnumConstants.TEMPLATES_FILTER_DLF.getStringValue(), batchInstanceID,
					batchClassPluginConfigService, EnumConstants.EMPTY_STRING.getStringValue());
			propsMap.put(EnumConstants.TEMPLATES_FILTER_DLF.getStringValue(), propValue);
			LOGGER.info("TEMPLATES_FILTER_DLF: " +propValue);

			propValue = getPropertyValue(EnumConstants.SERVICE_KEY.getStringValue(), batchInstanceID,
					batchClassPluginConfigService, EnumConstants.EMPTY_STRING.getStringValue());
			propsMap.put(EnumConstants.SERVICE_KEY.getStringValue(), propValue);
			// The key itself is a secret and is not written to the log.
			LOGGER.info("SERVICE_KEY set: " + (null != propValue && !propValue.isEmpty()));

			// True means the plugin is enabled and the keys were written. It does not mean their
			// values are non-empty, since empty strings count as set.
			isAllPropsSet = Boolean.TRUE;
		}

		return isAllPropsSet;
	}


	/**
	 * Utility method for extracting value associated with given keys from
	 * plugin properties UI.
	 * 
	 * @param pluginConfigName {@link String} value of supplied key name
	 * @param batchInstanceID {@link String}
	 * @param batchClassPluginConfigService  {@link BatchClassPluginConfigService}
	 * @param defaultValue {@link String} default value to be set.
	 * @return propValue {@link String} value for key
	 */
	private static String getPropertyValue(String pluginConfigName, String batchInstanceID,
			BatchClassPluginConfigService batchClassPluginConfigService, String defaultValue) {

		String propValue;
		try {
			propValue = batchClassPluginConfigService
					.getPluginPropertiesForBatch(batchInstanceID, EnumConstants.PLUGIN_NAME.getStringValue())
					.get(pluginConfigName);
			// A whitespace-only value counts as missing. A non-blank value is returned untrimmed.
			if ( null == propValue || propValue.trim().isEmpty()) {
				propValue = defaultValue;
			}
		} catch (Exception e) {
			// Any failure while reading the configuration gives the empty string, not the supplied
			// default.
			propValue = EnumConstants.EMPTY_STRING.getStringValue();
		}
		return propValue;
	}
	
	

	
	/**
	 *  Method to return enabled DLF types for the batch class
	 *  from include DLF Types property.
	 *  
	 * @param rawDLFList  {@link String}
	 * @param batchClassID {@link String}
	 * @param batchSchemaService {@link BatchSchemaService}
	 * @return dlfList {@link List<String>} List of enabled DLFs for batch class.
	 */
	public static List<String> getEnabledDLFList(String rawDLFList, String batchClassID,
			BatchSchemaService batchSchemaService) {

		List<String> dlfList = new ArrayList<String>();
		// A null or empty input gives an empty list and logs an error.
		if (null != rawDLFList && !rawDLFList.isEmpty()) {
			if (rawDLFList.contains("|")) {
				// The split is on a literal pipe and entries are not trimmed. For example, "A|B"
				// gives [A, B] and "A||B" gives [A, , B], while trailing empty entries are dropped
				// by String.split. The copy keeps the list mutable.
				dlfList = new ArrayList<String>(Arrays.asList(rawDLFList.split("\\|")));
			} else {
				dlfList.add(rawDLFList);
			}
		}else {
			LOGGER.error("Empty DLF List Value whilst executing "+ EnumConstants.PLUGIN_NAME.getStringValue()+ " Plugin: "+rawDLFList);
		}

		return dlfList;
	}



}
