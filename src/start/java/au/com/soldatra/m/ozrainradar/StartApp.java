/*
 * Reads its settings from system properties, starts a TilesetListServer only when a list file is
 * named, and feeds the GPS fix before the activity is built. It then runs a loop of simulated
 * seconds. Each second lets time pass through Host, answers any pending permission request,
 * applies the taps due then, prints a status line and reports any new toast. At the end it takes
 * the activity through pause, stop and destroy, then stops the server.
 */
package au.com.soldatra.m.ozrainradar;

import android.app.Application;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;

import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tilesets.TilesetListServer;

/**
 * Starts the app: launches OzMobileRadarActivity under Robolectric, as Android would, and prints
 * once a second what its screen shows. Not a test; README's start command runs it with these
 * properties:
 *   seconds   how long to run (default 30)
 *   list      a file of tileset names, one a line, for the tileset list stand-in to serve; without
 *             it the stand-in is not started
 *   location  "latitude,longitude": the device's GPS fix
 *   menu      taps on the menu, "second:item" separated by commas, item being radar or location
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    @Test
    public void run() throws Exception
    {
        long seconds = Long.getLong("seconds", 30);
        String list = System.getProperty("list", "");
        String location = System.getProperty("location", "");
        // Commas around the whole list let a tap match only as a full entry: with menu
        // "3:radar,13:radar", the search for ",3:radar," finds a match at second 3 but never
        // inside "13:radar".
        String taps = "," + System.getProperty("menu", "") + ",";

        Application application = RuntimeEnvironment.getApplication();
        // The path is made absolute against the JVM's working directory, so a relative list
        // argument names the same file the command was given.
        TilesetListServer server = list.isEmpty() ? null : Host.serveList(application, Paths.get(list).toAbsolutePath());
        if (!location.isEmpty()) {
            // A value without a comma, or with text that is not a number, throws here and ends the
            // run before the app starts.
            String[] latLng = location.split(",");
            Host.feedLocation(application, Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
        }

        // setup() takes the activity through create, start and resume, as a launch would, before
        // the loop begins.
        ActivityController<OzMobileRadarActivity> controller = Robolectric.buildActivity(OzMobileRadarActivity.class).setup();
        OzMobileRadarActivity activity = controller.get();
        // The menu is made once and kept, so each item's checked state carries from one tap to the
        // next and repeated taps alternate.
        Menu menu = Host.optionsMenu(activity);
        MapboxMap map = Host.map(activity);
        String prefix = activity.getString(R.string.radarPrefix);
        int toastsSeen = 0;

        // The bound is inclusive, so seconds 30 prints 31 status lines. Second 0 waits for nothing
        // and shows the state right after launch.
        for (int second = 0; second <= seconds; second++) {
            if (second > 0) {
                Host.pass(1000);
            }
            // This is checked every second, so a request made later in the run is also answered.
            if (Host.allowPermissions(activity)) {
                System.out.println("[" + second + "s] location permission asked: Allow");
            }
            for (String item : new String[] {"radar", "location"}) {
                if (taps.contains("," + second + ":" + item + ",")) {
                    MenuItem menuItem = menu.findItem(item.equals("radar") ? R.id.menu_radar : R.id.menu_location);
                    activity.onOptionsItemSelected(menuItem);
                    System.out.println("[" + second + "s] tapped menu \"" + menuItem.getTitle() + "\": now " + (menuItem.isChecked() ? "checked" : "unchecked"));
                }
            }

            TextView timestamp = activity.findViewById(R.id.timestamp);
            List<RasterLayer> frames = Host.frames(map, prefix);
            String visible = "none";
            for (RasterLayer frame : frames) {
                // If several frames are above half opacity, the last one in the style's order is
                // reported. If none is, "none" stays.
                if (frame.getRasterOpacity().getValue() > 0.5f) {
                    visible = frame.getId();
                }
            }
            CameraPosition camera = map.getCameraPosition();
            StringBuilder line = new StringBuilder("[" + second + "s]");
            line.append(" splash=").append(activity.findViewById(R.id.splashScreen).getVisibility() == View.VISIBLE ? "shown" : "gone");
            line.append(" time=").append(timestamp.getVisibility() == View.VISIBLE ? timestamp.getText() : "-");
            line.append(" frames=").append(frames.size()).append(" visible=").append(visible);
            line.append(" camera=").append(camera.target).append(" zoom=").append(camera.zoom);
            line.append(" marker=").append(map.getLocationComponent().isLocationComponentEnabled() ? "on" : "off");
            System.out.println(line);

            // Comparing counts prints each new toast once, but only the latest text: two toasts
            // within one second show as one line.
            if (ShadowToast.shownToastCount() > toastsSeen) {
                toastsSeen = ShadowToast.shownToastCount();
                System.out.println("[" + second + "s] toast: " + ShadowToast.getTextOfLatestToast());
            }
        }

        // The server is stopped only after the activity is destroyed, so nothing is fetched from a
        // closed port.
        controller.pause().stop().destroy();
        if (server != null) {
            server.stop();
        }
    }
}
