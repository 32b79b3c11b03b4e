package au.com.soldatra.m.ozrainradar;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.CannotAddLayerException;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.layers.TransitionOptions;
import com.mapbox.mapboxsdk.style.sources.CannotAddSourceException;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.mapboxsdk.style.sources.TileSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds one radar product on the map. Every frame whose name starts with itsPrefix gets its own
 * raster source and layer, and animation works by making one frame visible at a time.
 * itsLayerNames, itsLayers and itsLayerTimes are parallel arrays sharing one index.
 */
public class OzFLayer
{

    private OzMobileRadarActivity itsContext;
    private MapboxMap itsMap;
    private Date itsLayerTimes[];
    private RasterLayer itsLayers[];
    private String itsLayerNames[];

    private String itsPrefix;
    private float itsAlphaVisible = 0.9f;
    private boolean itsEnabled = true;

    /**
     * Opacity given to every frame that is not the current one.
     */
    private final static float theirAlphaHidden = 0.0001f;


    // So we can run stuff on the main thread
    private static final Handler theirHandler = new Handler(Looper.getMainLooper());

    // All our layers

    private static ArrayList<OzFLayer> theirLayers = new ArrayList<OzFLayer>();

    // Our constructor
    public OzFLayer(OzMobileRadarActivity context, MapboxMap map, String prefix)
    {
        itsContext = context;
        itsMap = map;
        itsPrefix = prefix;
    }

    public OzFLayer(OzMobileRadarActivity context, MapboxMap map, String prefix, float alpha)
    {
        itsContext = context;
        itsMap = map;
        itsPrefix = prefix;
        itsAlphaVisible = alpha;
    }

    /**
     * Registers a holder and adds an empty raster layer named after the prefix. Frames are later
     * inserted below that placeholder, so it fixes where this product sits in the stack.
     * Registering one prefix twice creates two holders, and getLayer returns the first.
     */
    public static void createLayer(OzMobileRadarActivity context, MapboxMap map, String prefix)
    {
        // Create our OzFLayer holder
        OzFLayer newLayer = new OzFLayer(context, map, prefix);

        // Add it to our list of known layers
        theirLayers.add(newLayer);

        // Create the matching layer in the map below the configured layer
        RasterLayer placeholderLayer = new RasterLayer(prefix, "");
        // getStyle() is dereferenced without a check, so the style must be loaded before this
        // call.
        map.getStyle().addLayerBelow(placeholderLayer, context.getString(R.string.addRadarUnderLayer));

    }

    /**
     * Registers the holder only. No layer named by the prefix is added to the style here, yet
     * selectLayers places frames below that name.
     */
    public static void createLayer(OzMobileRadarActivity context, MapboxMap map, String prefix, float alpha)
    {
        // Create our OzFLayer holder
        OzFLayer newLayer = new OzFLayer(context, map, prefix, alpha);

        // Add it to our list of known layers
        theirLayers.add(newLayer);

    }

    /**
     * Returns the total, over all holders, of frame names that had no layer yet. RadarStuff uses a
     * positive result to restart the animation from the beginning.
     */
    public static int selectAllLayers(Date oldestAllowed, String allLayers[])
    {
        int numNewLayers = 0;

        // Loop through all our existing layers
        for (int x = 0; x < theirLayers.size(); x++) {
            // Select the layers for this particular instance
            numNewLayers += theirLayers.get(x).selectLayers(oldestAllowed, allLayers);
        }

        return numNewLayers;
    }


    /**
     * Linear search by exact prefix. Returns null when no holder matches.
     */
    public static OzFLayer getLayer(String layerPrefix)
    {
        // Loop through all our existing layers
        for (int x = 0; x < theirLayers.size(); x++) {
            OzFLayer layer = theirLayers.get(x);
            // See if this one matches the prefix we're looking for
            if (layer.itsPrefix.equals(layerPrefix)) {
                return layer;
            }
        }
        return null;
    }

    public static void clearAllLayers()
    {
        // Loop through all our existing layers
        for (int x = 0; x < theirLayers.size(); x++) {
            // Clear all the layers for this particular instance
            theirLayers.get(x).clearLayers();
        }
    }


    /**
     * Returns null when no holder has any frames. It relies on each holder's first frame being its
     * earliest.
     */
    public static Date findEarliestLayer()
    {
        Date earliest = null;
        for (int x = 0; x < theirLayers.size(); x++) {
            // Check if this instance has the earliest layer
            Date earliestLocal = theirLayers.get(x).getEarliestLayer();
            if (earliestLocal != null && (earliest == null || earliestLocal.before(earliest))) {
                earliest = earliestLocal;
            }
        }
        return earliest;
    }

    public static Date findLatestLayer()
    {
        Date latest = null;
        for (int x = 0; x < theirLayers.size(); x++) {
            // Check if this instance has the latest layer
            Date latestLocal = theirLayers.get(x).getLatestLayer();
            if (latestLocal != null && (latest == null || latestLocal.after(latest))) {
                latest = latestLocal;
            }
        }
        return latest;
    }

