package com.recorder.sdk.core.api.rest.request.part;

import java.io.File;

/** A file part of a multipart upload (the recorded video). */
public class FilePart extends RequestPart {
    public final File file;

    public FilePart(String name, File file) {
        super(name);
        this.file = file;
    }
}
