/*
 * Stand-in for the batch schema service of the host, Ephesoft Transact, which no registry serves:
 * keeps each batch in <local folder>/<batch instance id>/<batch instance id>_batch.xml.
 */
package com.ephesoft.dcma.batch.service;

import com.ephesoft.dcma.batch.schema.Batch;

import java.io.File;

import javax.xml.bind.JAXB;

public class BatchSchemaService {

	private final String localFolderLocation;

	public BatchSchemaService(final String localFolderLocation) {
		this.localFolderLocation = localFolderLocation;
	}

	public String getLocalFolderLocation() {
		return localFolderLocation;
	}

	public Batch getBatch(final String batchInstanceIdentifier) {
		return JAXB.unmarshal(getBatchFile(batchInstanceIdentifier), Batch.class);
	}

	public void updateBatch(final Batch batch) {
		JAXB.marshal(batch, getBatchFile(batch.getBatchInstanceIdentifier()));
	}

	private File getBatchFile(final String batchInstanceIdentifier) {
		return new File(localFolderLocation + File.separator + batchInstanceIdentifier, batchInstanceIdentifier + "_batch.xml");
	}
}
