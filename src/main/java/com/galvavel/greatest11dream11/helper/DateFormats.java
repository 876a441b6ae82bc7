/*
 * Shared formats: the first parses API times as day-month-year with a 24-hour clock, and the
 * second shows month, day, a literal bar and 12-hour time.
 */
package com.galvavel.greatest11dream11.helper;

import java.text.SimpleDateFormat;

public class DateFormats {

    public static final SimpleDateFormat apiDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
    public static final SimpleDateFormat displayDateFormat = new SimpleDateFormat("MMM dd '|' hh:mm a");
}
