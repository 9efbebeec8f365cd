/*
 * A growable char buffer with a public array and fill count len. Appends grow the array as needed,
 * and toString copies out the first len chars.
 */
package app.net.http.util;

import lib.common.util.check.Checks;

import java.io.Serializable;

public final class CharArrayBuffer
        implements Serializable {

    public char[] buffer;
    public int len;

    public CharArrayBuffer(final int capacity) {
        super();
        Checks.notNegative(capacity, "Buffer capacity");
        this.buffer = new char[capacity];
    }

    public void append(final String str) {
        // A null string is appended as the four characters "null", as StringBuilder does.
        String s = str == null ? "null" : str;
        final int strlen = s.length();
        final int newLen = this.len + strlen;
        if (newLen > this.buffer.length) {
            this.expand(newLen);
        }
        s.getChars(0, strlen, this.buffer, this.len);
        this.len = newLen;
    }

    public final void expand(int newlen) {
        // Grows to double the current array or to the requested length, whichever is larger. For
        // example, an array of 64 holding 60 chars that gets 10 more asks for 70, so the array
        // becomes 128. Only the first len chars are copied.
        char newbuffer[] = new char[Math.max(this.buffer.length << 1, newlen)];
        System.arraycopy(this.buffer, 0, newbuffer, 0, this.len);
        this.buffer = newbuffer;
    }


    @Override
    public String toString() {
        return new String(this.buffer, 0, len);
    }

    public void append(final char ch) {
        final int newLen = this.len + 1;
        if (newLen > this.buffer.length) {
            this.expand(newLen);
        }
        this.buffer[this.len] = ch;
        this.len = newLen;
    }

    public void ensureCapacity(int required) {
        // required counts extra chars beyond len, not the total size; zero or a negative value
        // asks for nothing.
        if (required <= 0) {
            return;
        }
        final int available = this.buffer.length - this.len;
        if (required > available) {
            this.expand(this.len + required);
        }
    }
}
