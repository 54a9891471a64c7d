package de.vw.exam.shared.ws1.base;

/**
 * Transfer object of a configuration.
 */
public class ConfigurationTO {

	private String	name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
