/*
 * Sets the plugin preference store's default for the SHOW_INTRO key to a fixed string value.
 */
package de.vw.exam.client.application.preferences;

import de.vw.exam.client.application.internal.ClientPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

	/**
	 * Initialize default preferences.
	 */
	@Override
	public void initializeDefaultPreferences() {
		IPreferenceStore store = ClientPlugin.getDefault().getPreferenceStore();
		// setDefault only affects keys with no stored value; a value the user saved still wins.
		store.setDefault(PreferenceConstants.SHOW_INTRO, "4.6.2");
	}

}
