/*
 * Builds and sends one blocking HTTP request over HttpURLConnection from a RequestBuilder. The URL
 * first passes through ApiHostInterceptor.rewrite, the headers are copied, and then a non-empty
 * parts array wins over a raw body; with neither, the request is a GET. The body is read as UTF-8
 * text from the input stream, or from the error stream for status 400 and up, and execute hands it
 * to a ResponseParser. Multipart bodies stream with a length computed before writing, so the bytes
 * written must add up to exactly that sum. Progress reaches a ProgressListener as a fraction.
 */
package app.net.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A plain blocking HTTP request on HttpURLConnection, for uploads that run on their own threads
 * (stats and analytics files, avatar pictures): a raw body is POSTed as is, parts are POSTed as
 * multipart/form-data, without either it is a GET.
 */
public class NetworkRequest {

    /**
     * Both timeouts are in milliseconds and are set on each connection in build: 15 s to connect,
     * 30 s between reads.
     */
    public static final int CONNECT_TIMEOUT_MS = 15000;
    public static final int READ_TIMEOUT_MS = 30000;

    /**
     * The answer: the HTTP status (statusCode, also as code), the body as text, and what a
     * ResponseParser made of the body (result; null without a parser).
     */
    public static class NetworkResponse {
        public int statusCode;
        /**
         * Mirrors statusCode; build copies the same getResponseCode value into both.
         */
        public int code;
        public String body;
        /**
         * Stays null when the status is not 200 or when execute got no parser.
         */
        public Object result;
    }

    /**
     * Turns the body of an answer into the result.
     */
    public interface ResponseParser<T> {
        /**
         * Anything thrown here propagates out of execute.
         */
        T parse(String body) throws Exception;
    }

    /**
     * Told how much of the request body is written, from 0 to 1.
     */
    public interface ProgressListener {
        /**
         * Called on the thread that writes the body, from report.
         */
        void onProcessUpdate(float progress);
    }

    /**
     * One part of a multipart body.
     */
    public abstract static class Part {
        public final String name;

        public Part(String name) {
            this.name = name;
        }

        /**
         * Null means a plain form field: head then writes no filename attribute.
         */
        public abstract String getFileName();

        /**
         * Null leaves the Content-Type line out of the part's head.
         */
        public abstract String getContentType();

        /**
         * Must equal the number of bytes open yields, because writeMultipart declares the fixed
         * body length from it before writing.
         */
        public abstract long length();

        /**
         * writeMultipart closes each stream after copying it, even when the copy fails.
         */
        public abstract InputStream open() throws IOException;
    }

    public static class FilePart extends Part {
        public final File file;

        public FilePart(String name, File file) {
            super(name);
            this.file = file;
        }

        @Override
        public String getFileName() {
            return file.getName();
        }

        @Override
        public String getContentType() {
            return "application/octet-stream";
        }

        @Override
        public long length() {
            return file.length();
        }

        @Override
        public InputStream open() throws IOException {
            return new FileInputStream(file);
        }
    }

    public static class StringPart extends Part {
        public final String value;

        public StringPart(String name, String value) {
            super(name);
            this.value = value;
        }

        @Override
        public String getFileName() {
            return null;
        }

        @Override
        public String getContentType() {
            return null;
        }

        @Override
        public long length() {
            // Counts the same getBytes() bytes that open returns, which keeps the declared length
            // matching what is written.
            return value.getBytes().length;
        }

        @Override
        public InputStream open() {
            return new java.io.ByteArrayInputStream(value.getBytes());
        }
    }

    public static class RequestBuilder {
        public final String url;
        /**
         * Set on the connection before the body is written, so the multipart Content-Type set
         * later replaces any Content-Type given here.
         */
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body;
        /**
         * When non-null and non-empty, body is ignored.
         */
        public Part[] parts;
        /**
         * Optional; when null, report does nothing.
         */
        public ProgressListener progressListener;

