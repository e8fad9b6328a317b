package app.remoteconfig;

import app.net.http.NetworkRequest;

/**
 * Keeps the answer's body as it is, as text.
 */
public class StringResponseParser implements NetworkRequest.ResponseParser<String> {

    @Override
    public String parse(String body) {
        return body;
    }
}
