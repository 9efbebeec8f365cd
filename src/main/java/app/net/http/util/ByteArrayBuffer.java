/*
 * A growable byte buffer whose backing array and fill count are public fields; the constructor
 * only allocates a non-negative capacity and leaves length at 0.
 */
package app.net.http.util;

import lib.common.util.check.Checks;

import java.io.Serializable;

public final class ByteArrayBuffer implements Serializable {

    public byte[] buffer;

    public int length;

    public ByteArrayBuffer(final int capacity) {
        super();
        Checks.notNegative(capacity, "Buffer capacity");
        this.buffer = new byte[capacity];
    }

}
