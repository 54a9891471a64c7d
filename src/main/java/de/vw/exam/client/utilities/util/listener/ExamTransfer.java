/*
 * A singleton SWT clipboard transfer under one private type name: Strings are written as UTF-8
 * bytes through ByteArrayTransfer and turned back into a String on reading.
 */
package de.vw.exam.client.utilities.util.listener;

import java.nio.charset.StandardCharsets;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Carries the application's cut content, a String, on the clipboard.
 */
public class ExamTransfer extends ByteArrayTransfer {

	private static final String			TYPE_NAME	= "de.vw.exam.client.cut"; // NON-NLS-1
	/**
	 * registerType maps the name to the platform's format id once, in the static initializer,
	 * before INSTANCE is built.
	 */
	private static final int			TYPE_ID		= registerType(TYPE_NAME);
	private static final ExamTransfer	INSTANCE	= new ExamTransfer();

	private ExamTransfer() {}

	public static ExamTransfer getTransfer() {
		return INSTANCE;
	}

	@Override
	protected int[] getTypeIds() {
		return new int[] {TYPE_ID};
	}

	@Override
	protected String[] getTypeNames() {
		return new String[] {TYPE_NAME};
	}

	@Override
	protected void javaToNative(Object object, TransferData transferData) {
		// Only String content is accepted; any other object fails the cast.
		super.javaToNative(((String) object).getBytes(StandardCharsets.UTF_8), transferData);
	}

	@Override
	protected Object nativeToJava(TransferData transferData) {
		byte[] bytes = (byte[]) super.nativeToJava(transferData);
		// When the clipboard holds no data of this type the result is null, not an empty text.
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}
}
