package hec.heclib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A time in UTC, to the minute.
 */
public class HecTime {
	private long _minutes;

	/**
	 * @param date Time to hold; seconds are dropped.
	 */
	public HecTime(Date date) {
		// Seconds and milliseconds are dropped, so 00:59:59 is held as 00:59.
		_minutes = date.getTime() / 60000;
	}

	public HecTime(HecTime time) {
		_minutes = time._minutes;
	}

	public void addHours(int hours) {
		// Using 60L keeps the product a long, so a large hour count cannot overflow int.
		_minutes += hours * 60L;
	}

	/**
	 * @return The time as ddMMMyyyy:HHmm, for example 01JAN2020:0100.
	 */
	@Override
	public String toString() {
		SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyy:HHmm", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(_minutes * 60000)).toUpperCase(Locale.US);
	}
}
