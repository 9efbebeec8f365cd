/*
 * Turns a pattern into a list of rules once, in the constructor, and then prints any number of
 * calendars from that list through applyRules, appending literals as they are and numbers padded
 * with zeros. parseRules is the single place a pattern is read, so FastDateParser builds its
 * groups from the same rules and both agree on field order and widths. The rules follow from the
 * pattern, so equals and hashCode compare only the pattern, time zone and locale.
 */
package app.log.format;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>Prints dates with a {@link java.text.SimpleDateFormat} pattern made of the numeric fields
 * y, M (one or two letters), d, H, m, s and S, each padded with zeros to its letter count
 * ("yy" prints the last two digits of the year), and literal text, quoted with ' where it holds
 * letters ('' is a quote). Any other letter is rejected.</p>
 */
public class FastDatePrinter {

    /**
     * LETTERS and FIELDS line up by index: the position of a letter in LETTERS picks its Calendar
     * field in FIELDS, so 'd' at index 2 maps to DAY_OF_MONTH.
     */
    private static final String LETTERS = "yMdHmsS";

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND};

    public final String pattern;
    public final TimeZone timeZone;
    public final Locale locale;
    public final int maxLengthEstimate;

    /** Literal text as a String, a field as int[] {Calendar field, letter count}. */
    private final List<Object> rules;

    public FastDatePrinter(final String pattern, final TimeZone timeZone, final Locale locale) {
        this.pattern = pattern;
        this.timeZone = timeZone;
        this.locale = locale;
        this.rules = parseRules(pattern);
        int estimate = 0;
        for (Object rule : rules) {
            // A field counts at least four characters, which is enough for a four-digit year. For
            // "yyyy-MM-dd" the estimate is 4 + 1 + 4 + 1 + 4 = 14.
            estimate += rule instanceof String ? ((String) rule).length() : Math.max(((int[]) rule)[1], 4);
        }
        this.maxLengthEstimate = estimate;
    }

    /**
     * Splits a pattern into its rules, shared with {@link FastDateParser}.
     */
    static List<Object> parseRules(final String pattern) {
        final List<Object> rules = new ArrayList<Object>();
        int i = 0;
        while (i < pattern.length()) {
            final char c = pattern.charAt(i);
            int end = i + 1;
            // Inside quotes every character is literal up to the closing quote, and a doubled
            // quote adds one quote to the text.
            if (c == '\'') {
                final StringBuilder text = new StringBuilder();
                while (end < pattern.length()) {
                    if (pattern.charAt(end) != '\'') {
                        text.append(pattern.charAt(end++));
                    } else if (end + 1 < pattern.length() && pattern.charAt(end + 1) == '\'') {
                        text.append('\'');
                        end += 2;
                    } else {
                        break;
                    }
                }
                if (end == pattern.length()) {
                    throw new IllegalArgumentException("Unterminated quote in pattern: " + pattern);
                }
                end++;
                // Two quotes with nothing between them leave end at i + 2 and stand for one
                // literal quote.
                rules.add(end == i + 2 ? "'" : text.toString());
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                // A run of one letter is one field, and its count is the run length, so "yyyy"
                // gives {YEAR, 4}.
                while (end < pattern.length() && pattern.charAt(end) == c) {
                    end++;
                }
                final int index = LETTERS.indexOf(c);
                // Only M has a length cap, so "MMM" throws while "SSSS" is accepted.
                if (index < 0 || (c == 'M' && end - i > 2)) {
                    throw new IllegalArgumentException("Illegal pattern component: " + pattern.substring(i, end));
                }
                rules.add(new int[] {FIELDS[index], end - i});
            } else {
                // Any other non-letter outside quotes, such as '-' or ':', becomes its own
                // one-character literal.
                rules.add(String.valueOf(c));
            }
            i = end;
        }
        return rules;
    }

    public StringBuffer applyRules(final Calendar calendar, final StringBuffer buf) {
        for (Object rule : rules) {
            if (rule instanceof String) {
                buf.append((String) rule);
                continue;
            }
            final int field = ((int[]) rule)[0];
            final int count = ((int[]) rule)[1];
            int value = calendar.get(field);
            // Calendar months start at 0, so one is added. A two-letter year keeps its last two
            // digits, so 2024 prints "24".
            if (field == Calendar.MONTH) {
                value++;
            } else if (field == Calendar.YEAR && count == 2) {
                value %= 100;
            }
            final String digits = String.valueOf(value);
            // Zeros are added until the digits reach the letter count, and a longer value is never
            // cut. So "SSS" with 7 prints "007", and "m" with 45 prints "45".
            for (int pad = digits.length(); pad < count; pad++) {
                buf.append('0');
            }
            buf.append(digits);
        }
        return buf;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof FastDatePrinter)) {
            return false;
        }
        final FastDatePrinter other = (FastDatePrinter) obj;
        return pattern.equals(other.pattern) && timeZone.equals(other.timeZone) && locale.equals(other.locale);
    }

    @Override
    public int hashCode() {
        return pattern.hashCode() + 13 * (timeZone.hashCode() + 13 * locale.hashCode());
    }
}
