/*
 * Holds a value and notifies every Observer on each setValue, even when the value is unchanged.
 */
package app.util.observe;

import java.util.Observable;

public class ObservableValue<T> extends Observable {
    public T value;

    public void setValue(T value) {
        this.value = value;
        setChanged();
        notifyObservers();
    }
}
