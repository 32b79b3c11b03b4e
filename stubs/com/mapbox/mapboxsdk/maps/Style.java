/*
 * Stand-in for the Mapbox Maps SDK's Style (the real map is a native renderer that can't run
 * here). It keeps the layers in drawing order, bottom first, and the sources by id.
 */
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.style.layers.CannotAddLayerException;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.sources.CannotAddSourceException;
import com.mapbox.mapboxsdk.style.sources.RasterSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Style
{
    public static final String LIGHT = "mapbox://styles/mapbox/light-v10";

    public interface OnStyleLoaded
    {
        void onStyleLoaded(Style style);
    }

    private final List<RasterLayer> itsLayers = new ArrayList<RasterLayer>();
    private final Map<String, RasterSource> itsSources = new LinkedHashMap<String, RasterSource>();
    private volatile boolean itsFullyLoaded;

    Style()
    {
    }

    void setFullyLoaded(boolean fullyLoaded)
    {
        itsFullyLoaded = fullyLoaded;
    }

    public boolean isFullyLoaded()
    {
        return itsFullyLoaded;
    }

    /**
     * Puts the layer just below the layer with id below, or on top when there is none.
     */
    public synchronized void addLayerBelow(RasterLayer layer, String below)
    {
        if (getLayer(layer.getId()) != null) {
            throw new CannotAddLayerException("Layer " + layer.getId() + " already exists");
        }
        RasterLayer belowLayer = getLayer(below);
        itsLayers.add(belowLayer == null ? itsLayers.size() : itsLayers.indexOf(belowLayer), layer);
    }

    public synchronized boolean removeLayer(String layerId)
    {
        return itsLayers.remove(getLayer(layerId));
    }

    public synchronized RasterLayer getLayer(String layerId)
    {
        for (RasterLayer layer : itsLayers) {
            if (layer.getId().equals(layerId)) {
                return layer;
            }
        }
        return null;
    }

    /**
     * The layers in drawing order, bottom first.
     */
    public synchronized List<RasterLayer> getLayers()
    {
        return new ArrayList<RasterLayer>(itsLayers);
    }

    public synchronized void addSource(RasterSource source)
    {
        if (itsSources.containsKey(source.getId())) {
            throw new CannotAddSourceException("Source " + source.getId() + " already exists");
        }
        itsSources.put(source.getId(), source);
    }

    public synchronized boolean removeSource(String sourceId)
    {
        return itsSources.remove(sourceId) != null;
    }

    public synchronized RasterSource getSource(String sourceId)
    {
        return itsSources.get(sourceId);
    }

    public synchronized List<RasterSource> getSources()
    {
        return new ArrayList<RasterSource>(itsSources.values());
    }
}
