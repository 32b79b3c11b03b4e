package au.com.soldatra.m.ozrainradar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ComponentCallbacks2;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * Drives the radar display. A repeating refresh timer fetches the frame list and rebuilds the
 * OzFLayer holders, while a separate animation timer steps through time and reschedules itself
 * every frame.
 */
public class RadarStuff {

    // This is the actual Timer (for the animation)
    private Timer itsTimer;
    private Timer itsRefreshTimer;
    private Date itsStartDate;
    private Date itsEndDate;
    private Date itsCurrentDate;

    // Defaults for our timing
    private static final long theirMaxAge = 3 * 60 * 60 * 1000L; // 3 hours for max
    /**
     * Halved on low memory and reset to theirMaxAge on resume.
     */
    private long itsMaxAge = theirMaxAge;
    /**
     * Floor for itsMaxAge.
     */
    private static final long theirMinAge = 91 * 60 * 1000L; // 91 minutes for min
    /**
     * Radar time advanced per animation tick, not the wall time between ticks.
     */
    private long itsAnimStep = 5 * 60 * 1000; // 5 minutes between frames in milliseconds
    private static int theirRadarRefreshInterval = 2 * 60 * 1000;

    private OzMobileRadarActivity itsActivity;
    private MapboxMap itsMap;
    private LocationStuff itsLocation;

    private int itsCurrentLayer = 0;

    /**
     * An extra level value that onLowMemory accepts alongside TRIM_MEMORY_RUNNING_CRITICAL.
     */
    public final int OZF_LOW_MEMORY = 19780428; // Arbitrary magic number

    /**
     * Halves the time window and refetches, so frames older than the new cutoff are dropped. From
     * the 3 hour default, one halving gives 90 minutes, which is below the 91 minute floor, so the
     * first event already lands on the floor and later events change nothing. Other levels are
     * ignored.
     */
    public void onLowMemory(int level)
    {
        if (level == OZF_LOW_MEMORY || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            // Trim the maximum time for our radar to reduce memory usage
            itsMaxAge /= 2;
            if (itsMaxAge < theirMinAge) {
                itsMaxAge = theirMinAge;
            }

            // Go get our new map layer list
            startRefreshTimer();
        }
    }

    public RadarStuff(OzMobileRadarActivity activity, MapboxMap map, LocationStuff locationStuff)
    {
        itsActivity = activity;
        itsMap = map;
        itsLocation = locationStuff;
    }

    /**
     * Each mode takes its zoom limits from its own pair of integer resources. Nothing happens
     * while itsMap is null.
     */
    public void setZoomRange(boolean restrict)
    {
        if(itsMap!=null) {
            if (restrict) {
                // Set the min/max zoom levels for the subscription pricing
                itsMap.setMaxZoomPreference(itsActivity.getResources().getInteger(R.integer.sub_max_zoom));
                itsMap.setMinZoomPreference(itsActivity.getResources().getInteger(R.integer.sub_min_zoom));
            } else {
                // Set the min/max zoom levels for the un-fettered pricing
                itsMap.setMaxZoomPreference(itsActivity.getResources().getInteger(R.integer.free_max_zoom));
                itsMap.setMinZoomPreference(itsActivity.getResources().getInteger(R.integer.free_min_zoom));
            }
        }
    }

    public void setLayerEnabled(String layerPrefix, boolean isShown)
    {
        // Set this layer to be shown
        OzFLayer layer = OzFLayer.getLayer(layerPrefix);
        if (layer != null) {
            layer.setEnabled(isShown);

            // Check if we need to refresh the data
            if (isShown) {
                startRefreshTimer();
            }
        }
    }


    /**
     * Frees frames only while no animation timer exists, so a running animation is never left
     * without layers.
     */
    public void clearLayers()
    {
        if (itsTimer == null) {
            Log.i("OzMobileRadar.Radar", "Freeing memory resources");
            OzFLayer.clearAllLayers();
        }
    }

    /**
     * Undoes any low-memory trimming before refetching.
     */
    public void onResume(long maxCacheTime)
    {
        // Reset the maximum radar age to the default
        itsMaxAge = theirMaxAge;

        // Set the refresh alarm
        startRefreshTimer();
    }

    public void onPause()
    {
        // Switch off the radar animation
        stopAnimation();

        // Clear any existing refresh timer
        stopRefreshTimer();
    }

