/*
 * Base java.util.Observer that forwards ObservableValue changes to a typed onChanged callback.
 */
package app.util.observe;

import java.util.Observable;
import java.util.Observer;

public abstract class ValueObserver<T> implements Observer {

    @Override
    public void update(Observable o, Object arg) {
        // Other Observable types are ignored; a ClassCastException thrown here or inside onChanged
        // is swallowed.
        if (o instanceof ObservableValue) {
            try {
                //noinspection unchecked
                ObservableValue<T> observable = (ObservableValue<T>) o;
                onChanged(observable, observable.value);
            } catch (ClassCastException ignored) {
            }
        }
    }

    public abstract void onChanged(ObservableValue<T> observable, T value);
}
