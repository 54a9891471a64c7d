package de.vw.exam.client.common.core.links;

import java.util.ArrayList;
import java.util.List;

/**
 * The link (DDE) servers of one workbench window.
 */
public class ExamDDEServerManager {

	private final List<ExamDDEServer>	servers	= new ArrayList<>();

	/** Creates and starts a server and keeps it. */
	public void generateDDEServer() {
		ExamDDEServer server = new ExamDDEServer();
		server.start();
		servers.add(server);
	}

	/** Stops every kept server and forgets them. */
	public void shutdownAllDDEServer() {
		for (ExamDDEServer server : servers) {
			server.stop();
		}
		servers.clear();
	}
}
