/*
 * Event carrying a single long seq value in a final field.
 */
package app.event;

public class SeqEvent {

    public final long seq;

    public SeqEvent(long seq) {
        this.seq = seq;
    }

}
