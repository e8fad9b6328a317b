package com.recorder.sdk.core.api.rest.request.part;

/** One part of a multipart recording upload, sent under {@link #name}. */
public abstract class RequestPart {
    public final String name;

    protected RequestPart(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
