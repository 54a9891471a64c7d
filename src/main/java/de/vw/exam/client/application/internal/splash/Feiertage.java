package de.vw.exam.client.application.internal.splash;

import java.util.Calendar;

/**
 * das Enum Feiertage enthaelt Feiertage oder soll als Kalender benutzt werden.
 * Feiertage sind durch die Verschiebungen von den Grundereignissen Ostersonntag oder Weihnachten
 * berechnet.
 * 
 * Ein allgemeiner Verwendung ist
 * 
 * int[] addDays = {1,2,3}; for(int offset : addDays){ Calendar date =
 * Feiertage.OSTERSONNTAG.getDate(); date.add(Calendar.DAY_OF_MONTH, offset});
 */
public enum Feiertage {

	/**
	 * DEFAULT is what getByName returns when no alias matches. Its date is the moment the enum was
	 * initialised.
	 */
	DEFAULT, ROSENMONTAG(BaseType.OSTERN, -48, "Rosenmontag"), //$NON-NLS-1$
	FASCHINGSDIENSTAG(BaseType.OSTERN, -47, "Faschingsdienstag"), //$NON-NLS-1$
	ASCHERMITTWOCH(BaseType.OSTERN, -46, "Aschermittwoch"), //$NON-NLS-1$
	PALMSONNTAG(BaseType.OSTERN, -7, "Palmsonntag"), //$NON-NLS-1$
	GRUENDONNERSTAG(BaseType.OSTERN, -3, "Gründonnerstag"), //$NON-NLS-1$
	KARFREITAG(BaseType.OSTERN, -2, "Karfreitag"), //$NON-NLS-1$
	OSTERSONNTAG(BaseType.OSTERN, 0, "Ostersonntag"), //$NON-NLS-1$
	OSTERMONTAG(BaseType.OSTERN, 1, "Ostermontag"), //$NON-NLS-1$
	HIMMELFAHRT(BaseType.OSTERN, 39, "Himmelfahrt"), //$NON-NLS-1$
	PFINGSTSONNTAG(BaseType.OSTERN, 49, "Pfingstsonntag"), //$NON-NLS-1$
	PFINGSTMONTAG(BaseType.OSTERN, 50, "Pfingstmontag"), //$NON-NLS-1$
	FRONLEICHNAM(BaseType.OSTERN, 60, "Fronleichnam"), //$NON-NLS-1$
	/**
	 * Offsets count from the fourth Advent, the Sunday on or before 24 December, so ADVENT_4 is 0.
	 */
	TOTENSONNTAG(BaseType.WEIHNACHTEN, -28, "Totensonntag"), //$NON-NLS-1$
	ADVENT_1(BaseType.WEIHNACHTEN, -21, "1. Advent"), //$NON-NLS-1$
	ADVENT_2(BaseType.WEIHNACHTEN, -14, "2. Advent"), //$NON-NLS-1$
	ADVENT_3(BaseType.WEIHNACHTEN, -7, "3. Advent"), //$NON-NLS-1$
	ADVENT_4(BaseType.WEIHNACHTEN, 0, "4. Advent"); //$NON-NLS-1$

	/**
	 * All dates are computed once, when the enum class is initialised, for the year current at
	 * that moment.
	 */
	private final Calendar date;
	private final String alias;

	private Feiertage() {
		this.date = Calendar.getInstance();
		this.alias = "now";//$NON-NLS-1$
	}

	private Feiertage(BaseType type, int offset, String alias) {

		this.alias = alias;
		switch (type) {
		case OSTERN:
			this.date = getOstersonntag(offset);
			break;
		case WEIHNACHTEN:
			this.date = getWeihnachten(offset);
			break;
		default:
			this.date = Calendar.getInstance();
			break;
		}

	}

	private static Calendar getWeihnachten(int offset) {
		Calendar calendar = Calendar.getInstance();

		calendar.set(Calendar.DAY_OF_MONTH, 24);
		calendar.set(Calendar.MONTH, Calendar.DECEMBER);
		// DAY_OF_WEEK is 1 for Sunday, so this steps back to the Sunday on or before 24 December.
		// A Wednesday (4) moves back 3 days, and a Sunday stays.
		int diff = (calendar.get(Calendar.DAY_OF_WEEK) - 1) * -1;
		calendar.add(Calendar.DAY_OF_MONTH, diff);
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return calendar;
	}

	private static Calendar getOstersonntag(int offset) {
		Calendar calendar = Calendar.getInstance();

		/* Ostersonntag des aktuellen Jahres nach der Gaußschen Osterformel */
		int jahr = calendar.get(Calendar.YEAR);
		
		// For 2024: k=20, m=24, s=-13, a=10, d=4, r=0, og=25, sz=3, oe=6, os=31, giving month 3,
		// day 31, so 31 March. An os of 32 yields 1 April.
		int k = (int) Math.floor(jahr / 100);
		int m = 15 + (int) Math.floor((3 * k + 3) / 4) - (int) Math.floor((8 * k + 13) / 25);
		int s = 2 - (int) Math.floor((3 * k + 3) / 4);
		int a = jahr % 19;
		int d = (19 * a + m) % 30;
		int r = (int) Math.floor((d + (int) Math.floor(a / 11)) / 29);
		int og = 21 + d - r;
		int sz = 7 - (jahr + (int) Math.floor(jahr / 4) + s) % 7;
		int oe = 7 - (og - sz) % 7;
		int os = og + oe;
		int osterMonat = 2 + (int) Math.floor((os + 30) / 31);
		int osterTag = os - 31 * (int) Math.floor(osterMonat / 4);

		/* Ende */
		calendar.set(Calendar.DAY_OF_MONTH, osterTag);
		// Calendar months are zero-based.
		calendar.set(Calendar.MONTH, osterMonat - 1);
		// add rolls over month ends: ROSENMONTAG (-48) from 31 March 2024 gives 12 February 2024.
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return calendar;
	}

	/**
	 * entweder wird der Feiertag mit dem entsprechenden namen(alias) gefunden oder es wird DEFAULT
	 * zurück gegeben.
	 * 
	 * @param name
	 *            enspricht den Alias von den einzelnen Eintraegen
	 * @return den entsprechenden Eintrag Feiertage.
	 */
	public static Feiertage getByName(String name) {
		for (Feiertage feiertag : values()) {
			// The match ignores case. A null name matches nothing and yields DEFAULT.
			if (feiertag.alias.equalsIgnoreCase(name)) {
				return feiertag;
			}
		}

		return DEFAULT;
	}

	public Calendar getDate() {
		// Returns the shared Calendar itself, so changing it changes this holiday's date for every
		// later caller.
		return date;
	}

	public String getAlias() {
		return alias;
	}

}
