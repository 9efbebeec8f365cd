/*
 * Keeps a concurrent map that lets callers share one Format for each pattern, time zone and
 * locale, with Key as the map key. The map's values are typed as Format rather than F.
 */
package app.log.format;

import java.text.Format;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Formats shared by pattern, time zone and locale.
 */
public abstract class FormatCache<F extends Format> {

    public final ConcurrentMap<Key, Format> instanceCache = new ConcurrentHashMap<Key, Format>();

    public static class Key {
        private final String pattern;
        private final TimeZone timeZone;
        private final Locale locale;

        public Key(final String pattern, final TimeZone timeZone, final Locale locale) {
            this.pattern = pattern;
            this.timeZone = timeZone;
            this.locale = locale;
        }

        @Override
        public boolean equals(final Object obj) {
            if (!(obj instanceof Key)) {
                return false;
            }
            final Key other = (Key) obj;
            // All three fields are compared with equals, so this expects a non-null pattern, zone
            // and locale. hashCode uses the same three fields through Objects.hash, so equal keys
            // hash alike.
            return pattern.equals(other.pattern) && timeZone.equals(other.timeZone)
                    && locale.equals(other.locale);
        }

        @Override
        public int hashCode() {
            return Objects.hash(pattern, timeZone, locale);
        }
    }
}