    /**
     * Disabled holders are skipped, so their frames keep the opacity that setEnabled gave them.
     */
    public static void displayLayersForTime(Date timeVal)
    {
        // Loop through all our layers
        for (int x = 0; x < theirLayers.size(); x++) {
            // Only display enabled layers
            if (theirLayers.get(x).itsEnabled) {
                theirLayers.get(x).displayLayerForTime(timeVal);
            }
        }
    }

    /**
     * Shows only the frame nearest timeVal and hides the rest. Entries without a layer are never
     * chosen, and on a tie the earlier index wins. Example: with frames at :00, :05 and :10, a
     * request for :07 picks :05, which is 2 minutes away against 3. If every entry is null,
     * closest stays -1 and all frames are hidden.
     */
    public void displayLayerForTime(Date timeVal)
    {
        // Check if we have any layers
        if (itsLayers != null && itsLayers.length > 0) {
            // Check which of our times is closest to the requested time
            long closestDiff = -1;
            int closest = -1;
            for (int x = 0; x < itsLayerTimes.length; x++) {
                // Find the closest time
                long diff = Math.abs(itsLayerTimes[x].getTime() - timeVal.getTime());
                if (itsLayers[x] != null && (closest == -1 || diff < closestDiff)) {
                    closest = x;
                    closestDiff = diff;
                }
            }

            // Now display the closest layer
            for (int layerCount = 0; layerCount < itsLayers.length; layerCount++) {
                if (itsLayers[layerCount] != null) {
                    if (layerCount != closest) {
                        itsLayers[layerCount].setProperties(PropertyFactory.rasterOpacity(theirAlphaHidden));
                    } else {
                        itsLayers[layerCount].setProperties(PropertyFactory.rasterOpacity(itsAlphaVisible));
                    }
                }
            }
        }
    }

    /**
     * Rebuilds this holder's frame set from allLayers and returns how many selected names had no
     * existing layer. Within one prefix, allLayers must run in time order, because index 0 is
     * treated as the earliest frame and the last index as the latest. When the holder is disabled
     * nothing is selected, so the posted task removes every existing frame and 0 is returned.
     */
    public int selectLayers(Date oldestAllowed, String allLayers[])
    {
        List<String> newLayerNames = new ArrayList<String>();
        List<Date> newLayerTimes = new ArrayList<Date>();

        if (itsEnabled) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd-HHmm");
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            for (int x = 0; x < allLayers.length; x++) {

                // Ignore anything that's null
                if (allLayers[x] == null) {
                    continue;
                }

                // Check the layers that have our prefix
                if (allLayers[x].startsWith(itsPrefix)) {
                    try {
                        // Check if we have a -suffix
                        Date thisTime;
                        // The timestamp is the text after the first '-', so a prefix containing
                        // '-' makes every name fail to parse. One trailing '-' is dropped first;
                        // the rest must read as yyyyMMdd-HHmm in UTC.
                        if (allLayers[x].lastIndexOf("-") == allLayers[x].length() - 1) {
                            thisTime = inputFormat.parse(allLayers[x].substring(allLayers[x].indexOf("-") + 1, allLayers[x].lastIndexOf("-")));
                        } else {
                            thisTime = inputFormat.parse(allLayers[x].substring(allLayers[x].indexOf("-") + 1));
                        }

                        // Strictly after, so a frame stamped exactly at the cutoff is dropped.
                        if (thisTime.after(oldestAllowed)) {
                            Log.d("OzFLayer" + itsPrefix, "Matching tileset: " + allLayers[x]);

                            newLayerNames.add(allLayers[x]);
                            newLayerTimes.add(thisTime);
                        }

                    } catch (Exception e) {
                        // A name that fails to parse is logged and skipped; the other names are
                        // still processed.
                        Log.d("OzFLayer" + itsPrefix, "Exception for '" + allLayers[x] + "' : " + e);
                    }
                }
            }
        }
        final RasterLayer newLayerArray[] = new RasterLayer[newLayerNames.size()];
        final String newLayerNamesArray[] = newLayerNames.toArray(new String[newLayerNames.size()]);
        final Date newLayerTimesArray[] = newLayerTimes.toArray(new Date[newLayerTimes.size()]);

        // Counted against the frame set in place at call time, because the swap below happens
        // later on the main thread.
        int count = 0;
        // Count the new layers for information
        if (itsLayerNames == null) {
            count = newLayerArray.length;
        } else {
            for (int a = 0; a < newLayerNamesArray.length; a++) {
                // Check if this is an existing layer
                boolean found = false;
                for (int i = 0; i < itsLayerNames.length; i++) {
                    if (itsLayerNames[i].equals(newLayerNamesArray[a]) && itsLayers[i] != null) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    count += 1;
                }
            }
        }

