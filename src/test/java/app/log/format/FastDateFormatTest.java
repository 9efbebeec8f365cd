/*
 * Checks FastDateFormat with the pattern and locale that LogWriter names its files with. A fixed
 * moment turns into file-name text and back: formatMillis and format give the same text, and
 * parseObject returns the same instant.
 */
package app.log.format;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The plain Application: this test needs none of the app's start-up.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FastDateFormatTest {

    @Test
    public void formatsAndParsesLogFileName() throws Exception {
        // The pattern and locale LogWriter names its files with.
        FastDateFormat format = FastDateFormat.getInstance("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US);
        Calendar calendar = Calendar.getInstance();
        // clear zeroes every field first, so nothing from the current time leaks into the fixed
        // moment.
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, 5, 7, 8, 9);
        calendar.set(Calendar.MILLISECOND, 45);
        Date date = calendar.getTime();

        // SSS pads to three digits, so 45 ms prints as 045; the hour, minute and second 7, 8 and 9
        // print as 07, 08 and 09.
        assertEquals("2024-03-05-07-08-09-045", format.formatMillis(date.getTime()));
        assertEquals("2024-03-05-07-08-09-045", format.format(date));
        assertEquals(date, format.parseObject("2024-03-05-07-08-09-045"));
    }
}
