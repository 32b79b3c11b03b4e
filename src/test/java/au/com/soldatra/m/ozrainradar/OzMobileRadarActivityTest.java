/*
 * Drives OzMobileRadarActivity through Robolectric with Host's helpers: real and main-looper time
 * pass together, the permission request is answered, and the options menu and map are read back.
 * setUp empties OzFLayer's static product list by reflection. It fixes itsNow to a whole minute
 * and starts a TilesetListServer on the list file, which each test writes with names dated
 * relative to itsNow. Later tests call OzFLayer and LocationStuff directly on the launched
 * activity's map. tearDown destroys any launched activity before stopping the server.
 */
package au.com.soldatra.m.ozrainradar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.location.Location;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import tilesets.TilesetListServer;

/**
 * Each test launches the app as Android does, with the tileset list stand-in serving a list that
 * the test writes, and reads the result back from the screen and the map stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OzMobileRadarActivityTest
{
    /**
     * visible() compares opacity to this value with ==, so a frame at any other opacity, such as
     * one part way through a fade, counts as hidden.
     */
    private static final float theirVisible = 0.9f;

    @Rule
    public TemporaryFolder itsFolder = new TemporaryFolder();

    private Path itsList;
    private TilesetListServer itsServer;
    private ActivityController<OzMobileRadarActivity> itsController;
    private OzMobileRadarActivity itsActivity;
    private MapboxMap itsMap;
    private String itsPrefix;
    private long itsNow;

    @Before
    public void setUp() throws Exception
    {
        // Each test is a fresh process: no radar product is registered yet
        Field holders = OzFLayer.class.getDeclaredField("theirLayers");
        // The field is private, so it must be made accessible. Being static, the list would
        // otherwise carry products from an earlier test run in the same JVM.
        holders.setAccessible(true);
        ((List<?>) holders.get(null)).clear();

        itsPrefix = RuntimeEnvironment.getApplication().getString(R.string.radarPrefix);
        // Rounding down to the minute makes frame ages exact at the names' minute resolution:
        // 10:07:42 becomes 10:07:00, so frame(30) is stamped 09:37.
        itsNow = System.currentTimeMillis() / 60000 * 60000;
        itsList = itsFolder.getRoot().toPath().resolve("tilesets.txt");
        // The server starts before any list is written. serverTroubleIsShown depends on the file
        // still being absent.
        itsServer = Host.serveList(RuntimeEnvironment.getApplication(), itsList);
    }

    @After
    public void tearDown()
    {
        if (itsController != null) {
            // Only a test that called launch() has a controller to shut down.
            itsController.pause().stop().destroy();
        }
        itsServer.stop();
    }

    // --- What the user sees and does ---

    @Test
    public void radarShowsTheWindowsFramesOneAtATime() throws Exception
    {
        // frame(185) is meant to fall outside the window while frame(170) is inside it. The other
        // product's name and the unparsable stamp are meant to be skipped, which leaves three
        // frames.
        writeList(frame(170), frame(100), frame(30), frame(185), "other.radar-" + stamp(20), itsPrefix + "-notatime");
        launch();

        assertTrue(Host.waitFor(() -> frames().size() == 3, 5000));
        for (RasterLayer layer : frames()) {
            // Each frame is checked to have its own source, with the same id as the layer.
            assertEquals(layer.getId(), itsMap.getStyle().getSource(layer.getSourceId()).getId());
        }
        // ids() sorts, so the expected list runs oldest first: frame(170), then frame(100), then
        // frame(30).
        assertEquals(Arrays.asList(frame(170), frame(100), frame(30)), ids(frames()));
        // Exactly three sources means none of the skipped names got a source.
        assertEquals(3, itsMap.getStyle().getSources().size());
        assertTrue(ShadowToast.showedToast(itsActivity.getString(R.string.refreshing)));

        // The label comes to a frame's time while that frame, and only it, is shown
        final TextView timestamp = itsActivity.findViewById(R.id.timestamp);
        // The label uses the device's time zone while names are in UTC. Twenty seconds gives the
        // animation time to reach the middle frame, and the check also requires every other frame
        // to be hidden then.
        assertTrue(Host.waitFor(() -> timestamp.getText().toString().equals(label(100)) && visibleFrames().equals(Arrays.asList(frame(100))), 20000));
        assertEquals(View.VISIBLE, timestamp.getVisibility());
        assertTrue(Host.waitFor(() -> itsActivity.findViewById(R.id.splashScreen).getVisibility() == View.GONE, 2000));
    }

    @Test
    public void serverTroubleIsShown() throws Exception
    {
        // No list file: the stand-in answers 404
        launch();

        assertTrue(Host.waitFor(() -> ShadowToast.showedToast("Error communicating with server"), 5000));
    }

    @Test
    public void radarMenuItemHidesAndShowsTheFrames() throws Exception
    {
        writeList(frame(60), frame(30));
        launch();
        // Wait for both frames to load and for the animation to be showing exactly one of them.
        assertTrue(Host.waitFor(() -> frames().size() == 2 && visibleFrames().size() == 1, 5000));

        Menu menu = Host.optionsMenu(itsActivity);
        // The first tap flips the radar item and hides every frame. The second check, after a
        // second has passed, shows that the animation does not bring a frame back.
        itsActivity.onOptionsItemSelected(menu.findItem(R.id.menu_radar));
        assertTrue(visibleFrames().isEmpty());
        Host.pass(1000);
        assertTrue(visibleFrames().isEmpty());

        // A second tap flips the item back, and the animation shows a frame again.
        itsActivity.onOptionsItemSelected(menu.findItem(R.id.menu_radar));
        assertTrue(Host.waitFor(() -> visibleFrames().size() == 1, 3000));
    }

    @Test
    public void mapPansToTheUsersLocationAndTheMarkerTurnsOff() throws Exception
    {
        // The fix is fed before launch. allowPermissions must report a pending request, so the app
        // must have asked for location on start.
        Host.feedLocation(RuntimeEnvironment.getApplication(), -27.47, 153.03);
        launch();
        assertTrue(Host.allowPermissions(itsActivity));

        // The camera is expected to move to the fix at zoom 5.
        assertTrue(Host.waitFor(() -> itsMap.getCameraPosition().zoom == 5, 3000));
        assertEquals(-27.47, itsMap.getCameraPosition().target.getLatitude(), 1e-9);
        assertEquals(153.03, itsMap.getCameraPosition().target.getLongitude(), 1e-9);
        assertTrue(itsMap.getLocationComponent().isLocationComponentEnabled());

        // A tap on the location item, which starts enabled, turns the marker off at once.
        itsActivity.onOptionsItemSelected(Host.optionsMenu(itsActivity).findItem(R.id.menu_location));
        assertFalse(itsMap.getLocationComponent().isLocationComponentEnabled());
    }

    @Test
    public void lowMemoryDropsFramesOlderThanTheShorterWindow() throws Exception
    {
        // After onLowMemory, only the 60 minute frame should remain, so the shortened window cuts
        // between 60 and 120 minutes.
        writeList(frame(150), frame(120), frame(60));
        launch();
        assertTrue(Host.waitFor(() -> frames().size() == 3, 5000));

        itsActivity.onLowMemory();

        assertTrue(Host.waitFor(() -> frames().size() == 1, 3000));
        assertEquals(frame(60), frames().get(0).getId());
    }

    @Test
    public void pauseStopsRefreshAndAnimationAndResumeRestartsThem() throws Exception
    {
        writeList(frame(60), frame(30));
        launch();
        final TextView timestamp = itsActivity.findViewById(R.id.timestamp);
        assertTrue(Host.waitFor(() -> frames().size() == 2 && timestamp.getVisibility() == View.VISIBLE, 5000));

        // While paused, a third frame is added to the list. After 1.5 seconds, the unchanged label
        // and frame count show that neither the refresh nor the animation ran.
        itsController.pause();
        writeList(frame(60), frame(30), frame(10));
        final String shown = timestamp.getText().toString();
        Host.pass(1500);
        assertEquals(shown, timestamp.getText().toString());
        assertEquals(2, frames().size());

        itsController.resume();
        // Resume must fetch the new list and restart the animation, so the label moves off the
        // frame it froze on.
        assertTrue(Host.waitFor(() -> frames().size() == 3 && !shown.equals(timestamp.getText().toString()), 5000));
    }

    @Test
    public void zoomIsLimitedToTheRestrictedRange() throws Exception
    {
        launch();

        // A delta of 0 demands the exact configured limits.
        assertEquals(itsActivity.getResources().getInteger(R.integer.sub_min_zoom), itsMap.getMinZoomLevel(), 0);
        assertEquals(itsActivity.getResources().getInteger(R.integer.sub_max_zoom), itsMap.getMaxZoomLevel(), 0);
    }

    // --- The rules underneath ---

    @Test
    public void selectLayersKeepsTheProductsParsableFramesAfterTheCutoffAndCountsNewOnes() throws Exception
    {
        launch();
        // A second product, test.radar, on the same map, driven directly without the refresh
        // timer.
        OzFLayer layer = new OzFLayer(itsActivity, itsMap, "test.radar");
        Date cutoff = parse("20261201-0955");

        // Against the 0955 cutoff: 0955 itself, 0950, null, "soon" and the other product's name
        // are expected to be dropped. 1000 and "1005-", whose trailing dash still gives 1005, are
        // kept, so 2 are added.
        int added = layer.selectLayers(cutoff, new String[] {"test.radar-20261201-0955", "test.radar-20261201-1000",
                null, "test.radar-20261201-1005-", "test.radar-soon", "other-20261201-1010", "test.radar-20261201-0950"});
        // Idling the main looper applies any work posted to it before the map is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(2, added);
        assertEquals(2, layer.getNumLayers());
        assertEquals(parse("20261201-1000"), layer.getEarliestLayer());
        assertEquals(parse("20261201-1005"), layer.getLatestLayer());
        RasterLayer kept = itsMap.getStyle().getLayer("test.radar-20261201-1005-");

        // The repeated "1005-" is not counted and must keep its very layer object. 1000 is missing
        // from this list, so its layer and source must go, and only 1010 counts as added.
        added = layer.selectLayers(cutoff, new String[] {"test.radar-20261201-1005-", "test.radar-20261201-1010"});
        ShadowLooper.idleMainLooper();
        assertEquals(1, added);
        assertSame(kept, itsMap.getStyle().getLayer("test.radar-20261201-1005-"));
        assertEquals(null, itsMap.getStyle().getLayer("test.radar-20261201-1000"));
        assertEquals(null, itsMap.getStyle().getSource("test.radar-20261201-1000"));
    }

    @Test
    public void displayLayerForTimeShowsTheNearestFrameAndTheEarlierOnATie() throws Exception
    {
        launch();
        OzFLayer layer = new OzFLayer(itsActivity, itsMap, "test.radar");
        layer.selectLayers(parse("20261201-0900"), new String[] {"test.radar-20261201-1000", "test.radar-20261201-1005", "test.radar-20261201-1010"});
        ShadowLooper.idleMainLooper();

        // 1007 is 2 minutes from 1005 and 3 from 1010, so 1005 shows.
        layer.displayLayerForTime(new Date(parse("20261201-1007").getTime()));
        assertEquals(Arrays.asList("test.radar-20261201-1005"), visible("test.radar"));

        // 1002:30 is 150 seconds from both 1000 and 1005. On this tie the earlier frame, 1000,
        // must show.
        layer.displayLayerForTime(new Date(parse("20261201-1000").getTime() + 150000));
        assertEquals(Arrays.asList("test.radar-20261201-1000"), visible("test.radar"));
    }

    @Test
    public void lowMemoryWindowStopsAtItsFloorAndIgnoresOtherLevels() throws Exception
    {
        writeList(frame(120), frame(30));
        launch();
        assertTrue(Host.waitFor(() -> frames().size() == 2, 5000));

        // TRIM_MEMORY_UI_HIDDEN is meant to leave the window alone, so both frames stay.
        itsActivity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        Host.pass(1500);
        assertEquals(2, frames().size());

        // A frame 90 to 91 minutes old at the next refresh: inside the 91 minute floor, outside
        // half of three hours
        while (System.currentTimeMillis() % 60000 > 50000) {
            Thread.sleep(100);
        }
        itsNow = System.currentTimeMillis() / 60000 * 60000;
        writeList(frame(120), frame(90), frame(30));
        // A critical level drops the 120 minute frame and keeps frame(90).
        itsActivity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertTrue(Host.waitFor(() -> ids(frames()).equals(Arrays.asList(frame(90), frame(30))), 3000));
        // A second critical level leaves the window at its floor, so the same two frames remain.
        itsActivity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        Host.pass(1500);
        assertEquals(Arrays.asList(frame(90), frame(30)), ids(frames()));
    }

    @Test
    public void locationPansOnceWaitsForARealFixAndGivesUpOnFailure() throws Exception
    {
        launch();
        LocationStuff location = new LocationStuff(itsActivity, itsMap);
        // The private callback is read by reflection so that results can be delivered directly,
        // without a location engine.
        Field field = LocationStuff.class.getDeclaredField("callback");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        LocationEngineCallback<LocationEngineResult> callback = (LocationEngineCallback<LocationEngineResult>) field.get(location);

        // An empty result must not move the camera, which stays at zoom 0.
        callback.onSuccess(LocationEngineResult.create(Collections.<Location>emptyList()));
        assertEquals(0, itsMap.getCameraPosition().zoom, 0);
        // The first fix pans the camera. The second fix must not pan again.
        callback.onSuccess(LocationEngineResult.create(fix(-33.87, 151.21)));
        callback.onSuccess(LocationEngineResult.create(fix(-37.81, 144.96)));
        assertEquals(-33.87, itsMap.getCameraPosition().target.getLatitude(), 1e-9);
        assertEquals(5, itsMap.getCameraPosition().zoom, 0);

        // Asking for a pan and then failing is expected to cancel the pan, so the next fix leaves
        // the camera at -33.87.
        location.setItsNeedToPan(true);
        callback.onFailure(new Exception("no fix"));
        callback.onSuccess(LocationEngineResult.create(fix(-37.81, 144.96)));
        assertEquals(-33.87, itsMap.getCameraPosition().target.getLatitude(), 1e-9);
    }

    // --- Helpers ---

    private void launch()
    {
        itsController = Robolectric.buildActivity(OzMobileRadarActivity.class).setup();
        itsActivity = itsController.get();
        // Host.map idles the main looper so the map view hands out its map before launch returns.
        itsMap = Host.map(itsActivity);
    }

    private void writeList(String... names) throws Exception
    {
        // Each call replaces the whole file with one name per line, so a later list must repeat
        // the frames it keeps.
        Files.write(itsList, Arrays.asList(names));
    }

    private String stamp(int minutesAgo)
    {
        // Names are stamped in UTC. With itsNow at 10:00 UTC, stamp(30) gives the date followed by
        // "-0930".
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(itsNow - minutesAgo * 60000L));
    }

    private String frame(int minutesAgo)
    {
        return itsPrefix + "-" + stamp(minutesAgo);
    }

    private String label(int minutesAgo)
    {
        // Unlike stamp(), this format uses the device's default time zone, as the on-screen label
        // is expected to.
        return new SimpleDateFormat("HH:mm z").format(new Date(itsNow - minutesAgo * 60000L));
    }

    private static Date parse(String stamp) throws Exception
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(stamp);
    }

    private static Location fix(double latitude, double longitude)
    {
        // The fix carries only a latitude and longitude, with no accuracy or time.
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private List<RasterLayer> frames()
    {
        return Host.frames(itsMap, itsPrefix);
    }

    private List<String> visibleFrames()
    {
        return visible(itsPrefix);
    }

    private List<String> visible(String prefix)
    {
        List<String> ids = new ArrayList<String>();
        for (RasterLayer layer : Host.frames(itsMap, prefix)) {
            if (layer.getRasterOpacity().getValue() == theirVisible) {
                ids.add(layer.getId());
            }
        }
        return ids;
    }

    /**
     * The layers' ids in time order.
     */
    private static List<String> ids(List<RasterLayer> layers)
    {
        List<String> ids = new ArrayList<String>();
        for (RasterLayer layer : layers) {
            ids.add(layer.getId());
        }
        // The fixed-width yyyyMMdd-HHmm stamps sort as strings in time order, as long as all ids
        // share one prefix.
        Collections.sort(ids);
        return ids;
    }
}
