/*
 * Shows the state of one order as one or two rows: row 0 is an animated status panel chosen by the
 * current status string, and row 1, when present, is a WebView showing webUrl. getItem maps the
 * status to a layout id from the caller's layoutIds list. getView inflates that layout anew and
 * sets text, animations and button listeners for the status. Callers set the order, URL, web-view
 * flag and callback, then call setStatus, which triggers the redraw. The click listener classes in
 * this package read context, order and callback directly and call back into openOrderDetails or
 * setStatus.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.OrderDetailsActivity;
import br.com.solvovia.ifood.presentation.view.OrderTrackingNowView;
import br.com.solvovia.ifood.utils.OrderStatus;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.model.order.Order;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class OrderStatusAdapter extends BaseAdapter {
    private static final String TAG = OrderStatusAdapter.class.getSimpleName();
    /**
     * The order shown; getView reads it for ARRIVED, PREPARING, SENDING and APPROVED_NOW, and the
     * click listeners read it too, so set it before those statuses are shown.
     */
    Order order;
    /**
     * Listeners start activities from this context, and NewOrderClickListener casts it to
     * BaseActivity.
     */
    Context context;
    /**
     * This initial value matches no case, so until setStatus is called getItem returns the waiting
     * layout.
     */
    private String status = "no-order";
    private String webUrl;
    private List<Integer> layoutIds;
    /**
     * Together with a non-empty webUrl and a status other than CANCELED, this enables the second,
     * web view row.
     */
    private boolean showWebView = false;
    /**
     * Retried by TryAgainClickListener after a connection failure; while null, the try-again
     * button does nothing.
     */
    ServiceCall callback;
    /** The NOW courier map of the status row, while it shows one. */
    OrderTrackingNowView trackingView;

    /** Indices referentes aos layouts dispostos no array de ids de layout. */
    private final int arrivedIndex = 0, canceledIndex = 1, approvedIndex = 2, preparingIndex = 3, requestingIndex = 4, sendingIndex = 5, webViewIndex = 6;
    /**
     * getItem reads indices 0 through 10, so layoutIds needs at least eleven entries in this
     * order.
     */
    private final int noOrderIndex = 7, waitingIndex = 8, noConnectionIndex = 9, unstableConnectionIndex = 10, nowIndex = 11;

    /** Status possíveis de pedido (atuais e padrões fora de pedido) */
    private final String ARRIVED = "ARRIVED";
    /**
     * The switches match statuses exactly and case-sensitively, hyphens included (NO-CONNECTION,
     * UNSTABLE-CONNECTION); only getCount compares CANCELED ignoring case.
     */
    private final String CANCELED = "CANCELED";
    private final String APPROVED = "APPROVED";
    private final String PREPARING = "PREPARING";
    private final String REQUESTING = "REQUESTING";
    private final String SENDING = "SENDING";
    private final String WAITING = "WAITING";
    private final String NO_ORDER = "NO_ORDER";
    private final String NO_CONNECTION = "NO-CONNECTION";
    /**
     * No switch has a TRY_AGAIN case, so this status gets the waiting layout with none of
     * WAITING's extra setup.
     */
    private final String TRY_AGAIN = "TRY_AGAIN";
    private final String UNSTABLE_CONNECTION = "UNSTABLE-CONNECTION";
    private final String APPROVED_NOW = "APPROVED_NOW";

    public OrderStatusAdapter(Context context, List<Integer> layoutIds) {
        this.context = context;
        this.layoutIds = layoutIds;
    }

    /**
     * notifyDataSetChanged makes the list request its views again, so getView rebuilds the status
     * row for the new value; status must not be null, since the string switches would throw.
     */
    public void setStatus(String status) {
        this.status = status;
        this.notifyDataSetChanged();
    }

    /**
     * Takes effect only at the next redraw, because no notification is sent here; the same holds
     * for setShowWebView and setOrder.
     */
    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setCallback(ServiceCall _callback) {
        this.callback = _callback;
    }

    public void setShowWebView(boolean _showWebView) {
        this.showWebView = _showWebView;
    }

    /**
     * Call before setStatus so that the redraw it triggers sees this order.
     */
    public void setOrder(Order order) {
        this.order = order;
    }

    /**
     * Null and empty both count as no URL.
     */
    public boolean hasWebUrl() {
        return (this.webUrl != null && !this.webUrl.isEmpty());
    }

    /**
     * convertView is never reused, so each rebuilt status row starts its animations from scratch.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        // getItem returns a boxed layout id, unboxed here; 0 comes from APPROVED_NOW, which builds
        // its own view below.
        int layoutId = (int)getItem(position);

        LayoutInflater inflater = LayoutInflater.from(context);

        if (layoutId > 0) {
            view = inflater.inflate(layoutId, null);
        }

        // Position 0 is the status row; any other position is the web view row.
        if (position == 0) {
            // The status row is made anew each time, so a courier map shown before stops polling.
            if (trackingView != null) {
                trackingView.stopPolling();
                trackingView = null;
            }
            switch (status) {
                case WAITING:
                    // Only an exact WAITING shows the progress wheel; other statuses that fall
                    // back to the waiting layout leave it as inflated.
                    TextView statusOrderWaitingTitle = (TextView) view.findViewById(R.id.order_status_waiting_title);
                    statusOrderWaitingTitle.setText(context.getString(R.string.order_status_waiting));
                    ProgressWheel progressWheel = (ProgressWheel) view.findViewById(R.id.status_order_progress_wheel);
                    progressWheel.setVisibility(View.VISIBLE);
                    break;
                case APPROVED:
                    // animação do ícone do pedido aprovado
                    ImageView statusOrderFork = (ImageView) view.findViewById(R.id.status_order_fork_animation);
                    statusOrderFork.setVisibility(View.VISIBLE);
                    Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_fork_animation);
                    statusOrderFork.setAnimation(alphaAnimation);
                    alphaAnimation.startNow();

                    // The two circles get separate instances of the same header animation, each
                    // started at once.
                    View statusOrderCircular = view.findViewById(R.id.status_arrived_circular_external);
                    Animation alphaAnimationCircular = AnimationUtils.loadAnimation(context, R.anim.scale_header_animation);
                    statusOrderCircular.setAnimation(alphaAnimationCircular);
                    alphaAnimationCircular.startNow();

                    View statusOrderCircularInternal = view.findViewById(R.id.status_arrived_circular_internal);
                    Animation alphaAnimationCircularInternl = AnimationUtils.loadAnimation(context, R.anim.scale_header_animation);
                    statusOrderCircularInternal.setAnimation(alphaAnimationCircularInternl);
                    alphaAnimationCircularInternl.startNow();

                    view.findViewById(R.id.order_status_details_button).setOnClickListener(new ApprovedDetailsClickListener(this));

                    break;
                case CANCELED:
                    TextView statusOrderCanceledMessage = (TextView) view.findViewById(R.id.status_order_canceled_message);
                    // When the first payment's type code is "1", the layout's message is replaced
                    // by two message strings joined; otherwise the layout's own text stays.
                    if (hasOnlinePayment()) {
                        statusOrderCanceledMessage.setText(String.format(
                                context.getString(R.string.order_status_canceled_message)
                                        + context.getString(R.string.order_status_canceled_message_no_online_payment)
                        ));
                    }

                    // Canceled rows offer both the order details and a new order.
                    view.findViewById(R.id.order_status_details_button).setOnClickListener(new CanceledDetailsClickListener(this));
                    view.findViewById(R.id.order_status_new_order_button).setOnClickListener(new NewOrderClickListener(this));
                    break;
                case ARRIVED:
                    // With a delivery date, the message includes its formatted time and is parsed
                    // as HTML for markup in the string; without one, a fixed message is shown.
                    if (order.getDeliveryDate() != null) {
                        String deliveryDate = TextFormatter.formatTime(order.getDeliveryDate());
                        TextView statusOrderArrivedLongMessage = (TextView) view.findViewById(R.id.order_status_arrived_message);
                        statusOrderArrivedLongMessage.setText(Html.fromHtml(String.format(
                                context.getString(R.string.order_status_arrived_message_with_time), deliveryDate)
                        ));
                    } else {
                        TextView statusOrderArrivedLongMessage = (TextView) view.findViewById(R.id.order_status_arrived_message);
                        statusOrderArrivedLongMessage.setText(R.string.order_status_arrived_message);
                    }

                    // inicia a animação - pulso
                    Animation estabelecimentoAnimation = AnimationUtils.loadAnimation(context, R.anim.status_tracking_arrived_circle);
                    ImageView internalCircular = (ImageView) view.findViewById(R.id.status_arrived_circular_internal);
                    ImageView externalCircular = (ImageView) view.findViewById(R.id.status_arrived_circular_external);
                    // One Animation instance drives both circles, so they pulse in step; the two
                    // vapor images below share one animation the same way.
                    internalCircular.startAnimation(estabelecimentoAnimation);
                    externalCircular.startAnimation(estabelecimentoAnimation);

                    ImageView leftVapor = (ImageView) view.findViewById(R.id.status_arrived_vapor_left);
                    ImageView rightVapor = (ImageView) view.findViewById(R.id.status_arrived_vapor_right);
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.status_tracking_steam);
                    leftVapor.startAnimation(anim);
                    rightVapor.startAnimation(anim);

                    view.findViewById(R.id.order_status_details_button).setOnClickListener(new OrderDetailsClickListener(this));

                    break;
                case PREPARING:
                    // formatação do data/hora
                    String dateString = TextFormatter.formatTime(order.getDate());
                    // The order's date, formatted by TextFormatter.formatTime, fills the preparing
                    // message.
                    TextView statusOrderPreparingDate = (TextView) view.findViewById(R.id.order_status_preparing_message);
                    statusOrderPreparingDate.setText(String.format(context.getString(R.string.order_status_preparing_message), dateString));

                    ImageView bigFire = (ImageView) view.findViewById(R.id.status_preparing_fire_big);
                    ImageView smallFire = (ImageView) view.findViewById(R.id.status_preparing_fire_small);
                    Animation fastFire = AnimationUtils.loadAnimation(context, R.anim.status_tracking_fire_fast);
                    Animation slowFire = AnimationUtils.loadAnimation(context, R.anim.status_tracking_fire_slow);
                    // The big flame gets the slow flicker and the small one gets the fast flicker.
                    bigFire.startAnimation(slowFire);
                    smallFire.startAnimation(fastFire);

                    View pan = view.findViewById(R.id.status_preparing_pan);
                    pan.startAnimation(AnimationUtils.loadAnimation(context, R.anim.status_tracking_pan) );

                    View salt = view.findViewById(R.id.status_preparing_salt);
                    salt.startAnimation(AnimationUtils.loadAnimation(context, R.anim.status_tracking_salt) );

                    view.findViewById(R.id.order_status_details_button).setOnClickListener(new PreparingDetailsClickListener(this));

                    break;
                case REQUESTING:
                    // Requesting has no buttons; it only animates the letter and the clouds.
                    ImageView carta = (ImageView) view.findViewById(R.id.status_requesting_mail);
                    carta.startAnimation(AnimationUtils.loadAnimation(context, R.anim.status_tracking_mail) );

                    ImageView smallCloud = (ImageView) view.findViewById(R.id.status_requesting_cloud_small);
                    ImageView smallCenterCloud = (ImageView) view.findViewById(R.id.status_requesting_cloud_small_center);
                    ImageView miniCloud = (ImageView) view.findViewById(R.id.status_requesting_cloud_mini);
                    ImageView mediumLeftCloud = (ImageView) view.findViewById(R.id.status_requesting_cloud_medium_left);
                    ImageView mediumRightCloud = (ImageView) view.findViewById(R.id.status_requesting_cloud_medium_right);

                    Animation cloudFast = AnimationUtils.loadAnimation(context, R.anim.status_tracking_cloud_slide_fast);
                    Animation cloudSlow = AnimationUtils.loadAnimation(context, R.anim.status_tracking_cloud_slide_slow);

                    // The three small clouds share the slow slide and the two medium ones share
                    // the fast slide.
                    smallCloud.startAnimation(cloudSlow);
                    smallCenterCloud.startAnimation(cloudSlow);
                    miniCloud.startAnimation(cloudSlow);
                    mediumLeftCloud.startAnimation(cloudFast);
                    mediumRightCloud.startAnimation(cloudFast);

                    break;
                case SENDING:
                    // Uses the first restaurant order's delivery time: a value of 40 yields
                    // "40min", inserted into the HTML-formatted message.
                    String deliveryTime = order.getRestaurantOrder().get(0).getRestaurant().getDeliveryTime() + "min";
                    TextView statusOrderSendingDeliveryTime = (TextView) view.findViewById(R.id.order_status_sending_delivery_time);
                    statusOrderSendingDeliveryTime.setText(Html.fromHtml(String.format(context.getString(R.string.order_status_sending_delivery_time), deliveryTime)));

                    ImageView buildings = (ImageView) view.findViewById(R.id.status_sending_buildings);
                    ImageView motocycle = (ImageView) view.findViewById(R.id.status_sending_motocicle);

                    buildings.startAnimation(AnimationUtils.loadAnimation(context, R.anim.status_tracking_buildings) );
                    motocycle.startAnimation(AnimationUtils.loadAnimation(context, R.anim.status_tracking_moto) );

                    view.findViewById(R.id.order_status_details_button).setOnClickListener(new SendingDetailsClickListener(this));

                    break;
                case NO_CONNECTION:
                    // Try again re-runs the request through callback, but only if the network is
                    // up.
                    view.findViewById(R.id.order_status_try_again_button).setOnClickListener(new TryAgainClickListener(this));
                    break;
                case UNSTABLE_CONNECTION:
                    // Call opens the dialer with the restaurant's number.
                    view.findViewById(R.id.order_status_call_button).setOnClickListener(new CallRestaurantClickListener(this));
                    break;
                case APPROVED_NOW:
                    // getItem gave 0, so no layout was inflated; the view is created here and kept
                    // in trackingView so the next rebuild of row 0 can stop its polling.
                    view = new OrderTrackingNowView(context);
                    trackingView = (OrderTrackingNowView) view;
                    // a dispatched NOW order: its courier is on the way
                    trackingView.status = OrderStatus.SENDING;
                    trackingView.startTracking(this.order, false);
                    break;
            }
        } else {
            // Reached only when getCount returned 2, so webUrl is non-empty here.
            WebView webView = (WebView) view.findViewById(R.id.status_order_webview);

            // Link loads stay inside this WebView instead of going to a browser, except "market"
            // links, which MarketLinkWebViewClient hands to the store app.
            webView.setWebViewClient(new MarketLinkWebViewClient(this) {

                // These empty bodies take the place of any handling MarketLinkWebViewClient has
                // for page start, finish and load errors, so those events do nothing here.
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                }

                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                }
            });
            webView.loadUrl(this.webUrl);

        }

        return view;
    }


    public boolean hasOnlinePayment() {
        // False when there is no order; otherwise it compares the first payment's type code with
        // "1".
        return order != null && order.getPayment().get(0).getPaymentOption().getPaymentType().getCode().equals("1");
    }

    public void openOrderDetails() {
        // The order travels as a Serializable under the key "order".
        Intent intent = new Intent(this.context, OrderDetailsActivity.class);
        Bundle bundle =  new Bundle();
        bundle.putSerializable("order", order);
        intent.putExtras(bundle);
        this.context.startActivity(intent);
    }

    @Override
    public int getCount() {
        // Example: with webUrl set and showWebView true, a status of "canceled" in any letter case
        // gives 1 row, while SENDING gives 2.
        if(hasWebUrl() && this.showWebView && !(this.status.equalsIgnoreCase(CANCELED))) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public Object getItem(int position) {
        Object layout = null;

        // Position 0 picks a layout by status; any other position gets the web view layout.
        if (position == 0) {
            switch (status) {
                case APPROVED:
                    layout = this.layoutIds.get(approvedIndex);
                    break;
                case CANCELED:
                    layout = this.layoutIds.get(canceledIndex);
                    break;
                case ARRIVED:
                    layout = this.layoutIds.get(arrivedIndex);
                    break;
                case PREPARING:
                    layout = this.layoutIds.get(preparingIndex);
                    break;
                case REQUESTING:
                    layout = this.layoutIds.get(requestingIndex);
                    break;
                case SENDING:
                    layout = this.layoutIds.get(sendingIndex);
                    break;
                case NO_ORDER:
                    layout = this.layoutIds.get(noOrderIndex);
                    break;
                case NO_CONNECTION:
                    layout = this.layoutIds.get(noConnectionIndex);
                    break;
                case UNSTABLE_CONNECTION:
                    layout = this.layoutIds.get(unstableConnectionIndex);
                    break;
                case APPROVED_NOW:
                    // sem layout: a view é criada diretamente em getView
                    layout = 0;
                    break;
                // WAITING, TRY_AGAIN, the initial "no-order" and any unknown status all fall here.
                default:
                    layout = this.layoutIds.get(waitingIndex);
                    break;
            }
        }
        else {
            layout = this.layoutIds.get(webViewIndex);
        }

        return layout;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
