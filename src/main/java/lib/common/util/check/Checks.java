/*
 * Static guards that return their argument when it is valid, so a check can wrap an assignment.
 * The private constructor keeps the class from being instantiated.
 */
package lib.common.util.check;

/**
 * Argument checks that throw IllegalArgumentException naming the argument.
 */
public final class Checks {

    private Checks() {
    }

    public static <T> T notNull(final T argument, final String name) {
        if (argument == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        return argument;
    }

    public static int notNegative(final int n, final String name) {
        if (n < 0) {
            throw new IllegalArgumentException(name + " may not be negative");
        }
        return n;
    }

}
