/*
 * Stand-in for the Mapbox Maps SDK's CameraPosition (the real map is a native renderer that
 * can't run here).
 */
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class CameraPosition
{
    public final LatLng target;
    public final double zoom;
    public final double tilt;
    public final double bearing;

    private CameraPosition(LatLng target, double zoom, double tilt, double bearing)
    {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static class Builder
    {
        private LatLng itsTarget;
        private double itsZoom;
        private double itsTilt;
        private double itsBearing;

        public Builder target(LatLng target)
        {
            itsTarget = target;
            return this;
        }

        public Builder zoom(double zoom)
        {
            itsZoom = zoom;
            return this;
        }

        public Builder tilt(double tilt)
        {
            itsTilt = tilt;
            return this;
        }

        /**
         * Stores the bearing as given, unlike the SDK's Builder, which wraps it into 0 to below
         * 360 degrees.
         */
        public Builder bearing(double bearing)
        {
            itsBearing = bearing;
            return this;
        }

        public CameraPosition build()
        {
            return new CameraPosition(itsTarget, itsZoom, itsTilt, itsBearing);
        }
    }
}
