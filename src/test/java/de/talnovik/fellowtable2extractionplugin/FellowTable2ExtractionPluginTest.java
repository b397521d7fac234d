/*
 * Runs the whole plugin through HostRunner on a copy of the sample batch in a temporary folder,
 * with TableServiceStub answering on a free loopback port under the key "test-key". Before each
 * run, copySample copies the batch files and writes the plugin's properties file, pointing the
 * service URL at that port. Afterwards, getDocuments reads the saved batch back from disk, so the
 * assertions see only what the plugin stored. assertTable compares column names and values through
 * sorted collections, so the stored column order does not matter.
 */
package de.talnovik.fellowtable2extractionplugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ephesoft.dcma.batch.schema.Column;
import com.ephesoft.dcma.batch.schema.DataTable;
import com.ephesoft.dcma.batch.schema.Document;
import com.ephesoft.dcma.batch.schema.Row;
import com.ephesoft.dcma.batch.service.BatchSchemaService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.HostRunner;
import stubs.TableServiceStub;

/**
 * End to end: the host runner, the plug-in and the table service stand-in on a copy of the sample batch.
 */
public class FellowTable2ExtractionPluginTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit 4 creates a new test instance for each test method, so each test gets its own server;
	 * port 0 lets the system pick a free port, and copySample reads that port back into the
	 * service URL.
	 */
	private final HttpServer server = TableServiceStub.start(0, "test-key");

	public FellowTable2ExtractionPluginTest() throws IOException {
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void storesEachDocumentsTableComputedFromItsOwnPages() throws IOException {
		copySample("ON");
		// The temporary root serves as the local folder for both the batch file and the properties
		// file.
		HostRunner.main(new String[] { folder.getRoot().getPath(), "BI1" });

		List<Document> documents = getDocuments();
		// The two documents expect different rows, so a table computed from the other document's
		// pages would fail here.
		assertTable(documents.get(0), "[Item, Price, Qty]", "[{Item=Paper A4, Price=4.50, Qty=10}, "
				+ "{Item=Toner black, Price=39.90, Qty=1}, {Item=Stapler, Price=7.20, Qty=2}]");
		assertTable(documents.get(1), "[Hours, Rate, Service]",
				"[{Hours=8, Rate=95.00, Service=Analysis}, {Hours=2, Rate=40.00, Service=Travel time}]");
	}

	@Test
	public void missingSourcePdfLeavesOnlyThatDocumentWithoutTable() throws IOException {
		Path batchFile = copySample("ON");
		// Only the second document's source PDF is copied into the fresh folder, so the first
		// document's source file cannot be found there.
		File backup = folder.newFolder("unc", "_backup");
		Files.copy(new File("stubs/sample/unc/_backup/invoice-1002.pdf").toPath(), backup.toPath().resolve("invoice-1002.pdf"));
		String batchXml = new String(Files.readAllBytes(batchFile), StandardCharsets.UTF_8);
		// Rewrites the batch file so its UNC path points at the new unc folder instead of the
		// sample one.
		Files.write(batchFile, batchXml.replace("stubs/sample/unc", backup.getParent()).getBytes(StandardCharsets.UTF_8));
		HostRunner.main(new String[] { folder.getRoot().getPath(), "BI1" });

		List<Document> documents = getDocuments();
		// The first document is expected to have no DataTables at all (null), not an empty list,
		// while the second still gets its table.
		assertNull(documents.get(0).getDataTables());
		assertTable(documents.get(1), "[Hours, Rate, Service]",
				"[{Hours=8, Rate=95.00, Service=Analysis}, {Hours=2, Rate=40.00, Service=Travel time}]");
	}

	@Test
	public void switchOffLeavesBatchAsItWas() throws IOException {
		Path batchFile = copySample("OFF");
		byte[] before = Files.readAllBytes(batchFile);
		HostRunner.main(new String[] { folder.getRoot().getPath(), "BI1" });
		// A byte-for-byte comparison also fails if the plugin merely re-saves an unchanged batch
		// when switched off.
		assertArrayEquals(before, Files.readAllBytes(batchFile));
	}

	private Path copySample(String pluginSwitch) throws IOException {
		File batchFolder = folder.newFolder("BI1");
		for (File file : new File("stubs/sample/BI1").listFiles()) {
			Files.copy(file.toPath(), batchFolder.toPath().resolve(file.getName()));
		}
		// The filter list separates field names with "|".
		String settings = "fellowtable2.switch=" + pluginSwitch + "\nfellowtable2.service_url=http://localhost:"
				+ server.getAddress().getPort() + "/extract\nfellowtable2.service_key=test-key\n"
				+ "fellowtable2.templates_filter_dlf=Vendor|Country\n";
		Files.write(folder.getRoot().toPath().resolve("FELLOWTABLE2_EXTRACTION.properties"),
				settings.getBytes(StandardCharsets.UTF_8));
		// Matches the <root>/<id>/<id>_batch.xml layout that BatchSchemaService reads.
		return batchFolder.toPath().resolve("BI1_batch.xml");
	}

	private List<Document> getDocuments() {
		// A new service instance rereads the file, so the result reflects what was written to
		// disk.
		return new BatchSchemaService(folder.getRoot().getPath()).getBatch("BI1").getDocuments().getDocument();
	}

	private static void assertTable(Document document, String header, String rows) {
		DataTable table = document.getDataTables().getDataTable().get(0);
		assertEquals("InvoiceTable", table.getName());
		// A TreeSet sorts the names, giving "[Item, Price, Qty]" whatever order the columns were
		// stored in.
		Set<String> names = new TreeSet<String>();
		for (Column column : table.getHeaderRow().getColumns().getColumn()) {
			names.add(column.getName());
		}
		assertEquals(header, names.toString());
		List<Map<String, String>> values = new ArrayList<Map<String, String>>();
		for (Row row : table.getRows().getRow()) {
			// A TreeMap orders the keys, so a row prints as {Item=Paper A4, Price=4.50, Qty=10}.
			Map<String, String> value = new TreeMap<String, String>();
			for (Column column : row.getColumns().getColumn()) {
				value.put(column.getName(), column.getValue());
			}
			values.add(value);
		}
		assertEquals(rows, values.toString());
	}
}
