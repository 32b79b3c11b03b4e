/*
 * Stand-in for the Mapbox Maps SDK's MapView. The real view hosts a native renderer that can't
 * run here: this one draws nothing and hands out one MapboxMap stand-in, which keeps the state
 * that the app changes. The lifecycle calls have nothing to drive.
 */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View
{
    private final MapboxMap itsMap = new MapboxMap();

    public MapView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * As with the real map, the callback comes later on the main thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run()
            {
                callback.onMapReady(itsMap);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState)
    {
    }

    public void onStart()
    {
    }

    public void onResume()
    {
    }

    public void onPause()
    {
    }

    public void onStop()
    {
    }

    public void onLowMemory()
    {
    }

    public void onDestroy()
    {
    }

    public void onSaveInstanceState(Bundle outState)
    {
    }
}
