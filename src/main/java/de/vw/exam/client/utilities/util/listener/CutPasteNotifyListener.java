package de.vw.exam.client.utilities.util.listener;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Tells its listeners about the cut and paste state, for example that a pending cut was
 * cancelled.
 */
public class CutPasteNotifyListener {

	public static final String					CANCEL_CUT	= "cancelCut"; // NON-NLS-1

	private static final PropertyChangeSupport	SUPPORT		= new PropertyChangeSupport(CutPasteNotifyListener.class);

	private CutPasteNotifyListener() {}

	public static void addPropertyChangeListener(PropertyChangeListener listener) {
		SUPPORT.addPropertyChangeListener(listener);
	}

	public static void removePropertyChangeListener(PropertyChangeListener listener) {
		SUPPORT.removePropertyChangeListener(listener);
	}

	public static void fireCutPropertyChangeEventCancelCut() {
		SUPPORT.firePropertyChange(CANCEL_CUT, false, true);
	}
}
