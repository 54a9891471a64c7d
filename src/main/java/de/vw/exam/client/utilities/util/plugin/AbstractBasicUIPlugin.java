package de.vw.exam.client.utilities.util.plugin;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Base class of the UI plug-ins of the application.
 */
public abstract class AbstractBasicUIPlugin extends AbstractUIPlugin {

	/**
	 * Returns the version of the bundle that defines the running product, or an empty text when
	 * there is no product.
	 */
	public static String getProductVersion() {
		IProduct product = Platform.getProduct();
		if (product == null) {
			return ""; // NON-NLS-1
		}
		return product.getDefiningBundle().getVersion().toString();
	}
}
