package de.vw.exam.client.utilities.util.util;

import java.lang.reflect.Field;
import java.net.URLConnection;

import org.eclipse.core.internal.registry.ExtensionRegistry;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Helpers for the OSGi platform.
 */
@SuppressWarnings("restriction")
public class OsgiPluginUtil {

	private OsgiPluginUtil() {}

	/**
	 * Removes from the extension registry each extension to
	 * <code>extensionPointNamespace.extensionPointName</code> contributed by the bundle
	 * <code>contributorName</code> that holds an element whose attribute <code>attributeName</code>
	 * is <code>attributeValue</code>.
	 */
	public static void removeExtension(String extensionPointNamespace, String extensionPointName,
			String contributorName, String attributeName, String attributeValue) {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint(extensionPointNamespace, extensionPointName);
		if (point == null) {
			return;
		}
		for (IExtension extension : point.getExtensions()) {
			if (contributorName.equals(extension.getContributor().getName())
					&& holds(extension.getConfigurationElements(), attributeName, attributeValue)) {
				registry.removeExtension(extension, registryToken(registry));
			}
		}
	}

	private static boolean holds(IConfigurationElement[] elements, String attributeName, String attributeValue) {
		for (IConfigurationElement element : elements) {
			if (attributeValue.equals(element.getAttribute(attributeName))
					|| holds(element.getChildren(), attributeName, attributeValue)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Extensions read from plugin.xml are persistent, which the registry's temporary user token may
	 * not remove; its master token may.
	 */
	private static Object registryToken(IExtensionRegistry registry) {
		try {
			Field masterToken = ExtensionRegistry.class.getDeclaredField("masterToken"); // NON-NLS-1
			masterToken.setAccessible(true);
			return masterToken.get(registry);
		} catch (ReflectiveOperationException e) {
			return ((ExtensionRegistry) registry).getTemporaryUserToken();
		}
	}

	/**
	 * Turns off the default caching of jar: URL connections, so that class-path jars opened through
	 * URLs are neither held open nor served stale.
	 */
	public static void fixURLClassPath() {
		URLConnection.setDefaultUseCaches("jar", false); // NON-NLS-1
	}
}
