/*
 * Stand-in for the Mapbox Maps SDK's CameraUpdate (the real map is a native renderer that can't
 * run here).
 */
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate
{
    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
