// Stand-in for Persian-Date-Picker-Dialog's PersianCalendar (ir.hamsaa.persiandatepicker.util).
package ir.hamsaa.persiandatepicker.util;

import java.util.GregorianCalendar;

/**
 * A GregorianCalendar that also reads and sets its date in the Persian (Solar Hijri) calendar.
 * Persian months run from 1 (Farvardin) to 12 (Esfand); months 1-6 have 31 days, 7-11 have 30,
 * and Esfand has 29, or 30 in a leap year. A year y is leap when (25y + 11) mod 33 < 8 (the
 * 33-year arithmetic rule). The Persian fields are computed from the Gregorian date each time, so
 * they stay right after add(), set() or setTime().
 */
public class PersianCalendar extends GregorianCalendar {

    private static final String[] MONTH_NAMES = {
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"
    };

    /** Days from 1970-01-01 to 1 Farvardin of year 1 (1 Farvardin 1403 is 2024-03-20). */
    private static final long PERSIAN_EPOCH_DAY = civilToEpochDay(2024, 3, 20) - daysBeforeYear(1403);

    /** The current date and time in the default time zone. */
    public PersianCalendar() {
        super();
    }

    public int getPersianYear() {
        return toPersian()[0];
    }

    /** The Persian month, 1 to 12. */
    public int getPersianMonth() {
        return toPersian()[1];
    }

    public int getPersianDay() {
        return toPersian()[2];
    }

    public String getPersianMonthName() {
        return MONTH_NAMES[getPersianMonth() - 1];
    }

    public String getPersianWeekDayName() {
        switch (get(DAY_OF_WEEK)) {
            case SATURDAY:
                return "شنبه";
            case SUNDAY:
                return "یکشنبه";
            case MONDAY:
                return "دوشنبه";
            case TUESDAY:
                return "سه\u200cشنبه";
            case WEDNESDAY:
                return "چهارشنبه";
            case THURSDAY:
                return "پنجشنبه";
            default:
                return "جمعه";
        }
    }

    /**
     * Moves the calendar to the given Persian date, keeping the time of day. Like Calendar, it is
     * lenient: a month or day out of range rolls over into the next month or year.
     */
    public void setPersianDate(int persianYear, int persianMonth, int persianDay) {
        int year = persianYear + (int) floorDiv(persianMonth - 1, 12);
        int month = floorMod(persianMonth - 1, 12) + 1;
        long epochDay = PERSIAN_EPOCH_DAY + daysBeforeYear(year) + daysBeforeMonth(month) + persianDay - 1;
        int[] civil = epochDayToCivil(epochDay);
        set(civil[0], civil[1] - 1, civil[2]);
        // Reading a field makes the calendar recompute its time now.
        get(DAY_OF_WEEK);
    }

    /** True when the Persian year has 366 days. */
    public static boolean isPersianLeapYear(int persianYear) {
        return floorMod(25L * persianYear + 11, 33) < 8;
    }

    /** Number of days in the Persian month (1 to 12) of the given year. */
    public static int daysInMonth(int persianYear, int persianMonth) {
        if (persianMonth <= 6) {
            return 31;
        }
        if (persianMonth <= 11) {
            return 30;
        }
        return isPersianLeapYear(persianYear) ? 30 : 29;
    }

    private int[] toPersian() {
        long days = civilToEpochDay(get(YEAR), get(MONTH) + 1, get(DAY_OF_MONTH)) - PERSIAN_EPOCH_DAY;
        int year = (int) Math.floor(days / 365.2424) + 1;
        while (daysBeforeYear(year + 1) <= days) {
            year++;
        }
        while (daysBeforeYear(year) > days) {
            year--;
        }
        int dayOfYear = (int) (days - daysBeforeYear(year));
        int month;
        int day;
        if (dayOfYear < 186) {
            month = dayOfYear / 31 + 1;
            day = dayOfYear % 31 + 1;
        } else {
            month = (dayOfYear - 186) / 30 + 7;
            day = (dayOfYear - 186) % 30 + 1;
        }
        return new int[]{year, month, day};
    }

    /** Days from 1 Farvardin of year 1 to 1 Farvardin of the given year. */
    private static long daysBeforeYear(int persianYear) {
        long n = persianYear - 1L;
        long leaps = floorDiv(n, 33) * 8;
        long rest = floorMod(n, 33);
        for (int k = 1; k <= rest; k++) {
            if (isPersianLeapYear(k)) {
                leaps++;
            }
        }
        return 365 * n + leaps;
    }

    private static int daysBeforeMonth(int persianMonth) {
        return persianMonth <= 7 ? (persianMonth - 1) * 31 : 186 + (persianMonth - 7) * 30;
    }

    private static long floorDiv(long a, long b) {
        long q = a / b;
        return (a % b != 0 && (a < 0) != (b < 0)) ? q - 1 : q;
    }

    private static int floorMod(long a, int b) {
        return (int) (a - floorDiv(a, b) * b);
    }

    /** Days from 1970-01-01 to the given proleptic Gregorian date (month 1 to 12). */
    private static long civilToEpochDay(long year, int month, int day) {
        year -= month <= 2 ? 1 : 0;
        long era = floorDiv(year, 400);
        long yearOfEra = year - era * 400;
        long dayOfYear = (153L * (month + (month > 2 ? -3 : 9)) + 2) / 5 + day - 1;
        long dayOfEra = yearOfEra * 365 + yearOfEra / 4 - yearOfEra / 100 + dayOfYear;
        return era * 146097 + dayOfEra - 719468;
    }

    /** The proleptic Gregorian year, month (1 to 12) and day of a day count from 1970-01-01. */
    private static int[] epochDayToCivil(long epochDay) {
        long z = epochDay + 719468;
        long era = floorDiv(z, 146097);
        long dayOfEra = z - era * 146097;
        long yearOfEra = (dayOfEra - dayOfEra / 1460 + dayOfEra / 36524 - dayOfEra / 146096) / 365;
        long dayOfYear = dayOfEra - (365 * yearOfEra + yearOfEra / 4 - yearOfEra / 100);
        long mp = (5 * dayOfYear + 2) / 153;
        int day = (int) (dayOfYear - (153 * mp + 2) / 5 + 1);
        int month = (int) (mp < 10 ? mp + 3 : mp - 9);
        long year = yearOfEra + era * 400 + (month <= 2 ? 1 : 0);
        return new int[]{(int) year, month, day};
    }
}
