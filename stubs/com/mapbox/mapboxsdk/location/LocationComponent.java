/*
 * Stand-in for the Mapbox Maps SDK's LocationComponent. The real one draws the user's location
 * with the native renderer, which can't run here; this keeps its activated and enabled state and
 * render mode.
 */
package com.mapbox.mapboxsdk.location;

public class LocationComponent
{
    private LocationComponentActivationOptions itsActivationOptions;
    private boolean itsEnabled;
    private int itsRenderMode;

    public void activateLocationComponent(LocationComponentActivationOptions activationOptions)
    {
        itsActivationOptions = activationOptions;
    }

    public boolean isLocationComponentActivated()
    {
        return itsActivationOptions != null;
    }

    public void setLocationComponentEnabled(boolean isEnabled)
    {
        itsEnabled = isEnabled;
    }

    public boolean isLocationComponentEnabled()
    {
        return itsEnabled;
    }

    public void setRenderMode(int renderMode)
    {
        itsRenderMode = renderMode;
    }

    public int getRenderMode()
    {
        return itsRenderMode;
    }
}
