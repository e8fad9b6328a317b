package app.stream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.stream.ops.StreamMapper;
import app.stream.ops.StreamPredicate;

/**
 * A small eager stream over the elements of an array or an iterable: filter and map make new
 * streams, toList and count read the result. A null source gives an empty stream.
 */
public final class ListStream<T> {

    private final List<T> items;

    /** Walks the elements once, for callers that read the stream element by element. */
    public final Iterator<T> iterator;

    private ListStream(List<T> items) {
        this.items = items;
        this.iterator = items.iterator();
    }

    @SafeVarargs
    public static <T> ListStream<T> of(T... items) {
        if (items == null) {
            return new ListStream<>(Collections.<T>emptyList());
        }
        return new ListStream<>(new ArrayList<>(Arrays.asList(items)));
    }

    public static <T> ListStream<T> of(Iterable<? extends T> items) {
        List<T> list = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                list.add(item);
            }
        }
        return new ListStream<>(list);
    }

    /** The elements for which {@code predicate} holds, in order. */
    public ListStream<T> filter(StreamPredicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (T item : items) {
            if (predicate.test(item)) {
                result.add(item);
            }
        }
        return new ListStream<>(result);
    }

    /** Each element passed through {@code mapper}, in order. */
    public <R> ListStream<R> map(StreamMapper<? super T, ? extends R> mapper) {
        List<R> result = new ArrayList<>(items.size());
        for (T item : items) {
            result.add(mapper.map(item));
        }
        return new ListStream<>(result);
    }

    /** The elements as a new modifiable list. */
    public List<T> toList() {
        return new ArrayList<>(items);
    }

    public long count() {
        return items.size();
    }
}
