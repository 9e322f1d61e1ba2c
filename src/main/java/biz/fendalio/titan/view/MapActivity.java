/*
 * Turns the coordinates and optional label from the intent into a geo: URI and hands it to
 * whatever app handles ACTION_VIEW for it. If no app does, it shows an error toast. The activity
 * finishes at once in both cases.
 */
package biz.fendalio.titan.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import java.util.Locale;

/**
 * Shows the point it is given (extras "latitude", "longitude", and "truckName" or
 * "locationName") in the device's map app through a geo: URI, then closes.
 */
public class MapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Missing extras default to 0, which gives the point 0,0.
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        // When both labels are present, truckName wins over locationName.
        String label = getIntent().getStringExtra("truckName");
        if (label == null) {
            label = getIntent().getStringExtra("locationName");
        }

        // Locale.US keeps '.' as the decimal separator, so the ',' between the two numbers stays
        // unambiguous. %f writes six decimals: -6.2 and 106.8 give "-6.200000,106.800000". A label
        // of "Truk 1" then adds "(Truk%201)" after q.
        String point = String.format(Locale.US, "%f,%f", latitude, longitude);
        Uri uri = Uri.parse("geo:" + point + "?q=" + point + (label == null ? "" : "(" + Uri.encode(label) + ")"));

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toasty.error(this, "Tidak ada aplikasi peta", Toast.LENGTH_SHORT, true).show();
        }
        // This runs whether or not a map app was found, so the activity never stays on screen.
        finish();
    }
}
