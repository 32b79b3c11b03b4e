/*
 * Stand-in for the Mapbox Maps SDK's CannotAddLayerException (the real map is a native renderer
 * that can't run here).
 */
package com.mapbox.mapboxsdk.style.layers;

public class CannotAddLayerException extends RuntimeException
{
    public CannotAddLayerException(String message)
    {
        super(message);
    }
}
