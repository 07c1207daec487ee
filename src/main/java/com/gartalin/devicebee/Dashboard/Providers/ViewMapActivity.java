/*
 * Shows a map of healthcare providers handed over by the launching intent, and opens a detail
 * screen for the provider whose info-window button is tapped. onCreate reads the intent extras
 * into one of two sets of parallel lists, chosen by the "status" extra, then checks location
 * permission and the device location settings. Only three paths reach viewMapFunction: a
 * successful settings check, a granted permission followed by a successful check, or an OK result
 * from the settings dialog. viewMapFunction waits for the map, centres it on the last known fix
 * and adds one marker per provider, with the provider's list index as the marker snippet. A shared
 * info-window view, its button touch listener and MapWrapperLayout together turn a tap on that
 * button into an intent to MapActivity carrying that index's data.
 */
package com.gartalin.devicebee.Dashboard.Providers;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gartalin.devicebee.R;

import java.util.ArrayList;

public class ViewMapActivity extends AppCompatActivity {
    ImageView imageView;

    /**
     * Used only when status is "all". These are parallel lists indexed by the marker snippet, and
     * here the coordinates arrive as Double values.
     */
    ArrayList<Double> latitude,longitude;
    ArrayList<String> hospitalName;


    FusedLocationProviderClient client;
    GoogleApiClient googleApiClient;

    String status,civilid,countrycode;

    /**
     * The unprefixed lists belong to the "all" set and the f-prefixed lists to the other set;
     * onCreate replaces only the set that status selects, so the other keeps these initial empty
     * lists.
     */
    ArrayList<String> mailArray=new ArrayList<String>();
    ArrayList<String> addressArray=new ArrayList<String>();
    ArrayList<String> phoneArray=new ArrayList<String>();
    ArrayList<String> proTypeArray=new ArrayList<String>();
    ArrayList<String> fnameArray=new ArrayList<String>();
    ArrayList<String> fmailArray=new ArrayList<String>();
    ArrayList<String> faddressArray=new ArrayList<String>();
    ArrayList<String> fphoneArray=new ArrayList<String>();
    ArrayList<String> fproTypeArray=new ArrayList<String>();

    ArrayList<String> acustcode=new ArrayList<String>();
    ArrayList<String> fcustcode=new ArrayList<String>();

    /**
     * Filtered set: coordinates arrive as text, may be empty, and are parsed only when markers are
     * added.
     */
    ArrayList<String> filteredLatitude,filteredLongitude;
    ArrayList<String> filteredHospitalName;

    /**
     * Language code read from the "language" preferences; the value "ar" mirrors the back arrow.
     */
    String Blang;

    SupportMapFragment supportMapFragment;

    /**
     * Request code for the location-settings resolution dialog, matched in onActivityResult; the
     * permission request uses 1 instead.
     */
    private static final int REQUEST = 10;

    /**
     * The info-window views below are filled in here and replaced inside viewMapFunction before
     * any marker uses them.
     */
    MapWrapperLayout mapWrapperLayout;
    ViewGroup infoWindow;
    private TextView infoTitle;
    private ImageButton infoButton;
    private OnInfoWindowElemTouchListener infoButtonListener;

