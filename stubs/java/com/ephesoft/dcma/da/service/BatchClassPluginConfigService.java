/*
 * Stand-in for the plug-in configuration service of the host, Ephesoft Transact, which no registry serves:
 * reads a plug-in's settings from <local folder>/<plug-in name>.properties.
 */
package com.ephesoft.dcma.da.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class BatchClassPluginConfigService {

	private final String localFolderLocation;

	public BatchClassPluginConfigService(final String localFolderLocation) {
		this.localFolderLocation = localFolderLocation;
	}

	public Map<String, String> getPluginPropertiesForBatch(final String batchInstanceIdentifier, final String pluginName) {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(new File(localFolderLocation, pluginName + ".properties"))) {
			properties.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Map<String, String> propsMap = new HashMap<String, String>();
		for (String name : properties.stringPropertyNames()) {
			propsMap.put(name, properties.getProperty(name));
		}
		return propsMap;
	}
}
