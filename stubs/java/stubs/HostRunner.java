/*
 * Stand-in for the host, Ephesoft Transact: runs the plug-in on one batch instance of a local folder.
 * Usage: HostRunner <local folder> <batch instance id>
 */
package stubs;

import com.ephesoft.dcma.batch.service.BatchSchemaService;
import com.ephesoft.dcma.da.service.BatchClassPluginConfigService;

import de.talnovik.fellowtable2extractionplugin.FellowTable2ExtractionPlugin;

public class HostRunner {

	public static void main(String[] args) {
		new FellowTable2ExtractionPlugin(new BatchSchemaService(args[0]), new BatchClassPluginConfigService(args[0]))
				.execute(args[1]);
	}
}
