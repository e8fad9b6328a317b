package com.recorder.sdk.core.api.rest.request.part;

/** A text (JSON) part of a multipart upload. */
public class StringPart extends RequestPart {
    public final String value;

    public StringPart(String name, String value) {
        super(name);
        this.value = value;
    }
}
