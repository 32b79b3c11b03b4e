/*
 * Stand-in for the Mapbox Maps SDK's RasterLayer. The real layer is drawn by a native renderer
 * that can't run here; this one keeps the properties set on it and its opacity transition.
 */
package com.mapbox.mapboxsdk.style.layers;

import java.util.HashMap;
import java.util.Map;

public class RasterLayer
{
    private final String itsId;
    private final String itsSourceId;
    private final Map<String, PropertyValue<?>> itsProperties = new HashMap<String, PropertyValue<?>>();
    private TransitionOptions itsRasterOpacityTransition;

    public RasterLayer(String layerId, String sourceId)
    {
        itsId = layerId;
        itsSourceId = sourceId;
    }

    public String getId()
    {
        return itsId;
    }

    public String getSourceId()
    {
        return itsSourceId;
    }

    public synchronized void setProperties(PropertyValue<?>... properties)
    {
        for (PropertyValue<?> property : properties) {
            itsProperties.put(property.name, property);
        }
    }

    /**
     * The opacity set on the layer, or the default of 1 when none was set.
     */
    @SuppressWarnings("unchecked")
    public synchronized PropertyValue<Float> getRasterOpacity()
    {
        PropertyValue<?> opacity = itsProperties.get("raster-opacity");
        return opacity == null ? PropertyFactory.rasterOpacity(1f) : (PropertyValue<Float>) opacity;
    }

    public void setRasterOpacityTransition(TransitionOptions options)
    {
        itsRasterOpacityTransition = options;
    }
}
