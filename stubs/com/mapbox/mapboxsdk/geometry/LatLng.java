/*
 * Stand-in for the Mapbox Maps SDK's LatLng (the real map is a native renderer that can't run
 * here).
 */
package com.mapbox.mapboxsdk.geometry;

public class LatLng
{
    private final double itsLatitude;
    private final double itsLongitude;

    public LatLng(double latitude, double longitude)
    {
        itsLatitude = latitude;
        itsLongitude = longitude;
    }

    public double getLatitude()
    {
        return itsLatitude;
    }

    public double getLongitude()
    {
        return itsLongitude;
    }

    @Override
    public String toString()
    {
        return itsLatitude + "," + itsLongitude;
    }
}