        // Style changes must run on the main thread. The new arrays are published only at the end
        // of this task, so readers keep seeing the previous set until then.
        theirHandler.post(new Runnable() {
            @Override
            public void run () {
                // See if we should migrate any layers from last time
                if (itsLayerNames != null) {
                    // Migrate any existing layers
                    for (int i = 0; i < itsLayerNames.length; i++) {
                        // Ignore all null layers
                        if (itsLayerNames[i] == null) {
                            continue;
                        }
                        // Check if this is a layer we should still use
                        boolean found = false;
                        for (int a = 0; a < newLayerNamesArray.length; a++) {
                            // Reusing the existing RasterLayer by name keeps its source and tiles
                            // instead of building them again.
                            if (itsLayerNames[i].equals(newLayerNamesArray[a]) && itsLayers[i] != null) {
                                // Use the old layer for our new array
                                newLayerArray[a] = itsLayers[i];

                                // Flag that we found it in the new array so we don't remove it
                                found = true;
                                break;
                            }
                        }
                        // Remove this layer if we're not using it any more
                        if (!found && itsMap != null && itsMap.getStyle() != null) {
                            // Remove it!
                            itsMap.getStyle().removeLayer(itsLayerNames[i]);
                            itsMap.getStyle().removeSource(itsLayerNames[i]);
                        }
                    }
                }

                for (int i = 0; i < newLayerNamesArray.length; i++) {
                    // Check if we need to create a source and layer for this entry
                    if (newLayerArray[i] == null) {
                        try {
                            // Source and layer both use the frame name as id, which is also what
                            // removeLayer and removeSource use later.
                            RasterSource rasterSource = new RasterSource(newLayerNamesArray[i], new TileSet("{}", "https://api.mapbox.com/v4/" + newLayerNamesArray[i] + "/{z}/{x}/{y}@2x.png?access_token=" + itsContext.getString(R.string.mapboxAccessToken)));

                            // Add the rasterSource to the map.
                            try {
                                itsMap.getStyle().addSource(rasterSource);
                            } catch (CannotAddSourceException e) {
                                Log.e("OzFLayer", "Adding source: " + e);
                            }

                            // Now we can add our Layer.
                            newLayerArray[i] = new RasterLayer(newLayerNamesArray[i], newLayerNamesArray[i]);
                            // A zero-length opacity transition makes frame switches instant
                            // instead of cross-fading.
                            newLayerArray[i].setRasterOpacityTransition(new TransitionOptions(0, 0));

                            try {
                                // Stacks the frame under the prefix placeholder layer. Only index
                                // 0, the earliest frame, starts visible.
                                itsMap.getStyle().addLayerBelow(newLayerArray[i], itsPrefix);
                                // Initialise alpha
                                if (i == 0) {
                                    // First is visible
                                    newLayerArray[i].setProperties(PropertyFactory.rasterOpacity(itsAlphaVisible));
                                } else {
                                    // Subsequent ones start hidden
                                    newLayerArray[i].setProperties(PropertyFactory.rasterOpacity(theirAlphaHidden));
                                }
                            } catch (CannotAddLayerException e) {
                                Log.e("OzFLayer", "Adding layer: " + e);
                            }
                        } catch (NullPointerException e) {
                            // A null style or map leaves this entry's slot null;
                            // displayLayerForTime skips null slots.
                            Log.e("OzFLayer", "" + e);
                        }
                    }
                }

                // Published last, after all style changes, so the three arrays always match in
                // length and order.
                itsLayerNames = newLayerNamesArray;
                itsLayers = newLayerArray;
                itsLayerTimes = newLayerTimesArray;
            }
        });

        return count;
    }

    // Removes all our layers and sources from the map
    public void clearLayers()
    {
        // Removes every frame from the style and forgets them, so the next selectLayers counts
        // every frame as new.
        if (itsLayerNames != null && itsMap != null && itsMap.getStyle() != null) {
            for (int i = 0; i < itsLayerNames.length; i++) {

                // Remove it!
                itsMap.getStyle().removeLayer(itsLayerNames[i]);
                itsMap.getStyle().removeSource(itsLayerNames[i]);
            }
        }

        itsLayerNames = null;
        itsLayers = null;
        itsLayerTimes = null;
    }

    /**
     * Disabling hides every frame at once. Enabling shows nothing by itself; frames reappear on
     * the next displayLayersForTime.
     */
    public void setEnabled(boolean isEnabled)
    {
        itsEnabled = isEnabled;
        if (!itsEnabled && itsLayers != null) {

            // Loop through all our layers to make them invisible
            for (int layerCount = 0; layerCount < itsLayers.length; layerCount++) {
                if (itsLayers[layerCount] != null) {
                    itsLayers[layerCount].setProperties(PropertyFactory.rasterOpacity(theirAlphaHidden));
                }
            }
        }
    }

    public int getNumLayers()
    {
        if (itsLayerNames == null) {
            return 0;
        }

        return itsLayerNames.length;
    }

    /**
     * Index 0 is the earliest only because selectLayers received its names in time order.
     */
    public Date getEarliestLayer()
    {
        if (itsLayerTimes == null || itsLayerTimes.length == 0) {
            return null;
        }

        return itsLayerTimes[0];
    }

    public Date getLatestLayer()
    {
        if (itsLayerTimes == null || itsLayerTimes.length == 0) {
            return null;
        }

        return itsLayerTimes[itsLayerTimes.length - 1];
    }

}
