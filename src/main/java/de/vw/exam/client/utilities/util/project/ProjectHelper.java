package de.vw.exam.client.utilities.util.project;

import de.vw.exam.client.utilities.util.constants.Exam;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Helpers for workspace projects.
 */
public class ProjectHelper {

	private ProjectHelper() {}

	public static boolean isOpen(IProject project) {
		return project.exists() && project.isOpen();
	}

	/**
	 * Deletes what the project's temp folder holds, when there is one.
	 */
	public static void cleanTempFolder(IProject project) throws CoreException {
		IFolder tempFolder = project.getFolder(Exam.TEMP_DIR);
		if (tempFolder.exists()) {
			for (IResource member : tempFolder.members()) {
				member.delete(true, null);
			}
		}
	}
}
