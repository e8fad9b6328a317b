package app.service;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import com.community.app.service.LocationTrackerService;

import j.b.ObservableEmitter;
import j.b.d.e.b.ObservableCreate;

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
        String tag = LocationTrackerService.TAG;
        String message = "location: " + location + ", provider: " + provider;
        LocationTrackerService.getLocationManager(service).removeUpdates(this);
        if (location != null) {
            ((ObservableCreate.CreateEmitter) callback).a(location);
            ((ObservableCreate.CreateEmitter) callback).a();
        } else {
            ((ObservableCreate.CreateEmitter) callback).a(new Throwable("location is null: " + provider));
            ((ObservableCreate.CreateEmitter) callback).a();
        }
    }

    @Override public void onStatusChanged(String provider, int status, Bundle extras) {
        if (status == LocationProvider.OUT_OF_SERVICE) {
            LocationTrackerService.getLocationManager(service).removeUpdates(this);
            ((ObservableCreate.CreateEmitter) callback).a(new Throwable("out of service: " + provider));
            ((ObservableCreate.CreateEmitter) callback).a();
        }
    }

    @Override public void onProviderEnabled(String provider) {
        String tag = LocationTrackerService.TAG;
        String message = "onProviderEnabled: " + provider;
    }

    @Override public void onProviderDisabled(String provider) {
        LocationTrackerService.getLocationManager(service).removeUpdates(this);
        ((ObservableCreate.CreateEmitter) callback).a(new Throwable("provider disabled: " + provider));
        ((ObservableCreate.CreateEmitter) callback).a();
    }
}
