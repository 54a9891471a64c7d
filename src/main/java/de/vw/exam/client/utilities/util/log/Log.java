package de.vw.exam.client.utilities.util.log;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;

/**
 * Gives the log of the bundle holding a class; it writes into the workspace's .metadata/.log.
 */
public class Log {

	private Log() {}

	public static ILog logger(Class<?> clazz) {
		return Platform.getLog(clazz);
	}
}
