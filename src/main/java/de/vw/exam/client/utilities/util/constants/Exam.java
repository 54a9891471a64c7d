package de.vw.exam.client.utilities.util.constants;

public class Exam {

	/**
	 * Name of the application's temp folder, in the system temp directory and in a project.
	 */
	public static final String	TEMP_DIR	= "client.tmp"; // NON-NLS-1

	/**
	 * <p>
	 * Diese Klasse ist nicht instanziierbar.
	 * </p>
	 */
	private Exam() {}

}
