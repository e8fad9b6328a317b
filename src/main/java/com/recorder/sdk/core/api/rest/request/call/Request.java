package com.recorder.sdk.core.api.rest.request.call;

import com.recorder.sdk.core.api.rest.request.QueryParam;
import com.recorder.sdk.core.api.rest.request.part.RequestPart;

import java.util.Collections;
import java.util.List;

/**
 * A recording API call: the url (absolute, or a path under the manager host), a JSON body or
 * multipart parts, query parameters and the number of retries left. Made through
 * {@link Companion}.
 */
public class Request {
    public static final Companion COMPANION = new Companion();

    public final String url;
    public final String body;
    public final int retries;
    public final List<QueryParam> queries;
    public final List<? extends RequestPart> parts;

    public Request(String url, String body, int retries, List<QueryParam> queries, List<? extends RequestPart> parts) {
        this.url = url;
        this.body = body;
        this.retries = retries;
        this.queries = queries != null ? queries : Collections.<QueryParam>emptyList();
        this.parts = parts != null ? parts : Collections.<RequestPart>emptyList();
    }

    public boolean isMultipart() {
        return !parts.isEmpty();
    }

    public static final class Companion {
        public static Request create(String url, String body, int retries, List<QueryParam> queries,
                                     List<? extends RequestPart> parts) {
            return new Request(url, body, retries, queries, parts);
        }

        /** create with the arguments whose bit is set in mask (1 url, 2 body, 4 retries, 8 queries, 16 parts) left at their defaults */
        public static Request createDefault(Companion companion, String url, String body, int retries,
                                            List<QueryParam> queries, List<? extends RequestPart> parts, int mask) {
            if ((mask & 2) != 0) body = null;
            if ((mask & 4) != 0) retries = 0;
            if ((mask & 8) != 0) queries = null;
            if ((mask & 16) != 0) parts = null;
            return create(url, body, retries, queries, parts);
        }
    }
}
