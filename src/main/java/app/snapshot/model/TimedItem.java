package app.snapshot.model;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

/**
 * Item identified by a key of type T that carries a timestamp.
 */
public abstract class TimedItem<T> {
    /** appendIfDistinct under the name the screen monitor calls */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final <H extends TimedItem> void append(ArrayList<H> list, H toAdd) {
        appendIfDistinct((ArrayList) list, (TimedItem) toAdd);
    }

    public static final <T, H extends TimedItem<T>> void appendIfDistinct(ArrayList<H> list, H toAdd) {
        if (list == null) {
            Intrinsics.checkParameterIsNotNull(null, "list");
            throw null;
        }
        if (toAdd == null) {
            Intrinsics.checkParameterIsNotNull(null, "toAdd");
            throw null;
        }
        // lastItem is read only when the list is non-empty, which the short-circuit in the next
        // condition ensures.
        H lastItem = list.isEmpty() ? null : CollectionsKt.last(list);
        // toAdd is skipped only when its key equals that of the item CollectionsKt.last picks; two null keys
        // count as equal.
        if (list.isEmpty() || !Intrinsics.areEqual((Object) lastItem.getKey(), (Object) toAdd.getKey())) {
            list.add(toAdd);
        }
    }

    /**
     * Keeps only the last item, with its timestamp set to the given one.
     */
    public static final <T, H extends TimedItem<T>> ArrayList<H> updateLastTimestamp(ArrayList<H> list,
            long timestamp) {
        if (list == null) {
            Intrinsics.checkParameterIsNotNull(null, "list");
            throw null;
        }
        if (!list.isEmpty()) {
            H lastItem = CollectionsKt.last(list);
            // The timestamp is set on the existing object, so the item also changes inside the
            // caller's list.
            lastItem.setTimestamp(timestamp);
            ArrayList<H> single = new ArrayList<>();
            single.add(lastItem);
            // A non-empty input yields a new one-item list; an empty input is returned as the same
            // instance.
            list = single;
        }
        return list;
    }

    /**
     * Same behaviour as updateLastTimestamp.
     */
    public static final <T, H extends TimedItem<T>> ArrayList<H> replaceTimestamp(ArrayList<H> list,
            long timestamp) {
        return updateLastTimestamp(list, timestamp);
    }

    public abstract void setTimestamp(long timestamp);

    public abstract T getKey();
}
