/*
 * Builds an installation-dialog page that shows the product version followed by fixed legal and
 * licence notices. The notice text is assembled as one string and scanned by AboutTextManager into
 * an AboutItem. That item is shown in a read-only, wrapping StyledText in banner colours. It is
 * then handed to an AboutTextManager bound to the same widget, so the link ranges found by the
 * scan are applied to the displayed text.
 */
package de.vw.exam.client.application.about;

import de.vw.exam.client.utilities.util.plugin.AbstractBasicUIPlugin;

import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.about.InstallationPage;
import org.eclipse.ui.internal.about.AboutItem;
import org.eclipse.ui.internal.about.AboutTextManager;

/**
 * The Class ExamAboutPage.
 */
public class ExamAboutPage extends InstallationPage {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.about.InstallationPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@SuppressWarnings("restriction")
	@Override
	public void createControl(Composite parent) {

		// The version line comes first, and each block ends with a blank line so the blocks stay
		// visually separated once the text is scanned and shown.
		String legal = AbstractBasicUIPlugin.getProductVersion() + "\n\n"; //$NON-NLS-1$
		legal += "© Example Motors Corp. 2008-2022" + "\n\n"; //$NON-NLS-1$ //$NON-NLS-2$ 
		legal += "Distributed by Sample Distribution Inc." + "\n\n"; //$NON-NLS-1$
		legal += "Visit http://www.product-portal.example" + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
		legal += "Visit http://www.distributor.example" + "\n\n"; //$NON-NLS-1$ 

		// The separator lines frame the general notices and the licence-choice note as separate
		// sections.
		legal += "=========================================================================\n"; //$NON-NLS-1$
		legal += "General Notices\r\n"; //$NON-NLS-1$
		legal += "=========================================================================\n"; //$NON-NLS-1$
		legal += "Further information regarding license terms and – where required by license – source codes\n"; //$NON-NLS-1$ 
		legal += "are available at https://www.vendor.example/softwareinfo free of charge.\n"; //$NON-NLS-1$
		legal += "Some licenses, however, require the provision of physical copies of the source code. In this\n"; //$NON-NLS-1$ 
		legal += "case, you may obtain a copy of the source codes by contacting us at https://www.vendor.example/softwareinfo.\n"; //$NON-NLS-1$
		legal += "A nominal fee (i.e., the cost of physically performing the source distribution) will\n"; //$NON-NLS-1$
		legal += "be charged for this service.\n"; //$NON-NLS-1$
		legal += "Note: your copy of this product may not contain code covered by one or more of the licenses\n"; //$NON-NLS-1$ 
		legal += "listed here, depending on the exact product and version you choose.\n"; //$NON-NLS-1$
		legal += "=========================================================================\n"; //$NON-NLS-1$
		legal += "Some open source libraries included in the software, offer the possibility to choose \n"; //$NON-NLS-1$
		legal += "between GPL and CDDL license. For all these libraries the CDDL license is chosen.\n"; //$NON-NLS-1$
		legal += "=========================================================================\n"; //$NON-NLS-1$

		/* Generating our style text page */
		AboutItem item = AboutTextManager.scan(legal);
		// Both colours come from the display's banner palette, so the page gets the banner look
		// rather than the parent's default colours.
		Color background = JFaceColors.getBannerBackground(parent.getDisplay());
		Color foreground = JFaceColors.getBannerForeground(parent.getDisplay());
		// READ_ONLY lets the notices be selected but not edited, and WRAP breaks the long notice
		// lines at the page width.
		StyledText text = new StyledText(parent, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
		// The widget fills and grabs space in both directions; GridData only takes effect if the
		// parent uses a GridLayout.
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		text.setFont(parent.getFont());
		// The widget shows the scanned item's text rather than the raw string, so the character
		// offsets of the item's link ranges match what is displayed.
		text.setText(item.getText());
		text.setCursor(null);
		text.setBackground(background);
		text.setForeground(foreground);
		// The manager is created only after setText, because setItem works on the text that is
		// already in the widget.
		AboutTextManager aboutTextManager = new AboutTextManager(text);
		aboutTextManager.setItem(item);

	}
}
