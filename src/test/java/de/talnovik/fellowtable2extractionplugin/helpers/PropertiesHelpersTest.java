/*
 * Checks how PropertiesHelpers reads the settings from FELLOWTABLE2_EXTRACTION.properties in a
 * temporary folder, and how it splits the "|"-separated list of filter field names.
 */
package de.talnovik.fellowtable2extractionplugin.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ephesoft.dcma.da.service.BatchClassPluginConfigService;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesHelpersTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsSettingsOnlyWhenSwitchedOn() throws IOException {
		BatchClassPluginConfigService service = new BatchClassPluginConfigService(folder.getRoot().getPath());
		Map<String, String> propsMap = new HashMap<String, String>();
		// No properties file exists yet, and getPluginPropertiesForBatch throws
		// UncheckedIOException in that case, yet the call is expected to return false.
		assertFalse(PropertiesHelpers.updatePluginProperties(propsMap, "BI1", service));

		writeSettings("fellowtable2.switch=OFF\nfellowtable2.service_url=http://localhost/\n");
		// When the switch is OFF, the result is false and the map stays empty, so no other
		// setting, such as the URL, is copied.
		assertFalse(PropertiesHelpers.updatePluginProperties(propsMap, "BI1", service));
		assertTrue(propsMap.isEmpty());

		writeSettings("fellowtable2.switch=ON\nfellowtable2.service_url=http://localhost/\nfellowtable2.service_key=k\n"
				+ "fellowtable2.templates_filter_dlf=Vendor\n");
		assertTrue(PropertiesHelpers.updatePluginProperties(propsMap, "BI1", service));
		// The switch is stored as "true", not as the "ON" written in the file.
		assertEquals("true", propsMap.get("fellowtable2.switch"));
		assertEquals("http://localhost/", propsMap.get("fellowtable2.service_url"));
		assertEquals("k", propsMap.get("fellowtable2.service_key"));
		assertEquals("Vendor", propsMap.get("fellowtable2.templates_filter_dlf"));
	}

	@Test
	public void splitsFilterDLFList() {
		// The service argument is null here, so splitting is expected to work without it. An empty
		// string gives an empty list, not a list holding one empty name.
		assertEquals(Arrays.asList("Vendor"), PropertiesHelpers.getEnabledDLFList("Vendor", "BC1", null));
		assertEquals(Arrays.asList("Vendor", "Country"), PropertiesHelpers.getEnabledDLFList("Vendor|Country", "BC1", null));
		assertTrue(PropertiesHelpers.getEnabledDLFList("", "BC1", null).isEmpty());
	}

	private void writeSettings(String settings) throws IOException {
		Files.write(folder.getRoot().toPath().resolve("FELLOWTABLE2_EXTRACTION.properties"),
				settings.getBytes(StandardCharsets.UTF_8));
	}
}
