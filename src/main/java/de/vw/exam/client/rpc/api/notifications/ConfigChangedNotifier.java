/*
 * A static hub for configuration changes. Callers add or remove listeners, and fireConfigChanged
 * passes the given configuration, null included, to each listener on the caller's thread, in the
 * order the listeners were added.
 */
package de.vw.exam.client.rpc.api.notifications;

import de.vw.exam.shared.ws1.base.ConfigurationTO;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the added listeners about a new configuration, as reported by the server connection.
 */
public class ConfigChangedNotifier {

	/**
	 * Copy-on-write, so a listener may add or remove listeners during a fire, which keeps
	 * iterating its snapshot; a listener added twice is called twice.
	 */
	private static final List<IConfigChangedListener>	LISTENERS	= new CopyOnWriteArrayList<>();

	private ConfigChangedNotifier() {}

	public static void addConfigChangedListener(IConfigChangedListener listener) {
		LISTENERS.add(listener);
	}

	public static void removeConfigChangedListener(IConfigChangedListener listener) {
		LISTENERS.remove(listener);
	}

	public static void fireConfigChanged(ConfigurationTO config) {
		for (IConfigChangedListener listener : LISTENERS) {
			listener.configChanged(config);
		}
	}
}
