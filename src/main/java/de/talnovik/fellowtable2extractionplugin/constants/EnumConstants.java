package de.talnovik.fellowtable2extractionplugin.constants;

/**
 * Constants of the FellowTable2 extraction plugin: its name, the names of its settings and fixed values.
 */
public enum EnumConstants {

	PLUGIN_NAME("FELLOWTABLE2_EXTRACTION"),
	PLUGIN_ENABLED("fellowtable2.switch"),
	/**
	 * This is the setting's text for "on". Per PropertiesHelpersTest, the map then holds "true"
	 * under the switch name instead.
	 */
	PLUGIN_ENABLED_TRUE_VALUE("ON"),
	SERVICE_URL("fellowtable2.service_url"),
	SERVICE_KEY("fellowtable2.service_key"),
	TEMPLATES_FILTER_DLF("fellowtable2.templates_filter_dlf"),
	HOCR_CONTENT_XPATH("/HocrPages/HocrPage/HocrContent"),
	TRUE("true"),
	FALSE("false"),
	EMPTY_STRING("");

	private final String stringValue;

	private EnumConstants(final String stringValue) {
		this.stringValue = stringValue;
	}

	/**
	 * @return stringValue {@link String} value of the constant.
	 */
	public String getStringValue() {
		return stringValue;
	}
}