        public RequestBuilder(String url) {
            this.url = url;
        }

        public RequestBuilder setBody(byte[] body) {
            this.body = body;
            return this;
        }

        /**
         * Sends the request and reads the answer as text.
         */
        public NetworkResponse build() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(ApiHostInterceptor.rewrite(url)).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            try {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (parts != null && parts.length > 0) {
                    writeMultipart(connection);
                } else if (body != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // The exact byte count is declared up front, so the connection streams the
                    // body instead of buffering it.
                    connection.setFixedLengthStreamingMode(body.length);
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                    // A raw body gives a single report of 1 after the whole array is written, with
                    // no intermediate steps.
                    report(1f);
                } else {
                    connection.setRequestMethod("GET");
                }

                NetworkResponse response = new NetworkResponse();
                response.statusCode = connection.getResponseCode();
                response.code = response.statusCode;
                // getErrorStream can return null, and then body is null.
                InputStream in = response.statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
                response.body = in != null ? readText(in) : null;
                return response;
            } finally {
                // Runs after the body was read inside the try, on success and on failure alike.
                connection.disconnect();
            }
        }

        /**
         * Sends the request and hands the answer's body to the parser (only for status 200).
         */
        public NetworkResponse execute(ResponseParser<?> parser) throws Exception {
            NetworkResponse response = build();
            // Any other status, such as 201 or 500, skips the parser and leaves result null.
            if (response.statusCode == HttpURLConnection.HTTP_OK && parser != null) {
                response.result = parser.parse(response.body);
            }
            return response;
        }

        public void writeMultipart(HttpURLConnection connection) throws IOException {
            // The random UUID without its four hyphens is 32 hex characters, so the boundary is 36
            // characters long.
            String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            // total counts only part contents and is the denominator for progress; length is the
            // whole body, with heads and separators.
            long total = 0;
            long length = 0;
            for (Part part : parts) {
                total += part.length();
                // The 2 is the CRLF written after each part's content.
                length += head(part, boundary).length + 2;
            }
            // The closing line is 2 + 36 + 2 + 2 = 42 bytes. One StringPart "abc" thus declares
            // head + 3 + 2 + 42 bytes.
            length += total + ("--" + boundary + "--\r\n").getBytes("UTF-8").length;
            connection.setFixedLengthStreamingMode(length);
            long written = 0;
            byte[] buffer = new byte[8192];

            OutputStream out = connection.getOutputStream();
            for (Part part : parts) {
                out.write(head(part, boundary));

                InputStream in = part.open();
                try {
                    // With parts of 100 and 300 bytes, progress is 0.25 once the first part is
                    // copied and 1 at the end; heads are not counted.
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                        written += n;
                        // Guards the division when every part is empty, in which case there are no
                        // reports.
                        if (total > 0) {
                            report((float) written / total);
                        }
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
        }

        /**
         * Builds "--boundary", the Content-Disposition line, an optional Content-Type line, and a
         * blank line, in UTF-8. It is called once for the length and once for writing, and both
         * calls must give the same bytes.
         */
        private byte[] head(Part part, String boundary) throws IOException {
            StringBuilder head = new StringBuilder();
            head.append("--").append(boundary).append("\r\n");
            head.append("Content-Disposition: form-data; name=\"").append(part.name).append('"');
            if (part.getFileName() != null) {
                head.append("; filename=\"").append(part.getFileName()).append('"');
            }
            head.append("\r\n");
            if (part.getContentType() != null) {
                head.append("Content-Type: ").append(part.getContentType()).append("\r\n");
            }
            head.append("\r\n");
            return head.toString().getBytes("UTF-8");
        }

        public void report(float progress) {
            if (progressListener != null) {
                progressListener.onProcessUpdate(progress);
            }
        }
    }

    /**
     * Copies until read returns a non-positive count, closes the stream in every case, and decodes
     * the bytes as UTF-8.
     */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes.toString("UTF-8");
    }
}
