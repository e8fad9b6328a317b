/*
 * Wraps a list of events as a request value whose equality, hash and text form all come from that
 * one list, and the constructor throws when given a null list.
 */
package app.api.message;

import java.util.ArrayList;

import app.event.model.Event;
import kotlin.jvm.internal.Intrinsics;

public final class EventsRequest {

    public ArrayList<Event> events;

    public EventsRequest(ArrayList<Event> arrayList) {
        if (arrayList == null) {
            Intrinsics.checkParameterIsNotNull(null, "events");
            throw null;
        }
        this.events = arrayList;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof EventsRequest) && Intrinsics.areEqual(this.events, ((EventsRequest) obj).events);
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The events field is public and can be set to null after construction, in which case the
        // hash is 0 instead of a NullPointerException.
        ArrayList<Event> arrayList = this.events;
        if (arrayList != null) {
            return arrayList.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("EventsRequest(events=");
        builder.append(this.events);
        builder.append(")");
        return builder.toString();
    }
}
