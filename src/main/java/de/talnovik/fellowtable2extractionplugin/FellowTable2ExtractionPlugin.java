package de.talnovik.fellowtable2extractionplugin;

import com.ephesoft.dcma.batch.schema.Batch;
import com.ephesoft.dcma.batch.service.BatchSchemaService;
import com.ephesoft.dcma.da.service.BatchClassPluginConfigService;
import com.ephesoft.dcma.util.logger.EphesoftLogger;
import com.ephesoft.dcma.util.logger.ScriptLoggerFactory;

import de.talnovik.fellowtable2extractionplugin.constants.EnumConstants;
import de.talnovik.fellowtable2extractionplugin.dao.WebServiceCredentials;
import de.talnovik.fellowtable2extractionplugin.helpers.PropertiesHelpers;
import de.talnovik.fellowtable2extractionplugin.service.TableExtractionService;
import de.talnovik.fellowtable2extractionplugin.service.TableExtractionServiceImpl;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plugin class called by the host for one batch instance: extracts the tables of its documents
 * through the table extraction web service.
 */
public class FellowTable2ExtractionPlugin {

	private static final EphesoftLogger LOGGER = ScriptLoggerFactory.getLogger(FellowTable2ExtractionPlugin.class);

	private final BatchSchemaService batchSchemaService;

	private final BatchClassPluginConfigService batchClassPluginConfigService;

	/**
	 * The service is fixed here and cannot be handed in, so this class always calls
	 * TableExtractionServiceImpl.
	 */
	private final TableExtractionService tableExtractionService = new TableExtractionServiceImpl();

	/**
	 * @param batchSchemaService {@link BatchSchemaService} handed in by the host.
	 * @param batchClassPluginConfigService {@link BatchClassPluginConfigService} handed in by the host.
	 */
	public FellowTable2ExtractionPlugin(BatchSchemaService batchSchemaService,
			BatchClassPluginConfigService batchClassPluginConfigService) {
		this.batchSchemaService = batchSchemaService;
		this.batchClassPluginConfigService = batchClassPluginConfigService;
	}

	/**
	 * Method to extract the tables of all documents of the batch and save the batch.
	 * 
	 * @param batchInstanceID {@link String}
	 */
	public void execute(String batchInstanceID) {

		// updatePluginProperties fills this map and returns false when the settings are missing or
		// switched off. In that case the batch is neither read nor saved, so its XML stays byte
		// for byte as it was.
		Map<String, String> propsMap = new HashMap<String, String>();
		if (!PropertiesHelpers.updatePluginProperties(propsMap, batchInstanceID, batchClassPluginConfigService)) {
			LOGGER.info(EnumConstants.PLUGIN_NAME.getStringValue(), " Plugin is switched off for batch ", batchInstanceID);
			return;
		}

		Batch batch = batchSchemaService.getBatch(batchInstanceID);
		// The filter setting is pipe separated, so "Vendor|Country" gives [Vendor, Country] and an
		// empty value gives an empty list.
		List<String> filterDLFs = PropertiesHelpers.getEnabledDLFList(
				propsMap.get(EnumConstants.TEMPLATES_FILTER_DLF.getStringValue()), batch.getBatchClassIdentifier(),
				batchSchemaService);
		WebServiceCredentials wsc = new WebServiceCredentials(propsMap.get(EnumConstants.SERVICE_URL.getStringValue()),
				propsMap.get(EnumConstants.SERVICE_KEY.getStringValue()));
		// A local folder /data and batch BI1 give /data/BI1, with the platform's separator.
		String hocrFileDirectory = batchSchemaService.getLocalFolderLocation() + File.separator + batchInstanceID;

		// extractTables only changes the batch in memory. Nothing is stored unless updateBatch
		// follows.
		tableExtractionService.extractTables(batch, hocrFileDirectory, filterDLFs, wsc);
		batchSchemaService.updateBatch(batch);
	}
}
