package app.stream.ops;

/** Maps one element of a {@link app.stream.ListStream} to another value. */
public interface StreamMapper<T, R> {
    R map(T value);
}
