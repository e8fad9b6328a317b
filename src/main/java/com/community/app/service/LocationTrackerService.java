/*
 * Static helpers build an intent (with a key for lookups) and start the service; onStartCommand
 * turns each start into one RxJava subscription held in disposables. The chain asks providers in
 * turn on the main looper, waits for the first fix, then moves to an io thread to report it and,
 * for lookups, geocode it. Each subscription ends by stopping the service for its start id, and
 * onDestroy disposes whatever is still pending.
 */
package com.community.app.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.community.app.net.bean.DeviceInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.bootstrap.AppUtils;
import app.community.util.CommunityApi;
import app.event.PlaceInfoEvent;
import app.service.SingleLocationListener;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Takes one location fix (network provider first, then gps) when MainTabActivity asks for it.
 * startTracking reports the fix to the server as the device location (x = longitude,
 * y = latitude); startCityLookup also resolves the fix to an address and posts a PlaceInfoEvent
 * under the given key. The service stops itself once the fix is handled or no provider answers
 * within the timeout.
 */
public class LocationTrackerService extends Service {

    public static final String TAG = "LocationTrackerService";

    public static final String ACTION_TRACK = "action.track_location";
    public static final String ACTION_CITY = "action.lookup_city";
    public static final String EXTRA_KEY = "extra.key";
    /**
     * Passed to timeout() around the whole provider chain, so the network request and any gps
     * fallback share one 30 second wait for the first fix.
     */
    public static final long TIMEOUT_SECONDS = 30L;

    public LocationManager locationManager;
    /**
     * Holds one subscription per start command; disposing one removes its listener from the
     * LocationManager through the emitter's cancellable.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public static LocationManager getLocationManager(LocationTrackerService service) {
        return service.locationManager;
    }

    /** A location provider (gps or network) is switched on. */
    public static boolean isLocationAllowed(Context context) {
        try {
            return AppUtils.isLocationEnabled(context);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean lacksLocationPermission(Context context) {
        // True only when neither fine nor coarse is granted, so either one alone is enough to
        // proceed.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    public static void startTracking(Context context) {
        Intent intent = new Intent(context, LocationTrackerService.class);
        intent.setAction(ACTION_TRACK);
        startSafely(context, intent);
    }

    public static void startCityLookup(Context context, String key) {
        Intent intent = new Intent(context, LocationTrackerService.class);
        intent.setAction(ACTION_CITY);
        intent.putExtra(EXTRA_KEY, key);
        startSafely(context, intent);
    }

    private static void startSafely(Context context, Intent intent) {
        try {
            // A failed start is swallowed here, so callers get no sign that the request was
            // dropped.
            context.startService(intent);
        } catch (Exception e) {
            // not allowed to start from the background
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // stopSelf(startId) stops the service only when startId is the latest start, so a finished
        // earlier request cannot stop a newer one still waiting.
        if (intent == null || locationManager == null || lacksLocationPermission(this)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Any action other than ACTION_CITY, including none, is handled as plain tracking; key is
        // then null and unused.
        final boolean lookupCity = ACTION_CITY.equals(intent.getAction());
        final String key = intent.getStringExtra(EXTRA_KEY);
        // take(1) ends the stream after the first fix, which runs the cancellable and unregisters
        // the listener; observeOn moves reporting and the blocking Geocoder call off the main
        // thread. A timeout or provider error goes to the second consumer, which only stops the
        // service.
        disposables.add(requestLocation()
                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .take(1)
                .observeOn(Schedulers.io())
                .subscribe(location -> {
                    report(location);
                    if (lookupCity) {
                        lookupAddress(key, location);
                    }
                    stopSelf(startId);
                }, throwable -> stopSelf(startId)));
        return START_NOT_STICKY;
    }

    /** One fix from the first enabled provider that answers: network, then gps. */
    public Observable<Location> requestLocation() {
        Observable<Location> result = null;
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            Observable<Location> single = singleUpdate(provider);
            // Chains providers by error only: with both enabled this is
            // network.onErrorResumeNext(gps), so gps is asked when the network request fails, not
            // when it stays silent; silence ends in the outer timeout.
            result = result == null ? single : result.onErrorResumeNext(single);
        }
        // With neither provider enabled the stream fails at once, and onStartCommand's error
        // branch stops the service.
        return result != null ? result : Observable.error(new Throwable("no location provider"));
    }

    @SuppressWarnings("MissingPermission")
    public Observable<Location> singleUpdate(final String provider) {
        // subscribeOn the main thread makes requestSingleUpdate register from the main thread, and
        // its callbacks arrive on the main looper.
        return Observable.<Location>create(emitter -> {
            SingleLocationListener listener = new SingleLocationListener(this, provider, emitter);
            emitter.setCancellable(() -> locationManager.removeUpdates(listener));
            locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    public void report(Location location) {
        DeviceInfo info = new DeviceInfo();
        DeviceInfo.DeviceLocation deviceLocation = new DeviceInfo.DeviceLocation();
        deviceLocation.x = location.getLongitude();
        deviceLocation.y = location.getLatitude();
        info.location = deviceLocation;
        info.locationEnabled = true;
        CommunityApi.reportClientInfo(info, null);
    }

    public void lookupAddress(String key, Location location) {
        Address address = null;
        if (Geocoder.isPresent()) {
            try {
                // Asks for at most one address; any geocoder failure leaves address null.
                List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    address = addresses.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Posted even when no address was found or no Geocoder exists, so PlaceInfoEvent
        // subscribers must accept a null address; it is posted from the io thread.
        EventBus.getDefault().post(new PlaceInfoEvent(key, location, address));
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
