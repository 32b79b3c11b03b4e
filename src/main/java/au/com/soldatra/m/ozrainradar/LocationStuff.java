/*
 * Links the device location to a Mapbox map. With fine-location permission,
 * enableLocationComponent shows a location marker and starts a location engine that reports about
 * every five minutes; without it, the activity is asked for that permission. All engine results go
 * to one shared callback. Whenever itsNeedToPan is set, that callback pans the camera to the first
 * usable position and then clears the flag. setItsNeedToPan re-arms the flag and asks for the last
 * known location, so a pan can happen without waiting for the next update, and onDestroy
 * unregisters the callback.
 */
package au.com.soldatra.m.ozrainradar;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.lang.ref.WeakReference;

public class LocationStuff {
    /**
     * 5 * 60 * 1000 = 300000 ms. It serves as the interval, the fastest interval and the maximum
     * wait time, so updates come no faster than every five minutes.
     */
    private static int theirLocationUpdateTime = 5 * 60 * 1000;
    private OzMobileRadarActivity itsActivity;
    MapboxMap             itsMap;
    /**
     * True means the next successful result that carries a location pans the camera. The callback
     * clears it after a pan or on a failure.
     */
    boolean               itsNeedToPan;
    private LocationEngine locationEngine;
    private MainActivityLocationCallback callback;


    LocationStuff(OzMobileRadarActivity inActivity, MapboxMap inMap) {
        itsActivity = inActivity;
        itsMap = inMap;
        itsNeedToPan = true;
        // One callback instance is kept so the same object is registered in initLocationEngine and
        // removed in onDestroy.
        callback = new MainActivityLocationCallback(itsActivity);
    }
    void onDestroy() {
        // The engine stays null until initLocationEngine has run, which only happens after
        // permission was granted.
        if (locationEngine != null) {
            locationEngine.removeLocationUpdates(callback);
        }
    }

    public void disableLocationComponent() {
        try {
            LocationComponent locationComponent = itsMap.getLocationComponent();
            // Enabled state is only queried and changed on a component that has been activated; an
            // unactivated component is left alone.
            if (locationComponent != null && locationComponent.isLocationComponentActivated()) {
                if (locationComponent.isLocationComponentEnabled()) {
                    locationComponent.setLocationComponentEnabled(false);
                }
            }
        } catch (java.lang.SecurityException e) {
        }
    }

    public boolean hasPermissions() {
        return ContextCompat.checkSelfPermission(itsActivity, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED;

    }
    public void enableLocationComponent() {
        if (ContextCompat.checkSelfPermission(itsActivity, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED) {
            LocationComponent locationComponent = itsMap.getLocationComponent();

            // The marker uses the app's gps drawable tinted black, with transparent backgrounds
            // whether the fix is fresh or stale.
            LocationComponentOptions options = LocationComponentOptions.builder(itsActivity)
                    .foregroundDrawable(R.drawable.gps)
                    .backgroundStaleTintColor(Color.TRANSPARENT)
                    .backgroundTintColor(Color.TRANSPARENT)
                    .foregroundTintColor(Color.BLACK)
                    .build();

            // Activate with options
            locationComponent.activateLocationComponent(
                    LocationComponentActivationOptions.builder(itsActivity, itsMap.getStyle())
                            .locationComponentOptions(options)
                            .build());

            // The steps run in order: activate with the current map style, then enable, set the
            // render mode and start the engine.
            locationComponent.setLocationComponentEnabled(true);
            locationComponent.setRenderMode(RenderMode.NORMAL);
            initLocationEngine();
        } else {
            Log.e("enableLocationComponent", "Requesting location permission");
            // Request code 1 identifies this request in the activity's permission-result callback.
            ActivityCompat.requestPermissions(itsActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    /**
     * Re-arms the one-shot pan and asks for the last known location, so the callback can pan at
     * once. It is a no-op until the engine exists, and a SecurityException is ignored.
     */
    public void setItsNeedToPan(boolean inValue) {
        itsNeedToPan = inValue;
        try {
            if (locationEngine != null) locationEngine.getLastLocation(callback);
        } catch (java.lang.SecurityException e) {
        }
    }
    public boolean isLocationEngineInitialised() {
        return locationEngine != null;
    }
    /**
     * Within this file it is only called from enableLocationComponent after the permission check,
     * hence the suppressed lint warning.
     */
    @SuppressLint("MissingPermission")
    public void initLocationEngine() {
         locationEngine = LocationEngineProvider.getBestLocationEngine(itsActivity);

        LocationEngineRequest request = new LocationEngineRequest.Builder(theirLocationUpdateTime)
                .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY)
                .setFastestInterval(theirLocationUpdateTime)
                .setMaxWaitTime(theirLocationUpdateTime)
                .build();

        // Set the LocationEngine to request updates with the LocationEngineRequest object
        locationEngine.requestLocationUpdates(request, callback, Looper.getMainLooper());

        // Last known location (runs asynchronously)
        locationEngine.getLastLocation(callback);
    }

     /**
      * Holds the activity only weakly, so the registered callback does not keep it alive. It reads
      * and writes the outer itsNeedToPan and itsMap.
      */
     private class MainActivityLocationCallback implements LocationEngineCallback<LocationEngineResult> {
        private final WeakReference<OzMobileRadarActivity> activityWeakReference;

        MainActivityLocationCallback(OzMobileRadarActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(LocationEngineResult result) {
            Log.d("LocationStuff", "Got a position update");
            if (itsNeedToPan) {
                OzMobileRadarActivity activity = activityWeakReference.get();
                if (activity != null) {
                    // A result can arrive without a location. Returning here leaves itsNeedToPan
                    // set, so a later result can still pan.
                    if (result.getLastLocation() == null) {
                        return;
                    }

                    LatLng lastPos = new LatLng(result.getLastLocation().getLatitude(),
                            result.getLastLocation().getLongitude());
                    // The flag is cleared before animating, so only the first usable position pans
                    // until it is re-armed.
                    itsNeedToPan = false;
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(lastPos)
                            .zoom(5)
                            .tilt(0)
                            .bearing(0)
                            .build();
                    // The camera moves over 2000 ms to zoom 5, facing north with no tilt.
                    itsMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2000);

                }
            }
        }

        /**
         * The LocationEngineCallback interface's method which fires when the device's location can't be captured
         *
         * @param exception the exception
         */
        @Override
        public void onFailure(@NonNull Exception exception) {
            // A failure disarms the pan, so a later success does not move the camera until
            // setItsNeedToPan re-arms it.
            itsNeedToPan = false;
        }
    }
}
