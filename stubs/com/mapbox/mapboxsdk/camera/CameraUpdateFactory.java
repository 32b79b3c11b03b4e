/*
 * Stand-in for the Mapbox Maps SDK's CameraUpdateFactory (the real map is a native renderer that
 * can't run here).
 */
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class CameraUpdateFactory
{
    private CameraUpdateFactory()
    {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition)
    {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap)
            {
                return cameraPosition;
            }
        };
    }
}
