package de.talnovik.fellowtable2extractionplugin.utils;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Class with utility methods for String
 *  
 *
 */
public class StringUtils {

	/**
	 * @param text String to be changed to integer.
	 * @return a integer value from the string
	 */
	public static int getTextAsInt(final String text) {
		// Unparsable or null text gives 0.
		int value = 0;
		try {
			value = Integer.parseInt(text);
		} catch (NumberFormatException nfe) {

		}
		return value;
	}

	/**
	 * @param text String to be changed to float.
	 * @return a float value from the string
	 */
	public static float getTextAsFloat(final String text) {

		// Float.parseFloat throws NullPointerException on null, hence the second catch. Both cases
		// give 0.0.
		float value = 0.0f;
		try {
			value = Float.parseFloat(text);
		} catch (NumberFormatException nfe) {

		} catch (NullPointerException e) {

		}
		return value;
	}

	/**
	 * @param text String to be changed to BigInteger.
	 * @return a BigInteger value from the string
	 */
	public static BigInteger getTextAsBigInt(final String text) {
		// Unparsable text gives ZERO.
		BigInteger value = BigInteger.ZERO;
		try {
			value = new BigInteger(text);
		} catch (NumberFormatException nfe) {

		}
		return value;
	}
	
	/**
	 * Throws instead of returning null when the file cannot be read or parsed.
	 */
	public static Document readXml(final String path) throws JDOMException, IOException {
		final File filePath = new File(path);
		final SAXBuilder builder = new SAXBuilder();
		// external entities are not resolved
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// JDOM sets external-general-entities to its expand flag when it builds
		builder.setExpandEntities(false);
		return builder.build(filePath);
		
	}

}
