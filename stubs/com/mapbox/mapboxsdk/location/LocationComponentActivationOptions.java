/*
 * Stand-in for the Mapbox Maps SDK's LocationComponentActivationOptions (the real location
 * component draws with a native renderer that can't run here).
 */
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import com.mapbox.mapboxsdk.maps.Style;

/**
 * The builder fills one instance with the style and options and returns it; this stub ignores the
 * context, which the real builder keeps.
 */
public class LocationComponentActivationOptions
{
    private final Style itsStyle;
    private LocationComponentOptions itsOptions;

    private LocationComponentActivationOptions(Style style)
    {
        itsStyle = style;
    }

    public static Builder builder(Context context, Style style)
    {
        return new Builder(style);
    }

    public static class Builder
    {
        private final LocationComponentActivationOptions itsActivationOptions;

        Builder(Style style)
        {
            itsActivationOptions = new LocationComponentActivationOptions(style);
        }

        public Builder locationComponentOptions(LocationComponentOptions options)
        {
            itsActivationOptions.itsOptions = options;
            return this;
        }

        public LocationComponentActivationOptions build()
        {
            return itsActivationOptions;
        }
    }
}
