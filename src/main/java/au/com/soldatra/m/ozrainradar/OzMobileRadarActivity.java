package au.com.soldatra.m.ozrainradar;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;

/**
 * The app's one screen: the map with the animated radar over it and the user's location. The
 * radar product, LocationStuff and RadarStuff are set up once the map's style has loaded, and
 * until then the lifecycle and menu leave them alone.
 */
public class OzMobileRadarActivity extends Activity {

    private MapView itsMapView;
    private MapboxMap itsMap;
    private LocationStuff itsLocation;
    private RadarStuff itsRadar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The map wants its access token before the map view is made
        Mapbox.getInstance(this, getString(R.string.mapboxAccessToken));
        setContentView(R.layout.activity_main);

        itsMapView = findViewById(R.id.mapView);
        itsMapView.onCreate(savedInstanceState);
        itsMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap)
            {
                itsMap = mapboxMap;
                itsMap.setStyle(Style.LIGHT, new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(Style style)
                    {
                        startRadar();
                    }
                });
            }
        });
    }

    private void startRadar()
    {
        // The radar product's frames are the tilesets named <prefix>-yyyyMMdd-HHmm
        OzFLayer.createLayer(this, itsMap, getString(R.string.radarPrefix));

        itsLocation = new LocationStuff(this, itsMap);
        itsLocation.enableLocationComponent();

        itsRadar = new RadarStuff(this, itsMap, itsLocation);
        itsRadar.setZoomRange(true);
        itsRadar.startRefreshTimer();
        itsRadar.startAnimation();
    }

    /**
     * Shows the message to the user; may be called from any thread.
     */
    public void showErrorMessage(final String message)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                Toast.makeText(OzMobileRadarActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1 is LocationStuff's location permission request
        if (requestCode == 1 && itsLocation != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            itsLocation.enableLocationComponent();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id != R.id.menu_radar && id != R.id.menu_location) {
            return super.onOptionsItemSelected(item);
        }

        // Nothing to switch until the map is ready
        if (itsRadar != null) {
            item.setChecked(!item.isChecked());
            if (id == R.id.menu_radar) {
                itsRadar.setLayerEnabled(getString(R.string.radarPrefix), item.isChecked());
            } else if (item.isChecked()) {
                itsLocation.enableLocationComponent();
                // Pan to the user's next fix
                itsLocation.setItsNeedToPan(true);
            } else {
                itsLocation.disableLocationComponent();
            }
        }
        return true;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        itsMapView.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        itsMapView.onResume();
        if (itsRadar != null) {
            itsRadar.onResume(0);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        itsMapView.onPause();
        if (itsRadar != null) {
            itsRadar.onPause();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        itsMapView.onStop();
        // Free the frames while the app is hidden
        if (itsRadar != null) {
            itsRadar.clearLayers();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (itsLocation != null) {
            itsLocation.onDestroy();
        }
        itsMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        itsMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        itsMapView.onLowMemory();
        if (itsRadar != null) {
            itsRadar.onLowMemory(itsRadar.OZF_LOW_MEMORY);
        }
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        if (itsRadar != null) {
            itsRadar.onLowMemory(level);
        }
    }
}
