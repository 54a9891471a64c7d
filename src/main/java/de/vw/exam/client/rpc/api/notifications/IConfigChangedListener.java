package de.vw.exam.client.rpc.api.notifications;

import de.vw.exam.shared.ws1.base.ConfigurationTO;

/**
 * Told when the configuration changes.
 */
public interface IConfigChangedListener {

	void configChanged(ConfigurationTO config);
}
