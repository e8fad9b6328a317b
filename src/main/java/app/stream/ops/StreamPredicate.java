package app.stream.ops;

/** Decides whether an element of a {@link app.stream.ListStream} is kept. */
public interface StreamPredicate<T> {
    boolean test(T value);
}
