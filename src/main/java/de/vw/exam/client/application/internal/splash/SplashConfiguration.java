/*
 * Decides whether one picture config from the XML applies on a given day. The constructor turns
 * the config's date into a start day and an end day. That date is either a Feiertage alias or a
 * day.month[.year] string; daysBefore is subtracted from it and daysAfter added. isToday checks
 * whether a day lies within start..end, comparing only year, month and day. A date without a year
 * marks the window as yearly, so a day outside this year's window is also tried against the
 * neighbouring year.
 */
package de.vw.exam.client.application.internal.splash;

import de.vw.exam.client.application.internal.splash.data.DateConfig;
import de.vw.exam.client.application.internal.splash.data.PictureConfigs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Die Klasse SplashConfiguration ist eine Helperklasse, die bestimmt, ob die Bilder einer Konfiguration
 * an einem bestimmten Tag für den Splash-Screen verwendet werden.
 */
public class SplashConfiguration {

	/**
	 * Inclusive bounds of the window; only their year, month and day are compared.
	 */
	private Calendar start;
	private Calendar ende;
	/** A date without a year, whose window recurs every year. */
	private boolean everyYear;

	private final PictureConfigs.PictureConfig.Pictures pictures;

	/**
	 * Sets the bounds directly and leaves everyYear false, so no neighbouring-year check is made.
	 */
	public SplashConfiguration(Calendar start, Calendar ende, PictureConfigs.PictureConfig.Pictures pictures) {
		this.start = start;
		this.ende = ende;
		this.pictures = pictures;
	}

	public SplashConfiguration(PictureConfigs.PictureConfig config) {

		DateConfig date = config.getDate();
		this.pictures = config.getPictures();
		// Example: "5.3" matches no alias and has two parts, so everyYear is true; "5.3.Y" or a
		// holiday alias gives false.
		this.everyYear = Feiertage.getByName(date.getDate()).equals(Feiertage.DEFAULT)
				&& date.getDate().split("\\.").length == 2; //$NON-NLS-1$

		try {
			// daysBefore is made negative so that start lies before the base day, while daysAfter
			// is added as given.
			this.start = setDate(date, date.getDaysBefore(), false);
			this.ende = setDate(date, date.getDaysAfter(), true);
		} catch (NumberFormatException e) {
			e.printStackTrace();

			this.start = Calendar.getInstance();
			this.ende = Calendar.getInstance();
		}

	}

	/**
	 * Accepts two or three parts: day 1..31, month 1..12, and an optional year that may be empty
	 * or within 1600..8500; any unparsable number yields false.
	 */
	private static boolean isSplitValid(String[] split) {
		try {
			if (split.length < 2 || split.length > 3) {
				return false;
			}

			int day = Integer.parseInt(split[0]);
			if (day < 1 || day > 31) {
				return false;
			}

			int month = Integer.parseInt(split[1]);
			if (month < 1 || month > 12) {
				return false;
			}

			// Das Jahr ist optional.
			if (split.length <= 2) {
				return true;
			}

			if (split[2].isEmpty()) {
				return true;
			}

			int year = Integer.parseInt(split[2]);

			if (year < 1600 || year > 8500) {
				return false;
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Starts from the current time, replaces it with the holiday's date or the parsed day and
	 * month (and year, if given), then adds the offset. If the explicit date is invalid, today
	 * stays the base. An unparsable offset returns the current day, because it throws before the
	 * base is set.
	 */
	private static Calendar setDate(DateConfig date, String offset, boolean positive) {

		Feiertage feiertag = Feiertage.getByName(date.getDate());

		Calendar dateToSet = Calendar.getInstance();

		try {

			int days = offset == null ? 0 : Integer.parseInt(offset);

			// Example: daysBefore "3" becomes -3, moving start three days back. A negative
			// daysBefore is not flipped, so it moves start after the base day.
			if (days > 0 && positive == false) {
				days *= -1;
			}

			if (feiertag.equals(Feiertage.DEFAULT)) {
				String[] split = date.getDate().split("\\."); //$NON-NLS-1$

				if (isSplitValid(split)) {
					dateToSet.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split[0]));
					dateToSet.set(Calendar.MONTH, Integer.parseInt(split[1]) - 1);

					// Without a year the current year is kept; isToday also checks the windows of
					// the years before and after.
					if (split.length > 2 && !split[2].isEmpty()) {
						dateToSet.set(Calendar.YEAR, Integer.parseInt(split[2]));
					}

				}

			} else {
				// Copies the holiday's time instead of sharing its Calendar, because the add below
				// would otherwise change the enum constant's stored date.
				dateToSet.setTimeInMillis(feiertag.getDate().getTimeInMillis());
			}

			dateToSet.add(Calendar.DAY_OF_MONTH, days);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return dateToSet;
	}

	public PictureConfigs.PictureConfig.Pictures getPictures() {
		return this.pictures;
	}

	/**
	 * Never returns null: a config without pictures gives an empty list, which MySplashHandler can
	 * pass to addAll.
	 */
	public List<String> getPictureList() {
		if (this.pictures == null) {
			return new ArrayList<String>();
		} else {
			return this.pictures.getPicture();
		}
	}

	/**
	 * Example: "24.12" with 4 days before and 12 after gives 20.12.Y to 5.1.Y+1. For today 2.1.Y,
	 * afterStart is false, so 2.1.Y+1 is tested and lies inside the window.
	 */
	public boolean isToday(Calendar today) {
		boolean afterStart = compareDate(this.start, today) <= 0;
		boolean beforeEnd = compareDate(today, this.ende) <= 0;

		if (afterStart && beforeEnd) {
			return true;
		}

		// A day after the window is checked against next year's window, a day before it against
		// last year's.
		if (this.everyYear) {
			Calendar lastOrNextYear = (Calendar) today.clone();
			lastOrNextYear.add(Calendar.YEAR, afterStart ? -1 : 1);
			return compareDate(this.start, lastOrNextYear) <= 0 && compareDate(lastOrNextYear, this.ende) <= 0;
		}

		return false;
	}

	/**
	 * Compares year, then month, then day of month, ignoring time of day so that the bounds act as
	 * whole inclusive days; the sign of the result follows compareTo.
	 */
	private static int compareDate(Calendar arg1, Calendar arg2) {
		Integer yearArg1 = arg1.get(Calendar.YEAR);
		Integer monthArg1 = arg1.get(Calendar.MONTH);
		Integer dateArg1 = arg1.get(Calendar.DAY_OF_MONTH);

		Integer yearArg2 = arg2.get(Calendar.YEAR);
		Integer monthArg2 = arg2.get(Calendar.MONTH);
		Integer dateArg2 = arg2.get(Calendar.DAY_OF_MONTH);

		int year = yearArg1.compareTo(yearArg2);

		if (year != 0) {
			return year;
		}

		int month = monthArg1.compareTo(monthArg2);

		if (month != 0) {
			return month;
		}

		int date = dateArg1.compareTo(dateArg2);

		return date;
	}

}
