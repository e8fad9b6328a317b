/*
 * Event carrying a single long token value in a final field.
 */
package app.event;

public class TokenEvent {

    public final long token;

    public TokenEvent(long token) {
        this.token = token;
    }
}
