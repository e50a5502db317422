/*
 * Shows an order's destination and courier on a Google Map and keeps the courier data current by
 * polling. setupTracking, or startTracking with requests enabled, stores the order and flags, asks
 * the map fragment for its map and wires the two buttons. onMapReady then installs map listeners,
 * places the destination marker and starts a Timer that runs TrackingRefreshTask every
 * pollingInterval ms. fetchStatus sends a tracking request only while polling and requests are
 * enabled, an order is set and the status is known and not ARRIVED. Routes reported back animate
 * the courier marker and update the camera; stopPolling ends the timer.
 */
package br.com.solvovia.ifood.presentation.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.agent.ApiAgent;
import br.com.solvovia.ifood.mechanism.LatLngInterpolator;
import br.com.solvovia.ifood.mechanism.MarkerAnimation;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.BaseActivity;
import br.com.solvovia.ifood.utils.FeatureFlags;
import br.com.solvovia.ifood.utils.OrderStatus;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.model.account.Account;
import com.ifood.webservice.model.location.Location;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.order.OrderTracking;

import java.util.ArrayList;
import java.util.Timer;

public class OrderTrackingNowView extends LinearLayout implements com.d.a.j, OnMapReadyCallback {

    private static final String TAG = OrderTrackingNowView.class.getSimpleName();
    /**
     * Decides both the courier icon and whether tracking requests are sent; null counts as
     * inactive.
     */
    public OrderStatus status;

    @Bind(R.id.view_order_status_now_header_details_button) protected TextView mDetailsButton;
    @Bind(R.id.readjust_map_button) protected ImageView mReadjustMapButton;

    Order order;

    private MapFragment mapFragment;

    GoogleMap map;
    Marker destinationMarker;
    Marker courierMarker;
    private Timer pollingTimer;
    /**
     * Defaults to 60 000 ms and is replaced in initViews by a numeric feature-flag value.
     */
    private long pollingInterval = 60 * 1000;
    private boolean polling = false;

    public Boolean followCourier = true;

    OrderTracking tracking;

    Boolean showRoute = false;
    Handler handler;

    /**
     * Set true by setupTracking; nothing in this class sets it back.
     */
    public Boolean ready = false;
    public Boolean requestEnabled = true;
    private com.d.a.g routeTask;

    public OrderTrackingNowView(Context context) {
        super(context);
        initViews(context);
    }

    public OrderTrackingNowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OrderTrackingNowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public ApiAgent getAgent() {
        ApiAgent apiAgent = new ApiAgent(IfoodApplication.getInstance());
        if (IfoodApplication.getSession().isLoggedIn()) {
            Account account = IfoodApplication.getSession().getAccount();
            if (account == null || (account != null && account.getEmail() == null)) {
                account = IfoodApplication.getSession().getDefaultAccount();
            }
            apiAgent.setAccount(account);
        }
        return apiAgent;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMarkerClickListener(new MarkerClickListener(this));

        map.setOnCameraChangeListener(new CameraChangeListener(this));

        updateMarkers(null);
        startPolling();
    }