    private void showLoading()
    {
        final View loading = itsActivity.findViewById(R.id.showLoading);
        loading.setAlpha(1f);
        loading.setVisibility(View.VISIBLE);
        loading.animate()
                .alpha(0f)
                .setStartDelay(2000) // Show it for 2 seconds before fading out
                .setDuration(1000) // Fade over 1 second
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        loading.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Replaces any running refresh timer. The first check runs after 500 ms, then every
     * theirRadarRefreshInterval (2 minutes). With fixed-rate scheduling, a late run is followed by
     * catch-up runs back to back.
     */
    public synchronized void startRefreshTimer()
    {
        // Clear any existing timer
        stopRefreshTimer();

        // Set the refresh alarm
        itsRefreshTimer = new Timer();
        itsRefreshTimer.scheduleAtFixedRate(new RadarRefreshTask(), 500, theirRadarRefreshInterval);
    }

    /**
     * Works like the no-argument version, but the caller chooses the first delay in milliseconds.
     */
    public synchronized void startRefreshTimer(long delay)
    {
        // Clear any existing timer
        stopRefreshTimer();

        // Set the refresh alarm
        itsRefreshTimer = new Timer();
        itsRefreshTimer.scheduleAtFixedRate(new RadarRefreshTask(), delay, theirRadarRefreshInterval);
    }

    public synchronized void stopRefreshTimer()
    {
        if (itsRefreshTimer != null) {
            itsRefreshTimer.cancel();
            itsRefreshTimer = null;
        }
    }

    /**
     * Each RadarAnimationTask schedules the next one on this same Timer, so a single cancel in
     * stopAnimation ends the whole chain.
     */
    public void startAnimation(int delay)
    {
        // Check if we have an existing timer
        if (itsTimer != null) {
            stopAnimation();
        }

        // Set the alarm to do the guts of the radar animation
        itsTimer = new Timer();
        itsTimer.schedule(new RadarAnimationTask(), delay);
    }

    public void startAnimation()
    {
        startAnimation(500);
    }

    public void stopAnimation()
    {
        if (itsTimer != null) {
            itsTimer.cancel();
            itsTimer = null;
        }
    }

    /**
     * One animation frame, run on the UI thread where itsTimer is also cleared and replaced. A task
     * whose Timer is no longer itsTimer belongs to a stopped chain and does nothing, so a restart
     * never leaves two chains running, and scheduling on a cancelled Timer would throw
     * IllegalStateException.
     */
    class RadarAnimationTask extends TimerTask
    {
        private final Timer itsTaskTimer = itsTimer;

        public void run()
        {
            // Run on main thread
            itsActivity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    if (itsTimer != null && itsTimer == itsTaskTimer) {

                        // Fade out the splash screen on startup
                        if (itsMap.getStyle() != null && itsMap.getStyle().isFullyLoaded()) {

                            final View splashscreen = itsActivity.findViewById(R.id.splashScreen);
                            // Alpha is exactly 1 only before the fade has begun, so the splash and
                            // menu fades are started once.
                            if (splashscreen.getAlpha() == 1f) {
                                splashscreen.animate()
                                        .alpha(0f)
                                        .setDuration(500)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                splashscreen.setVisibility(View.GONE);
                                            }
                                        });

                                itsActivity.findViewById(R.id.menu_text)
                                        .animate()
                                        .alpha(0f)
                                        .setDuration(1000)
                                        .setStartDelay(2000)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                itsActivity.findViewById(R.id.menu_text).setVisibility(View.GONE);
                                            }
                                        });
                            }
                        }

                        // Always refresh the earliest and latest layers in case they were updated
                        itsStartDate = OzFLayer.findEarliestLayer();
                        itsEndDate = OzFLayer.findLatestLayer();

                        // Check that a style is current/ready then see if we're moving forward through time or restarting from the beginning
                        if (itsMap.getStyle() != null && itsMap.getStyle().isFullyLoaded() && itsCurrentDate != null && itsStartDate != null && itsEndDate != null) {
                            // At or past the end, the animation wraps to the first frame;
                            // otherwise it advances one step. Example: a 3 hour window in 5 minute
                            // steps is 36 ticks of 100 ms, about 3.6 s, plus the 1.5 s hold. A
                            // step may overshoot the last frame; the nearest frame is then shown
                            // and the next tick wraps.
                            if (itsCurrentDate.after(itsEndDate) || itsCurrentDate.equals(itsEndDate)) {
                                itsCurrentDate = itsStartDate;
                            } else {
                                itsCurrentDate = new Date(itsCurrentDate.getTime() + itsAnimStep);
                            }

                            OzFLayer.displayLayersForTime(itsCurrentDate);

                            // Show the timestamp in the local timezone
                            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm z");
                            // Frame times are compared as absolute instants; only this label uses
                            // the device time zone.
                            dateFormat.setTimeZone(TimeZone.getDefault());
                            TextView timestamp = itsActivity.findViewById(R.id.timestamp);


                            try {
                                timestamp.setText(dateFormat.format(itsCurrentDate));
                                timestamp.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                timestamp.setVisibility(View.INVISIBLE);
                            }

                            // Start the next phase (as long as the timer is still active!)
                            if (itsTimer != null) {
                                // The last frame is held for 1.5 s; every other frame lasts 100
                                // ms.
                                if (itsCurrentDate.after(itsEndDate) || itsCurrentDate.equals(itsEndDate)) {
                                    // Set a longer alarm for pausing on the last frame
                                    itsTimer.schedule(new RadarAnimationTask(), 1500);
                                } else {
                                    itsTimer.schedule(new RadarAnimationTask(), 100);
                                }
                            }
                        } else {
                            // Couldn't get any data or no data exists yet... try again...
                            // Note: This happens on startup where map hasn't loaded yet...
                            // Note: Or we're loading up updates in the background
                            if (itsTimer != null) {
                                // Polls every 500 ms until the style is loaded and the start, end
                                // and current dates exist. itsCurrentDate is set only by a refresh
                                // that found new frames.
                                itsTimer.schedule(new RadarAnimationTask(), 500);
                            }
                        }
                    }
                }
            });
        }
    }

    class RadarRefreshTask extends TimerTask
    {
        public void run()
        {
            // Check if the intent is to refresh the data lists
            Log.d("RadarRefreshTask", "Got alarm to check for refresh");

            // Skips the request until the style is loaded, since OzFLayer adds layers to that
            // style.
            if (itsMap != null && itsMap.getStyle() != null && itsMap.getStyle().isFullyLoaded()) {
                // Set up the request to grab the available file list
                String url = itsActivity.getString(R.string.radarlistjson) + itsActivity.getString(R.string.mapboxAccessToken);


                JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                try {
                                    // See what data we have to show
                                    ArrayList<String> in = new ArrayList<String>();
                                    String arrayNames[];

                                    for (int i = 0; i < response.length(); i++) {
                                        // getString throws when an entry has no "id", which drops
                                        // the whole response through the catch below.
                                        String layerName = response.getJSONObject(i).getString("id");
                                        if (layerName != null) {
                                            in.add(layerName);
                                        }
                                    }

                                    arrayNames = in.toArray(new String[in.size()]);
                                    // Lexicographic sort. With a fixed-width yyyyMMdd-HHmm after a
                                    // shared prefix, this is also time order, which OzFLayer
                                    // relies on for its first and last frames.
                                    Arrays.sort(arrayNames);

                                    // First, ensure we're not showing any radar
                                    itsActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Stopped before the frame sets are replaced;
                                            // startAnimation below restarts it.
                                            stopAnimation();
                                        }
                                    });

                                    // Build our time cutoff
                                    Date now = new Date(System.currentTimeMillis());
                                    // With the 3 hour default, any frame stamped 3 hours or more
                                    // before now is left out.
                                    Date oldestAllowed = new Date(now.getTime() - itsMaxAge);
                                    Log.d("RadarStuff", "Time cutoff is " + oldestAllowed.toString());

                                    int numNewLayers = OzFLayer.selectAllLayers(oldestAllowed, arrayNames);

                                    // Determine our first and last layers
                                    itsStartDate = OzFLayer.findEarliestLayer();
                                    // Fallbacks for when no frames remain: the window then runs
                                    // from the cutoff to now.
                                    if (itsStartDate == null) {
                                        itsStartDate = oldestAllowed;
                                    }
                                    itsEndDate = OzFLayer.findLatestLayer();
                                    if (itsEndDate == null) {
                                        itsEndDate = now;
                                    }

                                    // Only a changed frame set restarts the animation from the
                                    // beginning and shows the toast. Otherwise the animation
                                    // resumes from itsCurrentDate.
                                    if (numNewLayers > 0) {
                                        // Reset the animation to the beginning using the latest data
                                        itsCurrentDate = itsStartDate;

                                        // Tell the user our status
                                        itsActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Tell the user
                                                Toast.makeText(itsActivity, itsActivity.getString(R.string.refreshing), Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                    // Run this on the main thread to show our radar
                                    itsActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Show the radar images
                                            startAnimation();
                                        }
                                    });

                                } catch (Exception e) {
                                    // Something went wrong...
                                    Log.e("RadarRefreshTask: ", "Encountered Exception", e);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Something bad happened with the request
                        itsActivity.showErrorMessage("Error communicating with server");

                        // See if we have any radar (cached) to fall back to
                        if (itsTimer == null && OzFLayer.findLatestLayer() != null) {
                            itsActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startAnimation();
                                }
                            });
                        }
                    }
                });

                // Queue the request for processing
                Log.i("RadarRefreshTask", "Requesting JSON file list");
                JSONQueueSingleton.getInstance(itsActivity).addToRequestQueue(arrayRequest);
            } else {
                try {
                    // Map not loaded yet... try again shortly... probably the first call on startup
                    Log.i("RadarRefreshTask", "Map isn't ready yet");
                    // This runs on the refresh timer's own thread. Cancelling it lets this task
                    // finish and starts a fresh timer whose first check is 500 ms away, so checks
                    // repeat every 500 ms until the style has loaded. Not once the timer has been
                    // stopped (pause), and never beside a timer started at the same moment.
                    synchronized (RadarStuff.this) {
                        if (itsRefreshTimer != null) {
                            startRefreshTimer();
                        }
                    }
                } catch (Exception e) {
                    Log.e("RadarRefreshTask", "Map not ready: " + e);
                }
            }

        }
    }
}
