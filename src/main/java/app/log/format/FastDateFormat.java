package app.log.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;

/**
 * <p>Date format that delegates formatting to a {@link FastDatePrinter}
 * and parsing to a {@link FastDateParser}.</p>
 */
public class FastDateFormat extends Format {

    /**
     * <p>The internal printer instance that does the hard work.</p>
     */
    public final FastDatePrinter printer;

    /**
     * <p>The internal parser instance that does the hard work.</p>
     */
    public final FastDateParser parser;

    //-----------------------------------------------------------------------
    /**
     * <p>Gets a cached formatter instance using the specified format and
     * locale in the default time zone.</p>
     *
     * @param pattern  {@link java.text.SimpleDateFormat} compatible pattern
     * @param locale  optional locale, uses system default if null
     * @return a pattern based date/time formatter
     */
    public static FastDateFormat getInstance(String pattern, Locale locale) {
        // A null pattern is rejected, a null locale falls back to the default one, and the time
        // zone is always the default.
        if (pattern == null) {
            throw new NullPointerException("pattern must not be null");
        }
        TimeZone timeZone = TimeZone.getDefault();
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // Cached by pattern, time zone and locale. If another thread stored an instance for the
        // same key first, putIfAbsent returns it and that one is used, so callers share a single
        // instance.
        FormatCache.Key key = new FormatCache.Key(pattern, timeZone, locale);
        Format format = cache.instanceCache.get(key);
        if (format == null) {
            format = new FastDateFormat(pattern, timeZone, locale, null);
            Format previous = cache.instanceCache.putIfAbsent(key, format);
            if (previous != null) {
                format = previous;
            }
        }
        return (FastDateFormat) format;
    }

    /**
     * @param pattern  {@link java.text.SimpleDateFormat} compatible pattern
     * @param timeZone  time zone of the printer and parser
     * @param locale  locale of the printer and parser
     * @param centuryStart passed on to the parser
     */
    public FastDateFormat(String pattern, TimeZone timeZone, Locale locale, final Date centuryStart) {
        //called by fastdateformat.getinstance
        printer = new FastDatePrinter(pattern, timeZone, locale);
        parser = new FastDateParser(pattern, timeZone, locale, centuryStart);
    }

    //-----------------------------------------------------------------------
    /**
     * <p>Formats a <code>Date</code>, <code>Calendar</code> or
     * <code>Long</code> (milliseconds) object.</p>
     *
     * @param obj  the object to format
     * @param toAppendTo  the buffer to append to
     * @param pos  the position - ignored
     * @return the buffer returned by the printer
     */
    @Override
    public StringBuffer format(Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        StringBuffer result;
        if (obj instanceof Date) {
            // Date and Long are converted in the printer's time zone and locale; a Calendar is
            // printed as given, in its own time zone. pos is never used.
            Calendar calendar = new GregorianCalendar(printer.timeZone, printer.locale);
            calendar.setTime((Date) obj);
            result = printer.applyRules(calendar, toAppendTo);
        } else if (obj instanceof Calendar) {
            result = printer.applyRules((Calendar) obj, toAppendTo);
        } else if (obj instanceof Long) {
            Calendar calendar = new GregorianCalendar(printer.timeZone, printer.locale);
            calendar.setTime(new Date((Long) obj));
            result = printer.applyRules(calendar, toAppendTo);
        } else {
            throw new IllegalArgumentException("Unknown class: "
                    + (obj == null ? "<null>" : obj.getClass().getName()));
        }
        return result;
    }

    //-----------------------------------------------------------------------
    /**
     * <p>Compares two objects for equality.</p>
     *
     * @param obj  the reference object with which to compare
     * @return <code>true</code> if equal
     */
    @Override
    public boolean equals(final Object obj) {
        // Only the printer is compared, so two formats that differ only in the parser's century
        // start are equal.
        if (!(obj instanceof FastDateFormat)) {
            return false;
        }
        final FastDateFormat other = (FastDateFormat) obj;
        return printer.equals(other.printer);
    }

    /**
     * <p>Returns a hashcode compatible with equals.</p>
     *
     * @return a hashcode compatible with equals
     */
    @Override
    public int hashCode() {
        return printer.hashCode();
    }

    /**
     * Parses a date from the given position using the parser's pattern.
     *
     * @return the parsed date, or null if the text does not match
     */
    @Override
    public Object parseObject(String source, ParsePosition pos) {
        int offset = pos.getIndex();
        // lookingAt anchors the match at pos but allows trailing text. On mismatch null is
        // returned and pos is left unchanged, with no error index set.
        Matcher matcher = parser.parsePattern.matcher(source.substring(offset));
        if (!matcher.lookingAt()) {
            return null;
        }
        Calendar calendar = Calendar.getInstance(parser.timeZone, parser.locale);
        // Clears all fields so anything the pattern does not set keeps its default rather than the
        // current time.
        calendar.clear();
        // group i + 1 of the match belongs to strategy i
        for (int i = 0; i < parser.strategies.length; i++) {
            parser.strategies[i].setCalendar(parser, calendar, matcher.group(i + 1));
        }
        // Advances past the match, e.g. offset 5 with a 10-character match sets the index to 15.
        pos.setIndex(offset + matcher.end());
        return calendar.getTime();
    }

    /**
     * Gets a debugging string version of this formatter.
     *
     * @return a debugging string
     */
    @Override
    public String toString() {
        return "FastDateFormat[" + printer.pattern + "," + printer.locale + "," + printer.timeZone.getID() + "]";
    }

    //-----------------------------------------------------------------------
    /**
     * Formats the given milliseconds since the epoch.
     *
     * @param millis  the time to format
     * @return the formatted string
     */
    public String formatMillis(final long millis) {
        Calendar calendar = new GregorianCalendar(printer.timeZone, printer.locale);
        calendar.setTimeInMillis(millis);
        // The buffer is presized to the printer's length estimate.
        return printer.applyRules(calendar, new StringBuffer(printer.maxLengthEstimate)).toString();
    }

    /**
     * Shared by all callers of getInstance for the life of the class.
     */
    public static final FormatCache<FastDateFormat> cache = new FormatCache<FastDateFormat>() {};
}
