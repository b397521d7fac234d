/*
 * Checks three things: StringUtils number parsing, that StringUtils.readXml leaves external
 * entities unexpanded, and that RegexUtils.regexMatches finds a pattern anywhere in a string.
 */
package de.talnovik.fellowtable2extractionplugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * {@link StringUtils} and {@link RegexUtils}.
 */
public class UtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void numbersFallBackToZeroOnText() {
		// Text that is not a plain number, including null and "1,5x", is expected to give zero
		// rather than throw.
		assertEquals(12, StringUtils.getTextAsInt("12"));
		assertEquals(0, StringUtils.getTextAsInt("12a"));
		assertEquals(0f, StringUtils.getTextAsFloat("1,5x"), 0f);
		assertEquals(0f, StringUtils.getTextAsFloat(null), 0f);
		assertEquals(BigInteger.ZERO, StringUtils.getTextAsBigInt("ten"));
	}

	@Test
	public void readXmlDoesNotResolveExternalEntities() throws Exception {
		File secret = folder.newFile("secret.txt");
		Files.write(secret.toPath(), "SECRET".getBytes(StandardCharsets.UTF_8));
		File xml = folder.newFile("in.xml");
		// The DOCTYPE declares entity e as the temporary file's URI. The expected text "a" means
		// the file's content is not inserted.
		String content = "<!DOCTYPE r [<!ENTITY e SYSTEM \"" + secret.toURI() + "\">]><r>a&e;</r>";
		Files.write(xml.toPath(), content.getBytes(StandardCharsets.UTF_8));
		assertEquals("a", StringUtils.readXml(xml.getPath()).getRootElement().getText());
	}

	@Test
	public void regexMatchesFindsPatternInString() {
		// "Invoice 1001" matches \d+, so the pattern is searched inside the string rather than
		// matched against all of it.
		assertTrue(RegexUtils.regexMatches("Invoice 1001", "\\d+"));
		assertFalse(RegexUtils.regexMatches("Invoice", "\\d+"));
	}
}
