/*
 * Stand-in for the Mapbox Maps SDK's Mapbox entry point. The SDK's map is a native renderer that
 * can't run here, and the stand-in fetches nothing, so the access token is not used.
 */
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox
{
    private static Mapbox theirInstance;

    private Mapbox()
    {
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken)
    {
        if (theirInstance == null) {
            theirInstance = new Mapbox();
        }
        return theirInstance;
    }
}
