package de.vw.exam.client.application.preferences;

public class PreferenceConstants {

	/**
	 * Preference key for the intro setting. Its default value is registered in
	 * PreferenceInitializer.
	 */
	public static final String	SHOW_INTRO			= "ShowIntro";

	/**
	 * <p>
	 * Diese Klasse ist nicht instanziierbar.
	 * </p>
	 */
	private PreferenceConstants() {}

}
