/*
 * Base class for HTTP content that holds a required content type and reports that type's charset
 * name. When the content type carries no charset, the charset name is null.
 */
package app.net.http.content;

import app.net.http.entity.ContentType;
import lib.common.util.check.Checks;

import java.nio.charset.Charset;

public abstract class AbstractHttpContent
        implements HttpContent {

    public final ContentType contentType;

    public AbstractHttpContent(final ContentType contentType) {
        super();
        Checks.notNull(contentType, "Content type");
        this.contentType = contentType;
    }

    @Override
    public String getCharsetName() {
        final Charset charset = this.contentType.charset;
        return charset != null ? charset.name() : null;
    }

}
