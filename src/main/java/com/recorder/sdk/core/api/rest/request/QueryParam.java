package com.recorder.sdk.core.api.rest.request;

/** One query parameter of a recording SDK request. */
public class QueryParam {
    public final String name;
    public final String value;

    public QueryParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
