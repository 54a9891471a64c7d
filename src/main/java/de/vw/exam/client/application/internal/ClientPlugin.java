/*
 * Plugin activator that stores the most recently constructed instance in a static field;
 * getDefault returns null until the framework has constructed the plugin.
 */
package de.vw.exam.client.application.internal;

import de.vw.exam.client.utilities.util.plugin.AbstractBasicUIPlugin;

public class ClientPlugin extends AbstractBasicUIPlugin {

	private static ClientPlugin plugin;
	
	public ClientPlugin() {
		plugin = this;
	}
	
	public static ClientPlugin getDefault(){
		return plugin;
	}
	
}
