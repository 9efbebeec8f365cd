/*
 * An immutable name/value header; the name must be non-null and the value may be null. toString
 * renders it as "name: value" text.
 */
package app.net.http.message;

import lib.common.util.check.Checks;

import app.net.http.HttpHeader;
import app.net.http.PreformattedHeader;
import app.net.http.util.CharArrayBuffer;

import java.io.Serializable;

public class BasicHeader
        implements HttpHeader, Cloneable, Serializable {


    public final String name;

    public final String value;


    public BasicHeader(final String name, final String value) {
        super();
        this.name = Checks.notNull(name, "Name");
        this.value = value;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        Checks.notNull(this, "Header");
        CharArrayBuffer buffer = null;
        // A subclass that also implements PreformattedHeader is printed from its own buffer as it
        // is, skipping the name/value formatting below.
        if (this instanceof PreformattedHeader) {
            buffer = ((PreformattedHeader) this).getBuffer();
        } else {
            buffer = new CharArrayBuffer(64);
            final String name = this.getName();
            final String value = this.getValue();
            // Reserves exactly the characters needed: name "Host" with value "a.b" gives 4 + 2 + 3
            // = 9. A null value prints as "Name: " with nothing after the colon and space.
            final int len = name.length() + 2 + (value != null ? value.length() : 0);
            buffer.ensureCapacity(len);
            buffer.append(name);
            buffer.append(": ");
            if (value != null) {
                buffer.append(value);
            }
        }
        return buffer.toString();
    }

}
