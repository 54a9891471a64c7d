/*
 * JAXB-bound value that holds a date and the days before and after it, all as text. Field access
 * drives binding, and elements are written in the order date, daysBefore, daysAfter.
 */
package de.vw.exam.client.application.internal.splash.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dateConfig", propOrder = { "date", "daysBefore", "daysAfter" })
public class DateConfig {

	@XmlElement(required = true)
	protected String	date;
	// Both day counts stay Strings, so nothing here checks that they are numeric; callers that
	// parse them must handle null and bad text.
	@XmlElement(defaultValue = "0")
	protected String	daysBefore;
	@XmlElement(defaultValue = "0")
	protected String	daysAfter;

	public String getDate() {
		return date;
	}

	public void setDate(String value) {
		this.date = value;
	}

	public String getDaysBefore() {
		return daysBefore;
	}

	public void setDaysBefore(String value) {
		this.daysBefore = value;
	}

	public String getDaysAfter() {
		return daysAfter;
	}

	public void setDaysAfter(String value) {
		this.daysAfter = value;
	}

}
