/*
 * Converts between epoch milliseconds and calendar fields by stepping forward from 1970 in whole
 * years, months, days, hours, minutes and seconds, with every day taken as 24 hours. Months and
 * days of the month count from 1. The weekday starts at 5 with Sunday as 1, and it advances by the
 * days removed at each step.
 */
import java.util.Calendar;

/**
 * Super simple calendar, just enough for the specific purpose it is used for in HappyWordZ.
 * Does not handle daylight savings, other timezones, or the like.
 */
public final class SimpleCalendar extends Calendar {
	// Starting year starts Thursday
	private static int[] daysPerMonth = {
		31,
		0, /* February, see daysInMonth */
		31,
		30,
		31,
		30,
		31,
		31,
		30,
		31,
		30,
		31
	};

	public final void computeFields() {
		long millis = time;
		int year = 1970, month = 1, day_of_month = 1, day_of_week = 5;
		int hour = 0, min = 0, sec = 0, ms = 0;

		// Each loop subtracts whole units while they fit. For a time of 31 days plus one hour,
		// this ends at month 2, day 1, hour 1, with weekday 5 + 3 = 8 wrapped to 1.
		while (millis >= yearMillis(year)) {
			millis -= yearMillis(year);
			day_of_week = nextWeekday(day_of_week, daysInYear(year));
			year++;
		}

		while (millis >= monthMillis(year, month)) {
			millis -= monthMillis(year, month);
			day_of_week = nextWeekday(day_of_week, daysInMonth(year, month));
			month++;
		}

		while (millis >= dayMillis()) {
			millis -= dayMillis();
			day_of_week = nextWeekday(day_of_week, 1);
			day_of_month++;
		}
		
		while (millis >= hourMillis()) {
			millis -= hourMillis();
			hour++;
		}
		
		while (millis >= minuteMillis()) {
			millis -= minuteMillis();
			min++;
		}
				
		while (millis >= 1000) {
			millis -= 1000;
			sec++;
		}

		ms = (int) millis;
		
		fields[Calendar.YEAR] = year;
		fields[Calendar.MONTH] = month;
		fields[Calendar.DAY_OF_MONTH] = day_of_month;
		fields[Calendar.DATE] = day_of_month;

		fields[Calendar.HOUR] = hour;
		fields[Calendar.MINUTE] = min;
		fields[Calendar.SECOND] = sec;
		fields[Calendar.MILLISECOND] = ms;
		
		fields[Calendar.DAY_OF_WEEK] = day_of_week;
		
		isSet[Calendar.YEAR] = true;
		isSet[Calendar.MONTH] = true;
		isSet[Calendar.DAY_OF_MONTH] = true;
		isSet[Calendar.DATE] = true;

		isSet[Calendar.HOUR] = true;
		isSet[Calendar.MINUTE] = true;
		isSet[Calendar.SECOND] = true;
		isSet[Calendar.MILLISECOND] = true;
		
		isSet[Calendar.DAY_OF_WEEK] = true;
	}
	
	public final void computeTime() {
		time = 0;
		int i;
		for (i = 1970; i < fields[Calendar.YEAR]; i++) {
			time += yearMillis(i);
		}
		for (int month = 1; month < fields[Calendar.MONTH]; month++) {
			// After the year loop, i equals the target year, so month lengths use that year's leap
			// status.
			time += monthMillis(i, month);
		}
		for (i = 1; i < fields[Calendar.DAY_OF_MONTH]; i++) {
			time += dayMillis();
		}
		for (i = 0; i < fields[Calendar.HOUR]; i++) {
			time += hourMillis();
		}
		for (i = 0; i < fields[Calendar.MINUTE]; i++) {
			time += minuteMillis();
		}
		for (i = 0; i < fields[Calendar.SECOND]; i++) {
			time += 1000;
		}
		time += fields[Calendar.MILLISECOND];
	}
		
	public static int daysInMonth(int year, int month) {
		if (month == 2) {
			if (isLeapYear(year)) {
				return 29;
			} else {
				return 28;
			}
		} else {
			// month is 1-based, so January reads index 0; February never reaches the table.
			return daysPerMonth[month-1];
		}
	}
	
	private static boolean isLeapYear(int year) {
		// This is the Gregorian rule: 2000 is a leap year and 1900 is not.
		if (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0)) {
			return true;
		}
		return false;
	}
	
	private static int daysInYear(int year) {
		if (isLeapYear(year)) {
			return 366;
		} else {
			return 365;
		}
	}

	private static long yearMillis(int year) {
		return daysInYear(year) * dayMillis();
	}
	
	private static long monthMillis(int year, int month) {
		return daysInMonth(year, month) * dayMillis();
	}
	
	private static long dayMillis() {
		return 24 * hourMillis();
	}
	
	private static long hourMillis() {
		return 60 * minuteMillis();
	}
	
	private static long minuteMillis() {
		return 60000;
	}
	
	private static int nextWeekday(int day_of_week, int num_days) {
		int n;
		// The % binds before the +, so the shift is num_days modulo 7. nextWeekday(5, 365) gives
		// 6, so the year after a 365-day year starts one weekday later.
		if ((n = day_of_week + num_days % 7) > 7) {
			n -= 7;
		}
		return n;
	}
}
