/*
 * Stand-in for the Mapbox Maps SDK's PropertyFactory (the real map is a native renderer that
 * can't run here).
 */
package com.mapbox.mapboxsdk.style.layers;

public final class PropertyFactory
{
    private PropertyFactory()
    {
    }

    public static PropertyValue<Float> rasterOpacity(Float value)
    {
        return new PropertyValue<Float>("raster-opacity", value);
    }
}