    /**
     * One dialog is shared: it is shown at start and shown again while markers are added.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_map);

        // The launching intent must supply status; if the extra is missing, status is null and the
        // equals call below throws.
        status = getIntent().getStringExtra("status");

        civilid = getIntent().getStringExtra("civilId");
        countrycode = getIntent().getStringExtra("countryId");

        // Only the exact value "all" selects the Double-coordinate set. Both branches read the
        // same extra keys, so the sender decides the element types.
        if (status.equals("all")) {

            latitude = (ArrayList<Double>) getIntent().getSerializableExtra("lat");

            longitude = (ArrayList<Double>) getIntent().getSerializableExtra("long");

            hospitalName = (ArrayList<String>) getIntent().getSerializableExtra("name");

            mailArray = (ArrayList<String>) getIntent().getSerializableExtra("mail");
            phoneArray = (ArrayList<String>) getIntent().getSerializableExtra("phone");
            addressArray = (ArrayList<String>) getIntent().getSerializableExtra("address");
            proTypeArray = (ArrayList<String>) getIntent().getSerializableExtra("proType");
            acustcode = (ArrayList<String>) getIntent().getSerializableExtra("custCode");
        }
        else {

            filteredLatitude = (ArrayList<String>) getIntent().getSerializableExtra("lat");

            filteredLongitude = (ArrayList<String>) getIntent().getSerializableExtra("long");

            filteredHospitalName = (ArrayList<String>) getIntent().getSerializableExtra("name");

            fmailArray = (ArrayList<String>) getIntent().getSerializableExtra("mail");
            fphoneArray = (ArrayList<String>) getIntent().getSerializableExtra("phone");
            faddressArray = (ArrayList<String>) getIntent().getSerializableExtra("address");
            fproTypeArray = (ArrayList<String>) getIntent().getSerializableExtra("proType");
            fcustcode = (ArrayList<String>) getIntent().getSerializableExtra("custCode");

        }


        // Shown immediately, then dismissed in both permission branches before any asynchronous
        // result arrives.
        progressDialog = new ProgressDialog(ViewMapActivity.this);
        progressDialog.show();
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.loading_screen);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        imageView = findViewById(R.id.backArrow);

        supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById((R.id.google_map));
        client = LocationServices.getFusedLocationProviderClient(ViewMapActivity.this);

        mapWrapperLayout = findViewById(R.id.map_relative_layout);

        // viewMapFunction inflates a fresh layout and overwrites these three fields, so the views
        // bound here are not the ones markers show.
        this.infoWindow = (ViewGroup) getLayoutInflater().inflate(R.layout.googlemapinfowindow, null);


        this.infoButton = infoWindow.findViewById(R.id.b1);
        this.infoTitle = infoWindow.findViewById(R.id.maptittle);

        // Only fine location is checked here, while viewMapFunction goes on when either fine or
        // coarse location is granted.
        if (ActivityCompat.checkSelfPermission(ViewMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
            googleApiClient.connect();
            // The high-accuracy request with a 10 s interval and a 5 s fastest interval only
            // describes needs to the settings check; no location updates are requested with it.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(10000);
            locationRequest.setFastestInterval(5000);

            progressDialog.dismiss();
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);

            // The check is asynchronous. SUCCESS draws the map at once, and RESOLUTION_REQUIRED
            // opens the system dialog, whose outcome returns through onActivityResult with
            // REQUEST. Any other code leaves the map undrawn.
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            viewMapFunction();
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // If the dialog cannot be launched, the exception is ignored and
                                // the map stays empty.
                                status.startResolutionForResult(ViewMapActivity.this, REQUEST);
                            } catch (IntentSender.SendIntentException e) {
                            }
                            break;
                    }
                }
            });

        } else {

            progressDialog.dismiss();
            // Request code 1 is the one onRequestPermissionsResult checks before it repeats the
            // settings check.
            ActivityCompat.requestPermissions(ViewMapActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);

        }

        SharedPreferences lang = ViewMapActivity.this.getSharedPreferences("language", MODE_PRIVATE);
        Blang = lang.getString("language", "");

        // Mirrors the back arrow horizontally to match a right-to-left Arabic layout.
        if (Blang.equals("ar")){
            Log.v("if","if");
            imageView.setRotationY(180);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void viewMapFunction() {
        supportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {


                // Returns without drawing when neither location permission is granted, because
                // setMyLocationEnabled requires one of them.
                if (ActivityCompat.checkSelfPermission(ViewMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(ViewMapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                googleMap.setMyLocationEnabled(true);

                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();

                // With an empty Criteria and enabledOnly false, the best provider may be a
                // disabled one. A null last fix leaves the camera where it is; otherwise the map
                // zooms to level 11 on that fix.
                Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, false));
                if (location != null) {
                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 11);
                    googleMap.animateCamera(update);
                }


                // Second showing of the shared dialog; each marker branch below dismisses it after
                // its loop.
                progressDialog.show();
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setContentView(R.layout.loading_screen);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


                // This local copy of the wrapper is the one the adapters below capture.
                final MapWrapperLayout mapWrapperLayout = findViewById(R.id.map_relative_layout);
                // Converts 59 dp to pixels for this screen, for example 118 px at density 2.0.
                mapWrapperLayout.init(googleMap, getPixelsFromDp(ViewMapActivity.this, 59));

                // This new view replaces the one from onCreate. The listener below is bound to
                // this view's button, and every adapter returns this same view for every marker.
                infoWindow = (ViewGroup) getLayoutInflater().inflate(R.layout.googlemapinfowindow, null);

                infoTitle = infoWindow.findViewById(R.id.maptittle);
                infoButton = infoWindow.findViewById(R.id.b1);
                // onClickConfirmed receives the marker that getInfoContents last passed to
                // setMarker.
                infoButtonListener = new OnInfoWindowElemTouchListener(infoButton) {
                    @Override
                    protected void onClickConfirmed(View v, Marker marker) {

                        // The marker snippet holds the index into the provider lists
                        int markerposition=Integer.parseInt(marker.getSnippet());

                        // Here status means the activity field read in onCreate, so the same list
                        // set that placed the markers is used to look up the index.
                        if (status.equals("all")) {

                            Intent intent = new Intent(ViewMapActivity.this, MapActivity.class);

                            // The "all" coordinates are Double values turned into text, so
                            // MapActivity receives Strings from both branches.
                            intent.putExtra("lat", String.valueOf(latitude.get(markerposition)));
                            intent.putExtra("lng", String.valueOf(longitude.get(markerposition)));
                            intent.putExtra("name", hospitalName.get(markerposition));


                            intent.putExtra("mail", mailArray.get(markerposition));
                            intent.putExtra("phone", phoneArray.get(markerposition));
                            intent.putExtra("address", addressArray.get(markerposition));
                            intent.putExtra("proType", proTypeArray.get(markerposition));
                            intent.putExtra("custCode", acustcode.get(markerposition));


                            intent.putExtra("civilId", civilid);
                            intent.putExtra("countryId", countrycode);
                            startActivity(intent);
                            // Finishing removes this map from the back stack, so going back from
                            // MapActivity does not return here.
                            finish();
                        } else {
                            Intent intent = new Intent(ViewMapActivity.this, MapActivity.class);


                            // These are already text; entries with empty coordinates never get a
                            // marker, so they cannot be tapped.
                            intent.putExtra("lat", filteredLatitude.get(markerposition));
                            intent.putExtra("lng", filteredLongitude.get(markerposition));
                            intent.putExtra("name", filteredHospitalName.get(markerposition));


                            intent.putExtra("mail", fmailArray.get(markerposition));
                            intent.putExtra("phone", fphoneArray.get(markerposition));
                            intent.putExtra("address", faddressArray.get(markerposition));
                            intent.putExtra("proType", fproTypeArray.get(markerposition));
                            intent.putExtra("custCode", fcustcode.get(markerposition));



                            intent.putExtra("civilId", civilid);
                            intent.putExtra("countryId", countrycode);
                            startActivity(intent);
                            finish();
                        }
                    }
                };
                // Taps reach the button through this touch listener, with the wrapper passing them
                // on for the marker tied to it in getInfoContents.
                infoButton.setOnTouchListener(infoButtonListener);

                if (status.equals("all")) {
                    // Each "all" list must be at least as long as latitude. A shorter list or a
                    // null Double throws inside the try below, so only that provider loses its
                    // marker.
                    for (int i = 0; i < latitude.size(); i++) {
                        try {

                            LatLng localhospital = new LatLng(latitude.get(i), longitude.get(i));


                            // The snippet holds the loop index as text, for example "3" for the
                            // fourth provider, which onClickConfirmed parses back.
                            googleMap.addMarker(new MarkerOptions().position(localhospital).snippet(String.valueOf(i)).title(hospitalName.get(i)));
                            // Set inside the loop, so each call replaces the previous adapter; all
                            // of them behave the same and the last one stays. Returning null from
                            // getInfoWindow keeps the default frame around getInfoContents.
                            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                @Override
                                public View getInfoContents(Marker marker) {
                                    // Fills the shared view with this marker's title and ties both
                                    // the button listener and the wrapper to this marker before
                                    // the view is shown.
                                    infoTitle.setText(marker.getTitle());
                                    infoButtonListener.setMarker(marker);
                                    mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
                                    return infoWindow;

                                }
                            });


                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                    progressDialog.dismiss();
                } else {
                    for (int i = 0; i < filteredLatitude.size(); i++) {

                        // Providers with empty coordinate text are skipped, but the index i is
                        // still used as the snippet, so the indexes keep matching the lists. For
                        // example, if entry 1 is empty, the markers carry snippets "0" and "2".
                        if (filteredLatitude.get(i).length() > 0 && filteredLongitude.get(i).length() > 0) {
                            try {

                                // Text that is not a number throws NumberFormatException, which
                                // the catch below handles by giving that provider no marker.
                                LatLng localhospital = new LatLng(Double.parseDouble(filteredLatitude.get(i)), Double.parseDouble(filteredLongitude.get(i)));


                                googleMap.addMarker(new MarkerOptions().position(localhospital).snippet(String.valueOf(i)).title(filteredHospitalName.get(i)));
                                googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                    @Override
                                    public View getInfoWindow(Marker marker) {
                                        return null;
                                    }

                                    @Override
                                    public View getInfoContents(Marker marker) {
                                        infoTitle.setText(marker.getTitle());
                                        infoButtonListener.setMarker(marker);
                                        mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
                                        return infoWindow;

                                    }
                                });


                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                        }


                    }
                    progressDialog.dismiss();
                }


            }
        });

    }

    /**
     * Scales density-independent pixels by the screen density and rounds to the nearest pixel.
     */
    public static int getPixelsFromDp(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before truncating rounds to the nearest pixel: 59 dp at density 1.5 is 88.5,
        // which becomes 89.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Handles only request code 1. Denial or an empty result leaves the screen without a map.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Repeats the client and settings-check setup from onCreate, now that fine
                // location has been granted.
                googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
                googleApiClient.connect();
                LocationRequest locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(10000);
                locationRequest.setFastestInterval(5000);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                builder.setAlwaysShow(true);
                PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
                result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {
                        final Status status = result.getStatus();
                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.SUCCESS:
                                viewMapFunction();
                                break;
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                // Unlike onCreate, this path dismisses the dialog before opening
                                // the settings resolution.
                                progressDialog.dismiss();
                                try {
                                    status.startResolutionForResult(ViewMapActivity.this, REQUEST);
                                } catch (IntentSender.SendIntentException e) {
                                }
                                break;
                        }
                    }
                });

            }
        }
    }

    /**
     * Receives the outcome of the settings dialog opened with REQUEST.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST) {
            switch (resultCode) {
                case RESULT_OK:
                    // On OK, the map is drawn only if the client is connected at that moment;
                    // otherwise nothing happens.
                    if (googleApiClient.isConnected()) {
                        viewMapFunction();
                    }
                    break;
                case RESULT_CANCELED:
                    // On cancel, a short toast is shown and the map stays empty; other result
                    // codes are ignored.
                    Toast.makeText(this, "fail", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
