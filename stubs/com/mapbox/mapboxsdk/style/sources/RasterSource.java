/*
 * Stand-in for the Mapbox Maps SDK's RasterSource (the real map is a native renderer that can't
 * run here, and no tiles are fetched).
 */
package com.mapbox.mapboxsdk.style.sources;

public class RasterSource
{
    private final String itsId;
    private final TileSet itsTileSet;

    public RasterSource(String id, TileSet tileSet)
    {
        itsId = id;
        itsTileSet = tileSet;
    }

    public String getId()
    {
        return itsId;
    }
}
