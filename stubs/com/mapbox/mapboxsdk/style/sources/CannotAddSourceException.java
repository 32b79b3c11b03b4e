/*
 * Stand-in for the Mapbox Maps SDK's CannotAddSourceException (the real map is a native renderer
 * that can't run here).
 */
package com.mapbox.mapboxsdk.style.sources;

public class CannotAddSourceException extends RuntimeException
{
    public CannotAddSourceException(String message)
    {
        super(message);
    }
}
