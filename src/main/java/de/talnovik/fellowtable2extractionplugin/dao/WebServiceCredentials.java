package de.talnovik.fellowtable2extractionplugin.dao;

/**
 * URL and API key of the table extraction web service.
 */
public class WebServiceCredentials {

	/**
	 * Nothing checks either value. A setting missing from the plug-in settings reaches here as
	 * null.
	 */
	private final String serviceURL;

	private final String apiKey;

	/**
	 * @param serviceURL {@link String} URL the documents are posted to.
	 * @param apiKey {@link String} key sent as bearer token.
	 */
	public WebServiceCredentials(final String serviceURL, final String apiKey) {
		this.serviceURL = serviceURL;
		this.apiKey = apiKey;
	}

	public String getServiceURL() {
		return serviceURL;
	}

	public String getApiKey() {
		return apiKey;
	}
}
