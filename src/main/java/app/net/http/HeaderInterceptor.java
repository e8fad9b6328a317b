/*
 * Rewrites each outgoing request before OkHttp sends it. It adds a User-Agent from
 * UserAgentProvider and a Cookie looked up by URL through XApplication.getSetting, passing both
 * through toAsciiHeader first. When the request's Sign header equals "placeholder", the body is
 * copied into a buffer and signed with Encrypt.sg. The signature then replaces the placeholder, or
 * the header is dropped if no signature could be made.
 */
package app.net.http;

import android.content.Context;
import android.text.TextUtils;

import com.community.app.XApplication;
import com.xb.jni.Encrypt;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class HeaderInterceptor implements Interceptor {
    public Context context;

    public HeaderInterceptor(Context context) {
        this.context = context;
    }

    /** Replaces every code point outside printable ASCII with '?'. */
    public static String toAsciiHeader(String s) {
        if (s == null) {
            return null;
        } else {
            int length = s.length();
            int i = 0;
            // Fast path: a string of only printable ASCII is returned as the same instance,
            // without copying.
            sanitize: {
                while (i < length) {
                    int c = s.codePointAt(i);
                    if (c <= 31 || c >= 127) {
                        Buffer out = new Buffer();
                        // Copies the clean prefix, then replaces from the first bad code point
                        // onward; for example, "abç" becomes "ab?".
                        out.writeUtf8(s, 0, i);

                        while (i < length) {
                            c = s.codePointAt(i);
                            out.writeUtf8CodePoint(c > 31 && c < 127 ? c : '?');
                            // Stepping by code point means a surrogate pair, such as an emoji,
                            // becomes one '?' rather than two.
                            i += Character.charCount(c);
                        }

                        s = out.readUtf8();
                        break sanitize;
                    }

                    i += Character.charCount(c);
                }
            }

            return s;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();

        long start = System.currentTimeMillis();
        String url = chain.request().url().uri().toString();

        String userAgent = UserAgentProvider.getUserAgent(context);
        if (userAgent != null) {
            // OkHttp rejects header values that contain control or non-ASCII characters, so values
            // are sanitized before addHeader.
            userAgent = toAsciiHeader(userAgent);
            // addHeader appends, so a User-Agent already on the request stays alongside this one.
            builder.addHeader("User-Agent", userAgent);
        }

        String cookie = XApplication.instance.getSetting(url);
        // toAsciiHeader passes null through, and isEmpty treats null and "" alike, so in either
        // case no Cookie header is added.
        cookie = toAsciiHeader(cookie);
        if (!TextUtils.isEmpty(cookie)) {
            builder.addHeader("Cookie", cookie);
            String urlWithCookie = url + " " + cookie;
        }

        // Only requests carrying this exact value are touched; any other Sign header is left as it
        // is.
        if (TextUtils.equals(chain.request().headers().get("Sign"), "placeholder")) {
            Request request = chain.request();

            String body = null;
            try {
                Request copied = request.newBuilder().build();
                final Buffer buffer = new Buffer();
                // Writing into a separate Buffer reads the body without sending it. A failure
                // leaves body null, so the Sign header is removed.
                copied.body().writeTo(buffer);
                body = buffer.readUtf8();
            } catch (final IOException e) {
                // just ignore
            }

            String sign = null;
            if (body != null) {
                try {
                    sign = Encrypt.sg(context, body);
                } catch (UnsatisfiedLinkError | NoClassDefFoundError e) {
                    e.getMessage();
                }
            }

            if (sign != null) {
                builder.header("Sign", sign);
            } else {
                // Removing the header means the placeholder value itself is never sent.
                builder.removeHeader("Sign");
            }
        }

        Request request = builder.build();

        new StringBuilder().append("AddHeadersInterceptor: ").append(url).append("\n")
            .append(request.headers()).append("\n")
            .append("used: ").append(System.currentTimeMillis() - start).append("ms")
            .toString();

        Response response = chain.proceed(request);
        if (response == null) {
            // Turns a null from the chain into an IOException, the failure type that OkHttp
            // callers handle.
            throw new IOException("null response");
        }
        return response;
    }
}
