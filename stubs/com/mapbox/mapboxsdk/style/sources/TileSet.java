/*
 * Stand-in for the Mapbox Maps SDK's TileSet (the real map is a native renderer that can't run
 * here, and no tiles are fetched): the TileJSON version and tile URL templates.
 */
package com.mapbox.mapboxsdk.style.sources;

public class TileSet
{
    private final String itsTileJson;
    private final String[] itsTiles;

    public TileSet(String tilejson, String... tiles)
    {
        itsTileJson = tilejson;
        itsTiles = tiles;
    }
}
