/*
 * Stand-in for the Mapbox Maps SDK's MapboxMap. The real map is a native renderer that can't run
 * here: this one draws nothing and fetches nothing, but keeps the style, camera, zoom
 * preferences and location component that the app sets, so that a run can read them back.
 */
package com.mapbox.mapboxsdk.maps;

import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;

public class MapboxMap
{
    private volatile Style itsStyle;
    private CameraPosition itsCameraPosition = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(0).build();
    private double itsMinZoom = 0;
    private double itsMaxZoom = 25.5;
    private final LocationComponent itsLocationComponent = new LocationComponent();

    MapboxMap()
    {
    }

    /**
     * Loads a new style later on the main thread, as the real map does; until then getStyle()
     * returns null. The URI is not fetched: the style starts with no layers or sources.
     */
    public void setStyle(String uri, final Style.OnStyleLoaded callback)
    {
        if (itsStyle != null) {
            itsStyle.setFullyLoaded(false);
            itsStyle = null;
        }
        final Style style = new Style();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run()
            {
                style.setFullyLoaded(true);
                itsStyle = style;
                callback.onStyleLoaded(style);
            }
        });
    }

    /**
     * The loaded style, or null while none has loaded.
     */
    public Style getStyle()
    {
        return itsStyle;
    }

    public LocationComponent getLocationComponent()
    {
        return itsLocationComponent;
    }

    /**
     * Moves the camera at once; there is nothing to animate.
     */
    public void animateCamera(CameraUpdate update, int durationMs)
    {
        itsCameraPosition = update.getCameraPosition(this);
    }

    public CameraPosition getCameraPosition()
    {
        return itsCameraPosition;
    }

    public void setMinZoomPreference(double minZoom)
    {
        itsMinZoom = minZoom;
    }

    public void setMaxZoomPreference(double maxZoom)
    {
        itsMaxZoom = maxZoom;
    }

    public double getMinZoomLevel()
    {
        return itsMinZoom;
    }

    public double getMaxZoomLevel()
    {
        return itsMaxZoom;
    }
}
