/*
 * Records an OkHttp call's lifecycle as a text trace and measures how long each network phase
 * takes. Every callback calls logEvent, which appends the seconds elapsed since the listener was
 * built and the event name to log. Each *Start callback stores a wall-clock start time, and the
 * matching *End callback writes the difference into stats, but only if that start was recorded. On
 * callEnd or callFailed, logEvent updates class-wide totals under a class lock and formats a
 * summary with the running average. The log, start times and stats are never reset, so reusing an
 * instance for another call would mix the two calls' timings.
 */
package app.net.http;

import androidx.annotation.Nullable;

import app.util.UrlBuilder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;

public class CallTimingListener extends EventListener {

    /**
     * Holds the formatted URL, then a newline and the "0:" prefix, then one "seconds-event;" entry
     * per callback.
     */
    public StringBuilder log;

    /**
     * Captured when the listener is constructed, so every elapsed time in the log includes any
     * delay before callStart.
     */
    public final long startNanos = System.nanoTime();
    /**
     * Always 0; it is written once, as the prefix before the first entry.
     */
    public final long baseTime = 0L;

    static {
        new AtomicLong(1);
    }

    public CallTimingListener(String url) {
        super();
        this.log = new StringBuilder(UrlBuilder.format(url));
        this.log.append("\n").append(baseTime).append(":");
        // Created here so the *End callbacks can write durations without a null check.
        stats = new TimingStats();
    }

    public final void logEvent(String eventName) {
        long now = System.nanoTime();
        long elapsedNanos = now - startNanos;
        // Nanoseconds are divided by 1e9 and printed with three decimals, so 1,234,567,890 ns
        // becomes "1.235-dnsStart;". Locale.ENGLISH fixes the decimal separator to a period.
        log.append(String.format(Locale.ENGLISH,"%.3f-%s", elapsedNanos / 1_000_000_000D, eventName))
                .append(";");

        // The names are matched case-insensitively; callEnd and callFailed are the only events
        // that end a call.
        if (eventName.equalsIgnoreCase("callEnd") || eventName.equalsIgnoreCase("callFailed")) {
            float used = (float) (elapsedNanos / 1_000_000_000D);
            float avgUsed;
            synchronized (CallTimingListener.class) {
                // Only successful calls add to the totals, while a failed call still reads the
                // average. For example, successful calls of 0.5 s and 1.5 s give a total of 2.0
                // and a count of 2, so a later failure reports an avg of 1.000 beside its own used
                // time.
                if (eventName.equalsIgnoreCase("callEnd")) {
                    totalCallSeconds += used;
                    callCount += 1;
                }
                // The count check avoids 0/0, which in float arithmetic gives NaN, when only
                // failures have occurred so far.
                avgUsed = callCount > 0 ? totalCallSeconds / callCount : 0;
            }
            String logStr = log.toString();
            // Phase durations are stored in milliseconds and divided by 1000 to print as seconds;
            // a phase that never ended prints 0.000. With no locale given, String.format uses the
            // default locale here, unlike the log entries.
            String summary = String.format("avgUsed: %.3f | used: %.3f. dns: %.3f, connect: %.3f, requestHeader: %.3f, requestBody: %.3f, responseHeader: %.3f, responseBody: %.3f",
                    avgUsed, used, stats.dnsMs / 1000D, stats.connectMs / 1000D,
                    stats.requestHeadersMs / 1000D, stats.requestBodyMs / 1000D, stats.responseHeadersMs / 1000D,
                    stats.responseBodyMs / 1000D);
        }
    }
    /**
     * Shared by every instance and read or written only inside the class lock in logEvent.
     */
    public static float totalCallSeconds = 0;
    public static int callCount = 0;

    public TimingStats stats;
    /**
     * These are wall-clock milliseconds from System.currentTimeMillis, not nanoTime like the log.
     * A value of 0 means the phase has not started yet.
     */
    public long dnsStartMs;
    public long connectStartMs;
    public long secureConnectStartMs;
    public long requestHeadersStartMs;
    public long requestBodyStartMs;
    public long responseHeadersStartMs;
    public long responseBodyStartMs;

    /**
     * Holds per-phase durations in milliseconds. A field stays 0 until its *End callback runs
     * after a recorded start.
     */
    public static class TimingStats {
        public long dnsMs;
        public long connectMs;
        public long requestHeadersMs;
        public long requestBodyMs;
        public long responseHeadersMs;
        public long responseBodyMs;
    }

    @Override
    public void callStart(Call call) {
        logEvent("callStart");
    }

    @Override
    public void requestBodyStart(Call call) {
        logEvent("requestBodyStart");
        // The timestamp is taken after logEvent, so the time spent appending the log entry is not
        // counted in the phase.
        requestBodyStartMs = System.currentTimeMillis();
    }

    @Override
    public void requestHeadersStart(Call call) {
        logEvent("requestHeadersStart");
        requestHeadersStartMs = System.currentTimeMillis();
    }

    @Override
    public void responseBodyStart(Call call) {
        logEvent("responseBodyStart");
        responseBodyStartMs = System.currentTimeMillis();
    }

    @Override
    public void responseHeadersStart(Call call) {
        logEvent("responseHeadersStart");
        responseHeadersStartMs = System.currentTimeMillis();
    }

    @Override
    public void secureConnectStart(Call call) {
        logEvent("secureConnectStart");
        secureConnectStartMs = System.currentTimeMillis();
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        logEvent("connectionReleased");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        logEvent("responseBodyEnd");
        // Without a recorded start, the subtraction would give the full epoch time, so the
        // duration is left at 0.
        if (responseBodyStartMs > 0) {
            stats.responseBodyMs = System.currentTimeMillis() - responseBodyStartMs;
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        logEvent("dnsStart");
        dnsStartMs = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        logEvent("dnsEnd");
        if (dnsStartMs > 0) {
            stats.dnsMs = System.currentTimeMillis() - dnsStartMs;
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        logEvent("connectStart");
        // Each connection attempt overwrites this value, so after a connectFailed and a retry,
        // connectMs measures only the last attempt.
        connectStartMs = System.currentTimeMillis();
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        logEvent("secureConnectEnd");
        if (secureConnectStartMs > 0) {
            // TimingStats has no field for the secure connect time
            System.currentTimeMillis();
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        logEvent("connectEnd");
        if (connectStartMs > 0) {
            // For the same reason as the other *End guards, the duration is only computed when a
            // start was recorded.
            stats.connectMs = System.currentTimeMillis() - connectStartMs;
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        logEvent("connectFailed");
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        logEvent("connectionAcquired");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        logEvent("requestHeadersEnd");
        if (requestHeadersStartMs > 0) {
            stats.requestHeadersMs = System.currentTimeMillis() - requestHeadersStartMs;
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        logEvent("requestBodyEnd");
        if (requestBodyStartMs > 0) {
            stats.requestBodyMs = System.currentTimeMillis() - requestBodyStartMs;
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        logEvent("responseHeadersEnd");
        if (responseHeadersStartMs > 0) {
            stats.responseHeadersMs = System.currentTimeMillis() - responseHeadersStartMs;
        }
    }

    @Override
    public void callEnd(Call call) {
        // This event feeds the class-wide totals and average through logEvent.
        logEvent("callEnd");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // A failure prints a summary but does not change totalCallSeconds or callCount.
        logEvent("callFailed");
    }

}
