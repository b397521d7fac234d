/*
 * Reports whether the regex occurs anywhere in the string, such as "\\d+" in "abc123", compiling
 * the pattern on every call.
 */
package de.talnovik.fellowtable2extractionplugin.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils  {
	public static boolean regexMatches(String matchString, String pattern) {
		boolean isMatched = Boolean.FALSE;
		Pattern compPattern = Pattern.compile(pattern);
		Matcher matcher = compPattern.matcher(matchString);

		if (matcher.find()) {
			isMatched = Boolean.TRUE;
		}
		return isMatched;
	}

}
