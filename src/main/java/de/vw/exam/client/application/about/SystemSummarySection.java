/*
 * Adds one line with the product version, taken from AbstractBasicUIPlugin.getProductVersion, to
 * the system summary that is built from ISystemSummarySection contributions.
 */
package de.vw.exam.client.application.about;

import de.vw.exam.client.utilities.util.plugin.AbstractBasicUIPlugin;

import java.io.PrintWriter;

import org.eclipse.ui.about.ISystemSummarySection;

/**
 * The Class SystemSummarySection.
 */
public class SystemSummarySection implements ISystemSummarySection {
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.about.ISystemSummarySection#write(java.io.PrintWriter)
	 */
	@Override
	public void write(PrintWriter writer) {

		writer.println(AbstractBasicUIPlugin.getProductVersion());

	}

}
