package de.vw.exam.client.common.core.links;

/**
 * Stand-in for the Windows DDE link server, a service this platform lacks: it only starts, stops
 * and says whether it runs.
 */
public class ExamDDEServer {

	private boolean	running;

	public void start() {
		running = true;
	}

	public void stop() {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}
}
