/*
 * Selects the anchor day that a Feiertage constant is offset from: OSTERN uses getOstersonntag and
 * WEIHNACHTEN uses getWeihnachten.
 */
package de.vw.exam.client.application.internal.splash;

public enum BaseType {
	OSTERN, WEIHNACHTEN;
}
