/*
 * Unit tests of the splash rules. They check Feiertage holiday dates against a fixed table of
 * Easter Sundays, and they check the date windows of SplashConfiguration objects built from
 * picture configurations unmarshalled with JAXB.
 */
package de.vw.exam.client.application.internal.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.application.internal.splash.data.ObjectFactory;
import de.vw.exam.client.application.internal.splash.data.PictureConfigs;

import java.io.StringReader;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

/** The rules the splash rests on: holiday dates, date windows and the picture configuration format. */
public class SplashRulesTest {

	/**
	 * The holidays are computed for the current year, so the expected values follow the clock, and
	 * the EASTER table needs an entry for this year.
	 */
	private static final int YEAR = LocalDate.now().getYear();

	private static final Map<Integer, LocalDate> EASTER = Map.of(2025, LocalDate.of(2025, 4, 20), 2026, LocalDate.of(2026, 4, 5),
			2027, LocalDate.of(2027, 3, 28), 2028, LocalDate.of(2028, 4, 16), 2029, LocalDate.of(2029, 4, 1), 2030,
			LocalDate.of(2030, 4, 21), 2031, LocalDate.of(2031, 4, 13), 2032, LocalDate.of(2032, 3, 28));

	/**
	 * Both converters use the system zone, so they agree with the Calendar values Feiertage
	 * returns; cal gives midnight of the day.
	 */
	static LocalDate day(Calendar c) {
		return c.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	static Calendar cal(LocalDate d) {
		return GregorianCalendar.from(d.atStartOfDay(ZoneId.systemDefault()));
	}

	@Test
	public void holidaysOfTheCurrentYear() {
		LocalDate easter = EASTER.get(YEAR);
		assertEquals(easter, day(Feiertage.OSTERSONNTAG.getDate()));
		// The movable feasts are checked as offsets from Easter Sunday: 48 days before, 2 days
		// before and 50 days after.
		assertEquals(easter.minusDays(48), day(Feiertage.ROSENMONTAG.getDate()));
		assertEquals(easter.minusDays(2), day(Feiertage.KARFREITAG.getDate()));
		assertEquals(easter.plusDays(50), day(Feiertage.PFINGSTMONTAG.getDate()));
		LocalDate advent4 = day(Feiertage.ADVENT_4.getDate());
		assertEquals(DayOfWeek.SUNDAY, advent4.getDayOfWeek());
		// The fourth Advent is the Sunday between the 18th and the 24th of December, and the first
		// Advent falls 21 days earlier. The lowercase name lookup must still find it.
		assertTrue(advent4.getMonthValue() == 12 && advent4.getDayOfMonth() >= 18 && advent4.getDayOfMonth() <= 24);
		assertEquals(advent4.minusDays(21), day(Feiertage.getByName("1. advent").getDate()));
		// An unknown name falls back to DEFAULT instead of returning null.
		assertEquals(Feiertage.DEFAULT, Feiertage.getByName("Weltspartag"));
	}

	/** Unmarshals a picture configuration and checks the date windows its entries describe. */
	@Test
	public void pictureConfigurationsAndTheirDateWindows() throws Exception {
		// Four entries: a holiday name with days before and after, a day and month with a negative
		// daysBefore, a full date next year, and an impossible day 32.
		String xml = "<pictureConfigs>" + entry("Ostersonntag", "<daysBefore>2</daysBefore><daysAfter>1</daysAfter>", "images/a.bmp")
				+ entry("24.12", "<daysBefore>-1</daysBefore>", "images/b.bmp") + entry("1.3." + (YEAR + 1), "", "images/c.bmp")
				+ entry("32.1", "", "images/d.bmp") + "</pictureConfigs>";
		PictureConfigs configs = (PictureConfigs) JAXBContext.newInstance(ObjectFactory.class).createUnmarshaller()
				.unmarshal(new StringReader(xml));
		List<PictureConfigs.PictureConfig> list = configs.getPictureConfig();
		assertEquals(4, list.size());
		assertEquals("Ostersonntag", list.get(0).getDate().getDate());
		assertEquals(List.of("images/a.bmp"), new SplashConfiguration(list.get(0)).getPictureList());

		LocalDate easter = day(Feiertage.OSTERSONNTAG.getDate());
		SplashConfiguration ostern = new SplashConfiguration(list.get(0));
		// Two days before and one day after give a window from Easter minus 2 to Easter plus 1,
		// both ends included.
		assertFalse(ostern.isToday(cal(easter.minusDays(3))));
		assertTrue(ostern.isToday(cal(easter.minusDays(2))));
		assertTrue(ostern.isToday(cal(easter.plusDays(1))));
		assertFalse(ostern.isToday(cal(easter.plusDays(2))));

		SplashConfiguration christmas = new SplashConfiguration(list.get(1));
		// With daysBefore of -1, the window still covers the 23rd and the 24th but not the 25th.
		assertTrue(christmas.isToday(cal(LocalDate.of(YEAR, 12, 23))));
		assertTrue(christmas.isToday(cal(LocalDate.of(YEAR, 12, 24))));
		assertFalse(christmas.isToday(cal(LocalDate.of(YEAR, 12, 25))));

		SplashConfiguration withYear = new SplashConfiguration(list.get(2));
		assertTrue(withYear.isToday(cal(LocalDate.of(YEAR + 1, 3, 1))));
		// A date with a year matches only in that year.
		assertFalse(withYear.isToday(cal(LocalDate.of(YEAR, 3, 1))));

		// an invalid date leaves today's date
		SplashConfiguration invalid = new SplashConfiguration(list.get(3));
		// An unparsable date falls back to the current day alone.
		assertTrue(invalid.isToday(Calendar.getInstance()));
		assertFalse(invalid.isToday(cal(LocalDate.now().plusDays(1))));
	}

	private static String entry(String date, String offsets, String picture) {
		return "<pictureConfig><date><date>" + date + "</date>" + offsets + "</date><pictures><picture>" + picture
				+ "</picture></pictures></pictureConfig>";
	}
}
