/*
 * An OkHttp request body that streams an InputStream of unknown length with a given media type.
 * writeTo copies the whole stream into the sink and then closes the Okio source, which also closes
 * the stream. The body can therefore be written only once.
 */
package app.remoteconfig;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class StreamRequestBody extends RequestBody {
    public final MediaType contentType;
    public final InputStream stream;

    public StreamRequestBody(MediaType contentType, InputStream stream) {
        this.contentType = contentType;
        this.stream = stream;
    }

    @Override
    public long contentLength() {
        // -1 marks the length as unknown; available() is only an estimate of the remaining bytes
        return -1;
    }

    @Override
    @Nullable
    public MediaType contentType() {
        return this.contentType;
    }

    @Override
    public void writeTo(final BufferedSink bufferedSink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(stream);
            bufferedSink.writeAll(source);
        } finally {
            // closeQuietly skips null, which covers the case where Okio.source fails before source
            // is set. It also ignores errors on close.
            Util.closeQuietly(source);
        }
    }
}
