package au.com.soldatra.m.ozrainradar;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.Menu;
import android.widget.PopupMenu;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowActivity;

import tilesets.TilesetListServer;

/**
 * Does the host's part for a run of the app under Robolectric, for the start command and the
 * tests: serves the tileset list, answers the location permission request, feeds the location
 * manager a fix, and lets real time and the main thread's time pass together.
 */
class Host
{
    private static final long theirStep = 50;

    private Host()
    {
    }

    /**
     * Starts the tileset list stand-in on the port that radarlistjson names, serving listFile.
     */
    static TilesetListServer serveList(Context context, Path listFile) throws IOException
    {
        int port = URI.create(context.getString(R.string.radarlistjson)).getPort();
        TilesetListServer server = new TilesetListServer(port, listFile);
        server.start();
        return server;
    }

    /**
     * Lets millis of real time pass, running the main thread's work as its clock moves on.
     */
    static void pass(long millis) throws InterruptedException
    {
        for (long waited = 0; waited < millis; waited += theirStep) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(theirStep));
            Thread.sleep(theirStep);
        }
    }

    /**
     * Lets time pass until the condition holds, for at most millis; returns whether it held.
     */
    static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException
    {
        for (long waited = 0; waited < millis; waited += theirStep) {
            if (condition.getAsBoolean()) {
                return true;
            }
            pass(theirStep);
        }
        return condition.getAsBoolean();
    }

    /**
     * Answers the activity's last permission request with Allow, as a user would. Returns
     * whether there was a request that had no answer yet.
     */
    static boolean allowPermissions(Activity activity)
    {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || activity.checkSelfPermission(request.requestedPermissions[0]) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /**
     * Gives the device's location manager a GPS fix.
     */
    static void feedLocation(Context context, double latitude, double longitude)
    {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * The activity's options menu, made as the window makes it.
     */
    static Menu optionsMenu(Activity activity)
    {
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.mapView)).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /**
     * The activity's map, once the map view hands it out.
     */
    static MapboxMap map(Activity activity)
    {
        final MapboxMap[] map = new MapboxMap[1];
        ((MapView) activity.findViewById(R.id.mapView)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap)
            {
                map[0] = mapboxMap;
            }
        });
        shadowOf(getMainLooper()).idle();
        return map[0];
    }

    /**
     * The style's radar frames of the product with this prefix, bottom first.
     */
    static List<RasterLayer> frames(MapboxMap map, String prefix)
    {
        List<RasterLayer> frames = new ArrayList<RasterLayer>();
        if (map.getStyle() != null) {
            for (RasterLayer layer : map.getStyle().getLayers()) {
                if (layer.getId().startsWith(prefix + "-")) {
                    frames.add(layer);
                }
            }
        }
        return frames;
    }
}
