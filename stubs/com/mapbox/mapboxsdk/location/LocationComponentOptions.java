/*
 * Stand-in for the Mapbox Maps SDK's LocationComponentOptions (the real location marker is drawn
 * by a native renderer that can't run here). It keeps the marker's drawable and tints.
 */
package com.mapbox.mapboxsdk.location;

import android.content.Context;

public class LocationComponentOptions
{
    private int itsForegroundDrawable;
    private int itsForegroundTintColor;
    private int itsBackgroundTintColor;
    private int itsBackgroundStaleTintColor;

    private LocationComponentOptions()
    {
    }

    public static Builder builder(Context context)
    {
        return new Builder();
    }

    public static class Builder
    {
        private final LocationComponentOptions itsOptions = new LocationComponentOptions();

        public Builder foregroundDrawable(int drawableRes)
        {
            itsOptions.itsForegroundDrawable = drawableRes;
            return this;
        }

        public Builder foregroundTintColor(int color)
        {
            itsOptions.itsForegroundTintColor = color;
            return this;
        }

        public Builder backgroundTintColor(int color)
        {
            itsOptions.itsBackgroundTintColor = color;
            return this;
        }

        public Builder backgroundStaleTintColor(int color)
        {
            itsOptions.itsBackgroundStaleTintColor = color;
            return this;
        }

        public LocationComponentOptions build()
        {
            return itsOptions;
        }
    }
}
