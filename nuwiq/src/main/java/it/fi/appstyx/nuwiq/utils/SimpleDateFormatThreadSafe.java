package it.fi.appstyx.nuwiq.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A SimpleDateFormat that can be shared between threads: each thread formats with its own copy.
 */
public class SimpleDateFormatThreadSafe {

	private final ThreadLocal<SimpleDateFormat> format;

	public SimpleDateFormatThreadSafe(final String pattern) {
		format = new ThreadLocal<SimpleDateFormat>() {
			@Override
			protected SimpleDateFormat initialValue() {
				return new SimpleDateFormat(pattern);
			}
		};
	}

	public String format(Date date) {
		return format.get().format(date);
	}

	public Date parse(String source) throws ParseException {
		return format.get().parse(source);
	}
}
