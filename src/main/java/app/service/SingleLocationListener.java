/*
 * Adapts a one-shot Android location request to an RxJava emitter. The first terminal callback
 * removes this listener from the service's LocationManager and then ends the stream. A non-null
 * location is emitted and the stream completes. A null location, a provider going out of service,
 * or a disabled provider ends the stream with an error instead.
 */
package app.service;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import com.community.app.service.LocationTrackerService;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableEmitter;

public class SingleLocationListener implements LocationListener {

    public final LocationTrackerService service;
    public final String provider;
    public final ObservableEmitter callback;

    public SingleLocationListener(LocationTrackerService service, String provider, ObservableEmitter callback) {
        this.service = service;
        this.provider = provider;
        this.callback = callback;
    }

    @Override public void onLocationChanged(Location location) {
        String message = "location: " + location + ", provider: " + provider;
        // Unregistering before emitting keeps later updates from reaching an emitter that has
        // already terminated.
        LocationTrackerService.getLocationManager(service).removeUpdates(this);
        if (location != null) {
            ((ObservableEmitter) callback).onNext(location);
            ((ObservableEmitter) callback).onComplete();
        } else {
            ((ObservableEmitter) callback).onError(new Throwable("location is null: " + provider));
            ((ObservableEmitter) callback).onComplete();
        }
    }

    @Override public void onStatusChanged(String provider, int status, Bundle extras) {
        // Only OUT_OF_SERVICE ends the request; AVAILABLE and TEMPORARILY_UNAVAILABLE are ignored,
        // so a brief outage keeps waiting.
        if (status == LocationProvider.OUT_OF_SERVICE) {
            LocationTrackerService.getLocationManager(service).removeUpdates(this);
            ((ObservableEmitter) callback).onError(new Throwable("out of service: " + provider));
            ((ObservableEmitter) callback).onComplete();
        }
    }

    /**
     * Enabling a provider does not affect the pending request.
     */
    @Override public void onProviderEnabled(String provider) {
        String message = "onProviderEnabled: " + provider;
    }

    @Override public void onProviderDisabled(String provider) {
        LocationTrackerService.getLocationManager(service).removeUpdates(this);
        ((ObservableEmitter) callback).onError(new Throwable("provider disabled: " + provider));
        ((ObservableEmitter) callback).onComplete();
    }
}
