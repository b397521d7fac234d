/*
 * Runs TableExtractionServiceImpl on the sample batch from stubs/sample, with filter fields Vendor
 * and Country, key "key" and RecordingServer answering with JSON chosen by each test. The tests
 * check which of the lattice, stream and ai tables in "mapped" is taken, that a null mapping
 * stores no table, which multipart fields are sent, and that a page lacking its HOCR file does not
 * remove the pages that have one.
 */
package de.talnovik.fellowtable2extractionplugin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ephesoft.dcma.batch.schema.Batch;
import com.ephesoft.dcma.batch.service.BatchSchemaService;

import de.talnovik.fellowtable2extractionplugin.RecordingServer;
import de.talnovik.fellowtable2extractionplugin.dao.WebServiceCredentials;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Rules of {@link TableExtractionServiceImpl} on the sample batch, against a server that answers the test's JSON.
 */
public class TableExtractionServiceImplTest {

	@Rule
	public final TemporaryFolder hocrFolder = new TemporaryFolder();

	private final RecordingServer server = new RecordingServer();

	public TableExtractionServiceImplTest() throws IOException {
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void takesLatticeBeforeStreamBeforeAi() {
		// Lattice wins when it has a row. A lattice whose first table is empty falls through to
		// stream. An empty lattice with a null stream falls through to ai.
		assertEquals("L", extractFirstValue("{\"lattice\":[[{\"c\":\"L\"}]],\"stream\":[[{\"c\":\"S\"}]],\"ai\":[[{\"c\":\"A\"}]]}"));
		assertEquals("S", extractFirstValue("{\"lattice\":[[]],\"stream\":[[{\"c\":\"S\"}]],\"ai\":[[{\"c\":\"A\"}]]}"));
		assertEquals("A", extractFirstValue("{\"lattice\":[],\"stream\":null,\"ai\":[[{\"c\":\"A\"}]]}"));
	}

	@Test
	public void mappedNullLeavesDocumentWithoutTable() {
		// With "mapped" null, getDataTables stays null instead of becoming an empty list.
		assertNull(extract("{\"mapped\":null}").getDocuments().getDocument().get(0).getDataTables());
	}

	@Test
	public void sendsFilterValuesAndOneBasedPageRange() {
		extract("{\"mapped\":null}");
		String body = server.bodies.get(0);
		assertEquals("Bearer key", server.authorization);
		// The values of the Vendor and Country fields are expected joined with ", ".
		assertPart(body, "filters", "ACME, DE");
		// The first document's two pages are expected as the range 1 to 2, counted from one.
		assertPart(body, "start_page", "1");
		assertPart(body, "end_page", "2");
		// The HOCR text is sent with runs of spaces between cells.
		assertTrue(body.contains("Paper A4    10    4.50"));
	}

	@Test
	public void pageWithoutHocrDoesNotDropTheOtherPages() throws IOException {
		// Only page 1's HOCR file is present in the folder, but that page's text must still reach
		// the request.
		Files.copy(Paths.get("stubs/sample/BI1/BI1_PG1_HOCR.xml"), hocrFolder.getRoot().toPath().resolve("BI1_PG1_HOCR.xml"));
		extract("{\"mapped\":null}", hocrFolder.getRoot().getPath());
		assertTrue(server.bodies.get(0).contains("Toner black    1    39.90"));
	}

	private String extractFirstValue(String mapped) {
		return extract("{\"mapped\":" + mapped + "}").getDocuments().getDocument().get(0).getDataTables().getDataTable()
				.get(0).getRows().getRow().get(0).getColumns().getColumn().get(0).getValue();
	}

	private Batch extract(String answer) {
		return extract(answer, "stubs/sample/BI1");
	}

	private Batch extract(String answer, String hocrFileDirectory) {
		server.answer = answer;
		Batch batch = new BatchSchemaService("stubs/sample").getBatch("BI1");
		new TableExtractionServiceImpl().extractTables(batch, hocrFileDirectory, Arrays.asList("Vendor", "Country"),
				new WebServiceCredentials(server.getUrl(), "key"));
		return batch;
	}

	private static void assertPart(String body, String name, String value) {
		// Matches a multipart part: its name="…" header line, any further header lines, a blank
		// line, then the value followed by CRLF.
		assertTrue(name, Pattern.compile("name=\"" + name + "\"\r\n(.+\r\n)*\r\n" + Pattern.quote(value) + "\r\n")
				.matcher(body).find());
	}
}
