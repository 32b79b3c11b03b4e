/*
 * Stand-in for the Mapbox Maps SDK's TransitionOptions (the real map is a native renderer that
 * can't run here).
 */
package com.mapbox.mapboxsdk.style.layers;

public class TransitionOptions
{
    private final long itsDuration;
    private final long itsDelay;

    public TransitionOptions(long duration, long delay)
    {
        itsDuration = duration;
        itsDelay = delay;
    }
}
