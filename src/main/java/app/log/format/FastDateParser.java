package app.log.format;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * <p>Parses what a {@link FastDatePrinter} with the same pattern prints. Each rule is one group
 * of {@link #parsePattern}; a field followed by another field takes exactly its letter count of
 * digits. A two-digit year falls in the hundred years from the century start (by default 80
 * years ago).</p>
 */
public class FastDateParser {

    public final Pattern parsePattern;
    public final TimeZone timeZone;
    public final Locale locale;
    public final Strategy[] strategies;

    private final int century;
    private final int startYear;

    public FastDateParser(final String pattern, final TimeZone timeZone, final Locale locale, final Date centuryStart) {
        this.timeZone = timeZone;
        this.locale = locale;
        final Calendar start = Calendar.getInstance(timeZone, locale);
        if (centuryStart != null) {
            start.setTime(centuryStart);
        } else {
            start.add(Calendar.YEAR, -80);
        }
        final int startFullYear = start.get(Calendar.YEAR);
        this.century = startFullYear / 100 * 100;
        this.startYear = startFullYear - century;

        final List<Object> rules = FastDatePrinter.parseRules(pattern);
        final StringBuilder regex = new StringBuilder();
        strategies = new Strategy[rules.size()];
        for (int i = 0; i < strategies.length; i++) {
            final Object rule = rules.get(i);
            if (rule instanceof String) {
                strategies[i] = new Strategy(-1, 0);
                regex.append('(').append(Pattern.quote((String) rule)).append(')');
            } else {
                strategies[i] = new Strategy(((int[]) rule)[0], ((int[]) rule)[1]);
                final boolean abutting = i + 1 < strategies.length && !(rules.get(i + 1) instanceof String);
                regex.append(abutting ? "(\\d{" + strategies[i].count + "})" : "(\\d+)");
            }
        }
        parsePattern = Pattern.compile(regex.toString());
    }

    /**
     * Sets one Calendar field from the text of its group; literal text sets nothing.
     */
    public static class Strategy {
        private final int field;
        private final int count;

        Strategy(final int field, final int count) {
            this.field = field;
            this.count = count;
        }

        public void setCalendar(final FastDateParser parser, final Calendar calendar, final String value) {
            if (field < 0) {
                return;
            }
            int number = Integer.parseInt(value);
            if (field == Calendar.MONTH) {
                number--;
            } else if (field == Calendar.YEAR && count == 2 && value.length() == 2) {
                number += number >= parser.startYear ? parser.century : parser.century + 100;
            }
            calendar.set(field, number);
        }
    }
}