    /**
     * stopPolling removes this exact instance from handler, so it cancels only posts of this same
     * object.
     */
    Runnable pollingTask = new TrackingRefreshRunnable(this);

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.view_status_order_now, this);
        ButterKnife.bind(this, v);
        // The map fragment is looked up only when the context is an Activity; otherwise
        // mapFragment stays null, setupTracking never requests the map, and onMapReady and polling
        // never start.
        if (context instanceof Activity) {
            mapFragment = (MapFragment) ((Activity) context).getFragmentManager().findFragmentById(R.id.map);
        }
        // The value is in milliseconds, so "30000" polls every 30 s. A null or empty value keeps
        // 60 000 ms, and a non-numeric one makes Long.valueOf throw NumberFormatException during
        // construction.
        String timer = FeatureFlags.getString(getContext(), "MOBILE.ANDROID.STATUS_POOLING_TIMER", null);
        if (timer != null && !timer.isEmpty()) {
            pollingInterval = Long.valueOf(timer);
        }
        handler = new Handler(Looper.getMainLooper());
    }

    public void startTracking(Order order, Boolean showRoute) {
        setupTracking(order, showRoute, true);
    }

    /**
     * The order must be set here before the map arrives, since onMapReady reads it through
     * updateMarkers; setting polling true lets fetchStatus send requests.
     */
    public void setupTracking(Order order, Boolean showRoute, Boolean requestEnabled) {
        this.ready = true;
        this.order = order;
        this.showRoute = showRoute;
        this.requestEnabled = requestEnabled;

        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        polling = true;

        mDetailsButton.setOnClickListener(new OpenOrderDetailsClickListener(this));
        mReadjustMapButton.setOnClickListener(new FitBoundsClickListener(this));
    }

    void updateMarkers(OrderTracking tracking) {
        // Requires order to have an address with a location; coordinates pass through toString and
        // Double.valueOf, so any numeric type works.
        Location location = order.getAddress().getLocation();
        LatLng destinationLocation = new LatLng(Double.valueOf(location.getLat().toString()), Double.valueOf(location.getLon().toString()));

        // Each marker is created once; later calls leave an existing marker where it is, and only
        // drawRoutes moves the courier marker.
        if (destinationMarker == null) {
            destinationMarker = map.addMarker(new MarkerOptions().position(destinationLocation).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.ic_map_destino)));
        }

        // The courier marker appears only when tracking carries both coordinates; its icon follows
        // status at creation and later through refreshCourierIcon.
        if (tracking != null && tracking.getLatitude() != null && tracking.getLongitude() != null) {
            LatLng courierPosition = new LatLng(Double.valueOf(tracking.getLatitude().toString()), Double.valueOf(tracking.getLongitude().toString()));
            if (courierMarker == null) {
                courierMarker = map.addMarker(new MarkerOptions().position(courierPosition).icon(getMarkerIcon()));
            }
        }
        runOnUi();
    }

    final BitmapDescriptor getMarkerIcon() {
        // REQUESTING, ARRIVED, a null status and any unlisted value all use the check icon; only
        // PREPARING and SENDING get their own.
        if (status != null) {
            switch (status) {
                case REQUESTING:
                    return BitmapDescriptorFactory.fromResource(R.drawable.ic_map_check);
                case PREPARING:
                    return BitmapDescriptorFactory.fromResource(R.drawable.ic_map_preparing);
                case SENDING:
                    return BitmapDescriptorFactory.fromResource(R.drawable.ic_map_moto);
                case ARRIVED:
                    return BitmapDescriptorFactory.fromResource(R.drawable.ic_map_check);
            }
        }
        return BitmapDescriptorFactory.fromResource(R.drawable.ic_map_check);
    }

    public void refreshCourierIcon() {
        if (courierMarker != null) {
            courierMarker.setIcon(getMarkerIcon());
        }
    }

    /**
     * Requires the context to be a BaseActivity, otherwise it throws ClassCastException;
     * runOnUiThread runs MapCameraUpdater immediately on the UI thread or posts it there.
     */
    private void runOnUi() {
        ((BaseActivity) getContext()).runOnUiThread(new MapCameraUpdater(this));
    }

    public void showRecenterButton() {
        mReadjustMapButton.setVisibility(View.VISIBLE);
        mReadjustMapButton.setEnabled(true);
    }

    final void requestRoute(OrderTracking courier) {
        try {

            LatLng start;
            LatLng end;

            // The new tracking position is the end and the marker's current position is the start;
            // a null marker or coordinate throws and lands in the catch below.
            end = new LatLng(Double.valueOf(courier.getLatitude().toString()), Double.valueOf(courier.getLongitude().toString()));
            start = courierMarker.getPosition();

            float[] results = new float[1];
            android.location.Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, results);

            // distanceBetween writes metres into results[0]; a 3.2 m move sends nothing, while a
            // 12 m move builds and executes routeTask.
            if (results[0] > 5) {
                routeTask = new com.d.a.i().a(com.d.a.c_2.DRIVING)
                    .a(this)
                    .a(start, end)
                    .a();

                routeTask.execute();
            }

        } catch (Exception ex) {
            Log.e(TAG, "Cant request routes");
            ex.printStackTrace();
        }
    }

    private void drawRoutes(ArrayList<com.d.a.e> routes) {
        // Each route animates the same courierMarker with a new LatLngInterpolator and triggers
        // its own camera update.
        for (com.d.a.e route : routes) {
            MarkerAnimation.animateMarker(courierMarker, route, new LatLngInterpolator());
            runOnUi();
        }
    }

    public void fetchStatus(final Boolean center) {
        // All five conditions must hold; the center flag is handed on to TrackingResponseCallback
        // for the response.
        if (polling && requestEnabled && order != null && isTrackingActive()) {
            ServiceCall call = getAgent().requestOrderTracking(order.getNumber());
            call.setResponseListener(new TrackingResponseCallback(this, center));
            call.execute();
        }
    }

    private boolean isTrackingActive() {
        return status != null && status != OrderStatus.ARRIVED;
    }

    private void startPolling() {
        polling = true;
        // java.util.Timer runs its tasks on a background thread; a delay of 0 fires the first
        // refresh immediately, then every pollingInterval ms.
        pollingTimer = new Timer();
        pollingTimer.schedule(new TrackingRefreshTask(this), 0, pollingInterval);
    }

    @Override
    public void c() {
        // Do nothing
    }

    /**
     * Logs the failure and prints its stack trace; the courier marker stays where it is.
     */
    @Override
    public void a(com.d.a.f e) {
        Log.d("RouteRequest", "Routing Failure");
        e.printStackTrace();
    }

    /**
     * Logs and animates along every route; shortestRouteIndex is not used.
     */
    @Override
    public void a(ArrayList<com.d.a.e> routes, int shortestRouteIndex) {
        Log.d("RouteRequest", "Routing Success");
        drawRoutes(routes);
    }

    @Override
    public void d() {
        // Do nothing
    }

    /**
     * cancel stops future runs and purge drops cancelled tasks from the queue; a second call finds
     * pollingTimer null and only repeats the removeCallbacks step.
     */
    public void stopPolling() {
        if (pollingTimer != null) {
            pollingTimer.cancel();
            pollingTimer.purge();
            pollingTimer = null;
        }
        handler.removeCallbacks(pollingTask);
    }
}
