/*
 * Stand-in for the Mapbox Maps SDK's RenderMode (the real map is a native renderer that can't run
 * here).
 */
package com.mapbox.mapboxsdk.location.modes;

public final class RenderMode
{
    public static final int NORMAL = 18;

    private RenderMode()
    {
    }
}
