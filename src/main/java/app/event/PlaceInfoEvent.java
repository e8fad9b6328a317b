/*
 * Event class whose only member is a constructor taking a keyword, a Location and an Address.
 */
package app.event;

import android.location.Address;
import android.location.Location;

public class PlaceInfoEvent {

    public PlaceInfoEvent(String keyword, Location location, Address address) {
    }

}
