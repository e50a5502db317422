/*
 * Runs the checkout screen for the order held by SessionManager and sends that order once the user
 * has picked a way to pay. onCreate restores saved payment state, binds the views and fills the
 * order summary, then asks the server whether the app version is supported and what the delivery
 * fee is; onPostCreate then asks for the restaurant's payment options, and each answer is handled
 * on the UI thread. The session Order is the shared state: the fee, price and address handlers
 * replace or edit it, and updateAddressView, updateDiscountView and updateTotalView redraw the
 * screen from it. The chosen method lives in selectedPaymentType and selectedCreditCard, and each
 * selection path calls resetPaymentSelection first, so only one method is marked at a time. Send
 * order runs validateCheckout and then submitPayment, which fills card, encryption and extra
 * parameters before sendOrder checks out and moves to the next screen.
 */
package br.com.solvovia.ifood.presentation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.mechanism.DocumentValidator;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.persistence.CreditCardStorage;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.dialog.LocationNotSupportedDialog;
import br.com.solvovia.ifood.presentation.dialog.LocationSelectorDialog;
import br.com.solvovia.ifood.presentation.dialog.AddressDialogListener;
import br.com.solvovia.ifood.presentation.view.DialogListener;
import br.com.solvovia.ifood.session.AddressManager;
import br.com.solvovia.ifood.session.SessionManager;
import br.com.solvovia.ifood.utils.ImageLoaderHelper;
import br.com.solvovia.ifood.utils.SafeMaterialDialogBuilder;
import br.com.solvovia.ifood.utils.TextFormatter;

import adyen.com.adyencse.encrypter.exception.EncrypterException;
import adyen.com.adyencse.pojo.Card;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.request.ServiceCallError;
import com.ifood.webservice.request.ServiceCallSuccess;
import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.location.Location;
import com.ifood.webservice.model.order.CreditCardOrder;
import com.ifood.webservice.model.order.GarnishItemOrder;
import com.ifood.webservice.model.order.GarnishOrder;
import com.ifood.webservice.model.order.ItemOrder;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.order.PaymentOrder;
import com.ifood.webservice.model.order.RestaurantOrder;
import com.ifood.webservice.model.restaurant.PaymentOption;
import com.ifood.webservice.model.restaurant.PaymentType;
import com.ifood.webservice.model.restaurant.Restaurant;
import com.ifood.webservice.model.restaurant.RestaurantFilter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * getWebService, getAppPreferences, showRequestError, hideLoading, isFirstTimeOpen and the toolbar
 * field are used here without being declared in this class, so they come from BaseLocationActivity
 * or its ancestors.
 */
public class PreviewPaymentActivity extends BaseLocationActivity {

	private static final String TAG = PreviewPaymentActivity.class.getSimpleName();

	/**
	 * Compared with the payment code of the order the server returns, in handleOrderCheckout, to
	 * pick the tracking label; elsewhere the same codes "1" and "A" appear as literals.
	 */
	protected static final String PAYMENT_CODE_ONLINE = "1";
	protected static final String PAYMENT_CODE_PAYPAL = "A";

	private ImageView restaurantLogo;
	private TextView restaurantName;
	private TextView restaurantCuisine;
	private LinearLayout orderItemList;
	private Button sendOrderButton;
	TextView deliveryAddressText;
	TextView deliveryAddressComplementText;
	private LinearLayout discountContainer;
	private LinearLayout deliveryFeeContainer;
	private TextView discountValue;
	private TextView deliveryFeeText;
	private TextView totalValueText;
	private Button modifyButton;
	private ImageView changeAddressIcon;
	private LinearLayout paymentsContainer;

	/**
	 * Null until the user picks a method, and validateCheckout refuses to go on while it is null;
	 * for an online card it holds a copy of the online type that carries only the option whose
	 * regex matched the card.
	 */
	PaymentType selectedPaymentType;
	/**
	 * Filled by handlePaymentOptions from the server's code "3" entry; the money dialog assigns it
	 * as the selected type.
	 */
	PaymentType moneyPaymentType;
	/**
	 * Filled from the code "2" entry and assigned by the cheque row's click listener.
	 */
	PaymentType chequePaymentType;
	/**
	 * Filled from the code "A" entry and selected only after the web checkout screen returns
	 * RESULT_OK.
	 */
	PaymentType paypalPaymentType;
	/**
	 * Filled from the code "1" entry and used by selectCreditCard to match a card number against
	 * the options' regexes.
	 */
	PaymentType onlinePaymentType;
	/**
	 * The card the user picked or added; resetPaymentSelection clears it, so a later tap on the
	 * online row opens the add-card screen again.
	 */
	CreditCardOrder selectedCreditCard;
	/**
	 * The full list of the restaurant's payment types; it is saved and restored with the instance
	 * state, and submitPayment scans it for the code "1" entry.
	 */
	List<PaymentType> restaurantPaymentTypes;
	/**
	 * Every code "5" type is gathered here and offered as a choice in the offline card dialog.
	 */
	List<PaymentType> cardPaymentTypes;
	/**
	 * Every code "4" type is gathered here and offered as a choice in the ticket dialog.
	 */
	List<PaymentType> ticketPaymentTypes;
	LocationSelectorDialog locationSelectorDialog;
	LocationNotSupportedDialog locationNotSupportedDialog;
	List<CreditCardOrder> creditCardOrders;
	String pendingText;
	ProgressBar paymentListProgress;
	/**
	 * These three request handles are kept so onDestroy can cancel any that are still running.
	 */
	ServiceCall versionRequest;
	ServiceCall orderRequest;
	private ServiceCall deliveryFeeRequest;

	private LinearLayout paypalButton;
	RadioButton paypalRadio;
	private LinearLayout onlineContainer;
	private LinearLayout onlineCardButton;
	RadioButton onlineCardRadio;
	TextView onlineCardText;
	private LinearLayout offlineContainer;
	private LinearLayout offlineCardButton;
	RadioButton offlineCardRadio;
	TextView offlineCardText;
	private LinearLayout offlineMoneyButton;
	RadioButton offlineMoneyRadio;
	TextView moneyChangeText;
	private LinearLayout offlineChequeButton;
	RadioButton offlineChequeRadio;
	private LinearLayout offlineTicketButton;
	RadioButton offlineTicketRadio;
	private TextView offlineTicketText;
	CheckBox voucherCheck;
	TextView voucherValue;
	CheckBox cpfNoteCheck;
	TextView cpfNoteValue;

	//PayPal params
	private final String paypalUrl = "https://www.paypal.com/cgi-bin/webscr?cmd=_express-checkout&useraction=commit&token=";
	private final String paypalSandboxUrl = "https://www.sandbox.paypal.com/cgi-bin/webscr?cmd=_express-checkout&useraction=commit&token=";

	/**
	 * Delivery fee from before an address change; it is set just before the new fee is requested,
	 * compared with the new fee in handleDeliveryFeeResponse, and then set back to null.
	 */
	BigDecimal pendingDeliveryFee = null;

	/**
	 * Gate checked at the top of submitPayment: sendOrder sets it to false while the checkout
	 * runs, and an error, a finished checkout or a good fee response sets it back to true.
	 */
	private Boolean checkoutEnabled = true;
	/**
	 * These flags are only set to true by handlePaymentOptions and decide which rows
	 * updatePaymentVisibility shows.
	 */
	private boolean moneyEnabled = false;
	private boolean chequeEnabled = false;
	boolean onlineCardEnabled = false;
	private boolean paypalEnabled = false;

	//==================================================================================================================
	//    LIFECYCLE
	//==================================================================================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Steps run in this order: state first, then views, then requests whose handlers write
		// into those views.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_preview_payment);

		// Runs before the views and requests so that, when there is no saved state, the session
		// order already has a first PaymentOrder, which resetPaymentSelection and the money dialog
		// read through getPayment().get(0).
		restoreState(savedInstanceState);
		setupToolbar();

		bindViews();

		// The order passed to requestDeliveryFee below is the session order as it stands after
		// restoreState.
		Order order = SessionManager.getInstance().getOrder();

		// disables the send order button while there is no delivery fee set.
		setSendButtonEnabled(false);

		// These draw from the session order as it is now; the fee row stays unset until the fee
		// answer arrives and calls updateAddressView again.
		updateAddressView();
		updateDiscountView();
		updateTotalView();

		// The answer is stored in the app preferences, which validateCheckout reads before
		// sending.
		requestAppVersion();

		// A "00" answer to this request is what makes the send button clickable again.
		requestDeliveryFee(order);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate, so the payment rows and progress bar are already bound when
		// handlePaymentOptions shows or hides them.
		requestPaymentOptions();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// VoucherActivity and CpfNoteActivity change the session order: show what they set.
		Order order = SessionManager.getInstance().getOrder();
		// A number that passes either the CPF or the CNPJ check counts as set; anything else
		// leaves the note unchecked and its value hidden.
		if(DocumentValidator.isValidCpf(order.getCPF()) || DocumentValidator.isValidCnpj(order.getCPF())) {
			cpfNoteCheck.setChecked(true);
			cpfNoteValue.setVisibility(View.VISIBLE);
			cpfNoteValue.setText(order.getCPF());
		} else {
			cpfNoteCheck.setChecked(false);
			cpfNoteValue.setVisibility(View.GONE);
		}
		// Redrawn on each resume because the voucher screen can change the campaign code, and with
		// it the discount and total.
		updateDiscountView();
		updateTotalView();

		// track order selected
		TrackingManager.trackCheckoutView(SessionManager.getInstance().getOrder());
	}


	@Override
	protected void onPause() {
		// Does nothing beyond the base class.
		super.onPause();

	}

	/**
	 * Used only if current order is for iFood NOW.
     */
	public void applyNowTheme() {

		// change send order button background
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On Lollipop and later the button gets a ripple background and the status bar takes
			// the darker color.
			sendOrderButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ripple_button_now_background));
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ifood_now_primary_color_dark));
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// Between Jelly Bean and Lollipop a selector drawable is used instead; below Jelly
			// Bean the button keeps its default background.
			sendOrderButton.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_button_now_background));
		}

		// change header colors
		toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.ifood_now_primary_color));

	}

	//==================================================================================================================
	//    PAYMENT OPTIONS
	//==================================================================================================================

	private void requestPaymentOptions() {
		// The request is built from the current session order, so the server answers for that
		// order's restaurant.
		final Order order = SessionManager.getInstance().getOrder();

		ServiceCall paymentOptionsRequest = getWebService().getPaymentOptions(order);
		// Network callbacks are moved to the UI thread because handlePaymentOptions changes view
		// visibility.
		paymentOptionsRequest.addSuccessListener(new ServiceCallSuccess() {
			@Override
			public void onComplete(ServiceCall serviceCall, final JSONResponse jsonResponse) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						handlePaymentOptions(jsonResponse);
					}
				});
			}
		});

		// On failure showRequestError is given the call itself, so the same request can be offered
		// again.
		paymentOptionsRequest.addErrorListener(new ServiceCallError() {
			@Override
			public void onError(ServiceCall serviceCall, Exception e) {
				// offered again, so the payment list still comes once the connection is back
				showRequestError(getString(R.string.warning), getString(R.string.error), serviceCall);
			}
		});

		paymentOptionsRequest.execute();
	}

	private void handlePaymentOptions(JSONResponse jsonResponse) {
		// Only a non-null "00" response is parsed; any other answer skips to
		// updatePaymentVisibility with the flags left as they were.
		if (jsonResponse != null && jsonResponse.getCode().equals("00")) {
			List<PaymentType> menuList = JsonParser.parseList("paymentOptions", PaymentType.class, jsonResponse.getData());

			// checks if menu not empty
			if (menuList != null && !menuList.isEmpty()) {
				if (restaurantPaymentTypes == null) {
					restaurantPaymentTypes = new ArrayList<PaymentType>();
				}

				// Clears first so a list restored from saved state is replaced, not appended to.
				restaurantPaymentTypes.clear();
				restaurantPaymentTypes.addAll(menuList);

				// Each entry is sorted by code: "1", "2" and "3" count only when they carry at
				// least one payment option, "4" and "5" are gathered into lists so several can be
				// offered, "A" turns PayPal on, and other codes are ignored.
				for (PaymentType selected : menuList) {
					if (selected.getCode().equalsIgnoreCase("1") && selected.getPaymentOptions() != null && !selected.getPaymentOptions().isEmpty()) {
						onlineCardEnabled = true;
						onlinePaymentType = selected;
					} else if (selected.getCode().equalsIgnoreCase("2") && selected.getPaymentOptions() != null && !selected.getPaymentOptions().isEmpty()) {
						chequeEnabled = true;
						chequePaymentType = selected;
					} else if (selected.getCode().equalsIgnoreCase("3") && selected.getPaymentOptions() != null && !selected.getPaymentOptions().isEmpty()) {
						moneyEnabled = true;
						moneyPaymentType = selected;
					} else if (selected.getCode().equalsIgnoreCase("4")) {
						if (ticketPaymentTypes == null) {
							ticketPaymentTypes = new ArrayList<PaymentType>();
						}
						ticketPaymentTypes.add(selected);
					} else if (selected.getCode().equalsIgnoreCase("5")) {
						if (cardPaymentTypes == null) {
							cardPaymentTypes = new ArrayList<PaymentType>();
						}
						cardPaymentTypes.add(selected);
					} else if (selected.getCode().equalsIgnoreCase("A")) {
						paypalEnabled = true;
						paypalPaymentType = selected;
					}
				}
			}
		}
		
		// Runs whatever the answer was, so the progress bar goes away and the payments container
		// is shown even when the request failed.
		updatePaymentVisibility();

		if (onlineCardEnabled) {
			// The encryption-key config is fetched only when online card payment is offered.
			requestAdyenKey();
		}
	}

	private void requestAdyenKey() {
		// The progress bar is shown while this config request runs and hidden again from its
		// success callback.
		ServiceCall adyenKeyRequest = getWebService().getConfig("ifood.android.cc.encrypt");
		adyenKeyRequest.addSuccessListener(new ServiceCallSuccess() {
			@Override
			public void onComplete(ServiceCall serviceCall, final JSONResponse jsonResponse) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						paymentListProgress.setVisibility(View.GONE);
					}
				});
			}
		});

		paymentListProgress.setVisibility(View.VISIBLE);
		adyenKeyRequest.execute();
	}

	//==================================================================================================================
	//    TOOLBAR
	//==================================================================================================================

	@Override
	protected void setupToolbar() {
		super.setupToolbar();

		// Set toolbar title
		String defaultTitle = getResources().getString(R.string.tab_payment);

		Bundle extras = this.getIntent().getExtras();
		// A true "payment-toolbar-title-previous-orders" extra switches the title to the
		// previous-orders text; a missing extra or a false value keeps the payment title.
		String actionBarTitle = extras != null && extras.getBoolean("payment-toolbar-title-previous-orders") ?
				getResources().getString(R.string.previous_orders_toolbar_title) : defaultTitle;

		getSupportActionBar().setTitle(actionBarTitle);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
			case android.R.id.home: {
				// Up navigation closes the screen with the same slide-right transition as the
				// modify button.
				finish();
				overridePendingTransition(R.anim.open_fade, R.anim.close_slide_right);
				break;
			}
			default: {
				// Any other item goes to the base class, whose answer is returned.
				result = super.onOptionsItemSelected(item);
			}
		}
		return result;
	}


	//==================================================================================================================
	//    SAVE INSTANCE
	//==================================================================================================================

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Order order = SessionManager.getInstance().getOrder();
		// Only the first payment is saved, since the rest of this class reads and writes only
		// index 0.
		if (order.getPayment() != null && order.getPayment().get(0) != null) {
			outState.putSerializable("payment", order.getPayment().get(0));
			if (order.getPayment().get(0).getChange() != null) {
				// The change goes in as a double because a Bundle has no BigDecimal slot;
				// restoreState turns it back into a BigDecimal.
				outState.putDouble("change", order.getPayment().get(0).getChange().doubleValue());
			}
		}
		// save restaurant payment types
		if (restaurantPaymentTypes != null) {
			// Each type goes under its own key with the index appended, for example
			// "restaurantPaymentTypeList0" and "restaurantPaymentTypeList1", because restoreState
			// rebuilds the list by reading keys until one is missing.
			for (int i = 0; i < restaurantPaymentTypes.size(); i++) {
				outState.putSerializable("restaurantPaymentTypeList" + i, restaurantPaymentTypes.get(i));
			}
		}
	}

	private void restoreState(Bundle savedInstanceState) {
		Order order = SessionManager.getInstance().getOrder();
		if (savedInstanceState != null) {
			PaymentOrder savedPayment = (PaymentOrder) savedInstanceState.getSerializable("payment");
			if (savedPayment != null) {
				// A saved payment becomes the first entry, either in a new list or by replacing
				// the current first entry.
				if (order.getPayment() == null) {
					order.setPayment(new ArrayList<PaymentOrder>());
					order.getPayment().add(savedPayment);
				} else {
					order.getPayment().set(0, savedPayment);
				}
				// With no "change" key the default 0.0 gives a zero change, so restored money
				// payments without change show none.
				order.getPayment().get(0).setChange(new BigDecimal(savedInstanceState.getDouble("change", 0.0)));
			}
			if (restaurantPaymentTypes == null) {
				restaurantPaymentTypes = new ArrayList<PaymentType>();
			}
			restaurantPaymentTypes.clear();
			int counter = 0;
			// Reads indexed keys until the first missing one: with three saved types, keys 0, 1
			// and 2 are added and the loop stops at key 3.
			while (true) {
				Serializable savedType = savedInstanceState.getSerializable("restaurantPaymentTypeList" + counter);
				if (savedType == null)
					break;
				// A value of another type at an index is skipped, but the counter still moves on,
				// so later indexes are still read.
				if (savedType instanceof PaymentType) {
					restaurantPaymentTypes.add((PaymentType) savedType);
				}
				counter += 1;
			}

		} else {
			// On a fresh start the order gets one empty PaymentOrder if it has none, so later code
			// can call getPayment().get(0).
			if (order.getPayment() == null) {
				order.setPayment(new ArrayList<PaymentOrder>());
				order.getPayment().add(new PaymentOrder());
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each start of the screen is reported to tracking under this screen name.
		TrackingManager.trackScreen(this, "ConfirmacaoPagamento");
	}

	//==================================================================================================================
	//    BIND VIEWS
	//==================================================================================================================

	private void bindViews() {

		paypalButton = (LinearLayout) findViewById(R.id.preview_payment_paypal_button);
		paypalRadio = (RadioButton) findViewById(R.id.preview_payment_paypal_radio);
		// Each payment row has a click listener on its whole layout, and the radio buttons inside
		// only show the state those listeners set.
		paypalButton.setOnClickListener(paypalClickListener);

		onlineContainer = (LinearLayout) findViewById(R.id.preview_payment_online_container);
		onlineCardButton = (LinearLayout) findViewById(R.id.preview_payment_online_card_button);
		onlineCardButton.setOnClickListener(onlineCardClickListener);
		onlineCardRadio = (RadioButton) findViewById(R.id.preview_payment_online_card_radio);
		onlineCardText = (TextView) findViewById(R.id.preview_payment_online_card_text);

		offlineContainer = (LinearLayout) findViewById(R.id.preview_payment_offline_container);
		offlineCardButton = (LinearLayout) findViewById(R.id.preview_payment_offline_card_button);
		offlineCardButton.setOnClickListener(offlineCardClickListener);
		offlineCardRadio = (RadioButton) findViewById(R.id.preview_payment_offline_card_radio);
		offlineCardText = (TextView) findViewById(R.id.preview_payment_offline_card_text);
		offlineMoneyButton = (LinearLayout) findViewById(R.id.preview_payment_offline_money_button);
		offlineMoneyButton.setOnClickListener(offlineMoneyClickListener);
		offlineMoneyRadio = (RadioButton) findViewById(R.id.preview_payment_offline_money_radio);
		moneyChangeText = (TextView) findViewById(R.id.preview_payment_money_change);
		offlineChequeButton = (LinearLayout) findViewById(R.id.preview_payment_offline_cheque_button);
		offlineChequeButton.setOnClickListener(offlineChequeClickListener);
		offlineChequeRadio = (RadioButton) findViewById(R.id.preview_payment_offline_cheque_radio);
		offlineTicketButton = (LinearLayout) findViewById(R.id.preview_payment_offline_ticket_button);
		offlineTicketButton.setOnClickListener(offlineTicketClickListener);
		offlineTicketRadio = (RadioButton) findViewById(R.id.preview_payment_offline_ticket_radio);
		offlineTicketText = (TextView) findViewById(R.id.preview_payment_offline_ticket_text);

		// The whole voucher row takes the click; its check box only shows whether a campaign code
		// is set.
		LinearLayout voucherContainer = (LinearLayout) findViewById(R.id.preview_payment_voucher_container);
		voucherCheck = (CheckBox) findViewById(R.id.preview_payment_voucher_check);
		voucherValue = (TextView) findViewById(R.id.preview_payment_voucher_value);
		voucherContainer.setOnClickListener(voucherClickListener);

		// The CPF row works the same way, and its check state decides whether a tap clears the
		// number or opens the entry screen.
		LinearLayout cpfNoteContainer = (LinearLayout) findViewById(R.id.preview_payment_cpfnote_container);
		cpfNoteCheck = (CheckBox) findViewById(R.id.preview_payment_cpfnote_check);
		cpfNoteValue = (TextView) findViewById(R.id.preview_payment_cpfnote_value);
		cpfNoteContainer.setOnClickListener(cpfNoteClickListener);

		restaurantLogo = (ImageView) findViewById(R.id.preview_payment_restaurant_logo);
		restaurantName = (TextView) findViewById(R.id.preview_payment_restaurant_name);
		restaurantCuisine = (TextView) findViewById(R.id.preview_payment_restaurant_cuisine);
		orderItemList = (LinearLayout) findViewById(R.id.preview_payment_order_item_list);
		deliveryFeeContainer = (LinearLayout) findViewById(R.id.preview_payment_delivery_fee_container);
		deliveryFeeText = (TextView) findViewById(R.id.preview_payment_delivery_fee);
		deliveryAddressText = (TextView) findViewById(R.id.preview_payment_delivery_address);
		deliveryAddressComplementText = (TextView) findViewById(R.id.preview_payment_delivery_address_complement);
		totalValueText = (TextView) findViewById(R.id.preview_payment_total);
		modifyButton = (Button) findViewById(R.id.preview_payment_modify);
		changeAddressIcon = (ImageView) findViewById(R.id.change_address);
		// The modify button and the up arrow both just close this screen.
		modifyButton.setOnClickListener(modifyClickListener);

		discountContainer = (LinearLayout) findViewById(R.id.preview_payment_discount_container);
		discountValue = (TextView) findViewById(R.id.preview_payment_discount);

		sendOrderButton = (Button) findViewById(R.id.preview_payment_send_order);
		// The button starts unclickable and only becomes clickable after a good delivery fee
		// answer.
		sendOrderButton.setOnClickListener(sendOrderClickListener);

		paymentListProgress = (ProgressBar) findViewById(R.id.payment_list_progress);
		paymentsContainer = (LinearLayout) findViewById(R.id.payments_container);

		// The address icon opens the location selector; choosing an address there leads to a
		// restaurant search and a new fee request.
		changeAddressIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showLocationSelector();
			}
		});

		// The special theme is applied only to orders whose restaurant belongs to the "NOW"
		// company group.
		if (isNowOrder(SessionManager.getInstance().getOrder())) {
			applyNowTheme();
		}

		// Runs last because it writes into the header and item views bound above.
		fillOrderItems();
	}

	/**
	 * Checks if the given order is for iFood NOW, by verifying restaurant's company group.
     */
	private boolean isNowOrder(Order order) {
		// Reads the company group of the restaurant in the order's first restaurant order, so that
		// chain must be set; the comparison with "NOW" is case-sensitive.
		return order.getRestaurantOrder().get(0).getRestaurant().getCompanyGroup().equals("NOW");
	}

	//==================================================================================================================
	//    LOCATION SELECTOR DIALOG
	//==================================================================================================================

	/**
	 * Displays the Location Selector Dialog to change delivery location.
     */
	public void showLocationSelector() {

		// builds the dialog
		locationSelectorDialog = new LocationSelectorDialog();
		// The listener is set before show so an address picked in the dialog reaches this
		// activity.
		locationSelectorDialog.setListener(locationSelectorListener);
		// the "message" argument below puts the dialog in its single-restaurant form
		locationSelectorDialog.show(getFragmentManager(), LocationSelectorDialog.class.getSimpleName());

		Bundle args = new Bundle();
		args.putSerializable("message", getResources().getString(R.string.home_card_location_selector_message_single_restaurant));

		locationSelectorDialog.setArguments(args);
	}

	private DialogListener locationSelectorListener = new DialogListener() {


		@Override
		public void onAddressSelected(Address address, int position) {
			// The dialog is closed before the search so the result handler can open the
			// not-supported dialog on a clear screen.
			locationSelectorDialog.dismiss();
			searchRestaurantsForAddress(address);
		}


		@Override
		public void onPositiveButtonClick() {
			// The positive button only closes the dialog and leaves the order unchanged.
			locationSelectorDialog.dismiss();
		}


		// Cancelling leaves the current address and fee in place.
		@Override
		public void onAddressCancel() {
			// nothing
		}
	};

	//==================================================================================================================
	//    SEARCH RESTAURANTS FOR ADDRESS (CLICKED)
	//==================================================================================================================

	private void searchRestaurantsForAddress(final Address clickedAddress) {
		// The filter holds the clicked address's location, the order's take-away flag and the
		// current restaurant's id, so the search only asks whether this restaurant serves that
		// place.
		RestaurantFilter filter = new RestaurantFilter();
		filter.setLocationId(clickedAddress.getLocation().getLocationId());
		filter.setTogo(SessionManager.getInstance().getOrder().getTogo());
		filter.setRestaurantId(SessionManager.getInstance().getRestaurant().getId());
		// Only the first page is needed, since the handler only checks whether the list is empty.
		filter.setPage(1);
		filter.setRestaurantId(SessionManager.getInstance().getRestaurant().getId());
		// Asked in minimal response mode without tracking, since only the presence of a result is
		// used.
		final ServiceCall request = getWebService().searchRestaurants(filter, "RESPONSE_MODE_MINIMAL", "TRACK_MODE_NOTRACK");
		request.addSuccessListener(new ServiceCallSuccess() {
			@Override
			public void onComplete(ServiceCall serviceCall, final JSONResponse jsonResponse) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						handleRestaurantSearch(jsonResponse, clickedAddress);
					}
				});
			}
		});

		// A failed search is ignored, so the order keeps its old address and fee.
		request.addErrorListener(new ServiceCallError() {
			@Override
			public void onError(final ServiceCall serviceCall, Exception e) {
				// nothing
			}
		});

		request.execute();
	}

	private void handleRestaurantSearch(JSONResponse response, Address address) {
		// A "00" answer with data is parsed; a non-empty list counts as the restaurant serving the
		// new address.
		if (response != null && response.getCode().equals("00") && response.getData() != null) {
			List<Restaurant> restaurantList = JsonParser.parseList("list", Restaurant.class, response.getData());
			if (restaurantList != null && !restaurantList.isEmpty()) {
				// the fee before the change, told apart from the new one in handleDeliveryFeeResponse
				pendingDeliveryFee = SessionManager.getInstance().getOrder().getDeliveryFee();
				// saves the current selected address as the last one used
				AddressManager.getInstance().setLastAddress(address, true);
				// The session order takes the new address only after the search confirmed it, and
				// before the fee request reads it.
				SessionManager.getInstance().getOrder().setAddress(address);


				// The view is redrawn with the new address first, and then the fee is asked for
				// that address.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateAddressView();
						requestDeliveryFee(SessionManager.getInstance().getOrder());
					}
				});
			} else {
				// displays the dialog of us not covering this area anymore
				// displays a simple dialog to let user do changes
				showLocationNotSupported(address);
			}
		} else if (response != null && !"999".equals(response.getCode())) {
			// the server may tell "not served" with an error code instead of an empty list
			showLocationNotSupported(address);
		}
	}

	//==================================================================================================================
	//    LOCATION NOT SUPPORTED DIALOG
	//==================================================================================================================

	private void showLocationNotSupported(Address address) {
		// The dialog is given the restaurant's name and the current order address as text, so the
		// user can compare it with the address that was refused.
		String restaurantName = SessionManager.getInstance().getRestaurant().getName();
		String orderAddress = TextFormatter.formatOrderAddress(SessionManager.getInstance().getOrder());
		String msg1 = getResources().getString(R.string.preview_payment_use_old_address);
		String msg2 = getResources().getString(R.string.preview_payment_search_new_address);
		// Passed on to the dialog unchanged.
		int activityCode = 6;

		AddressDialogListener locationListener = new AddressDialogListener() {
			@Override public void onTopButtonClick() {
				// "use old address": the order keeps the address it has
				locationNotSupportedDialog.dismiss();
				// Keeps the address the order already has and runs onSelected with it, so the fee
				// is asked again for that address.
				onSelected(SessionManager.getInstance().getOrder().getAddress());
			}
			// The middle button has no action here.
			@Override public void onMiddleButtonClick() {
			}
			@Override public void onBottomButtonClick(Address address) {
				// "search new address"
				locationNotSupportedDialog.dismiss();
				// Opens the selector again so the user can pick a different address.
				showLocationSelector();
			}
			// Saves the address as the last one used, puts it on the session order and asks the
			// fee for it again.
			void onSelected(Address selectedAddress) {
				// marks this as the last address known
				AddressManager.getInstance().setLastAddress(selectedAddress, true);
				SessionManager.getInstance().getOrder().setAddress(selectedAddress);
				requestDeliveryFee(SessionManager.getInstance().getOrder());
			}
		};

		// The dialog gets the refused address together with the texts and the listener built
		// above.
		locationNotSupportedDialog = LocationNotSupportedDialog.newInstance(address, restaurantName, orderAddress, msg1, msg2, activityCode, locationListener);
		locationNotSupportedDialog.show(getFragmentManager(), LocationNotSupportedDialog.class.getSimpleName());
	}

	//==================================================================================================================
	//    PAYMENT CLICK LISTENERS
	//==================================================================================================================

	private void updatePaymentVisibility() {
		// The online section and the PayPal row follow their own flags.
		onlineContainer.setVisibility(onlineCardEnabled ? View.VISIBLE : View.GONE);
		paypalButton.setVisibility(paypalEnabled ? View.VISIBLE : View.GONE);

		boolean showOffline = false;
		final boolean cardTypesAvailable = cardPaymentTypes != null && !cardPaymentTypes.isEmpty();
		final boolean ticketTypesAvailable = ticketPaymentTypes != null && !ticketPaymentTypes.isEmpty();

		// The offline section is shown if any of its four choices is available, and each row
		// inside it follows its own condition.
		if (cardTypesAvailable || moneyEnabled || ticketTypesAvailable || chequeEnabled) {
			showOffline = true;
		}

		offlineContainer.setVisibility(showOffline ? View.VISIBLE : View.GONE);
		offlineCardButton.setVisibility(cardTypesAvailable ? View.VISIBLE : View.GONE);
		offlineMoneyButton.setVisibility(moneyEnabled ? View.VISIBLE : View.GONE);
		offlineTicketButton.setVisibility(ticketTypesAvailable ? View.VISIBLE : View.GONE);
		offlineChequeButton.setVisibility(chequeEnabled ? View.VISIBLE : View.GONE);

		// The progress bar is hidden and the container shown once the available rows are settled.
		paymentListProgress.setVisibility(View.GONE);
		paymentsContainer.setVisibility(View.VISIBLE);
	}

	private View.OnClickListener onlineCardClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// With no card chosen yet the add-card screen opens; otherwise the same card is
			// matched again, because selectCreditCard resets the selection first.
			if (selectedCreditCard == null) {
				showCreditCardActivity();
			} else {
				selectCreditCard(selectedCreditCard);
			}
		}
	};

	private View.OnClickListener paypalClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The selection is cleared before the price request, so PayPal is only marked once the
			// web checkout screen returns RESULT_OK.
			resetPaymentSelection();
			requestOrderPrice();
		}
	};

	private View.OnClickListener offlineCardClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Nothing opens when no card type was gathered.
			if (cardPaymentTypes == null || cardPaymentTypes.isEmpty()) {
				return;
			}
			// The description array follows the list's order, so the index the dialog reports
			// picks both the type and its text.
			final CharSequence[] descriptions = new CharSequence[cardPaymentTypes.size()];
			for (int index = 0; index < cardPaymentTypes.size(); index++) {
				descriptions[index] = cardPaymentTypes.get(index).getDescription();
			}
			new AlertDialog.Builder(PreviewPaymentActivity.this)
					.setItems(descriptions, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The selection is reset first, then the chosen card type is selected
							// and its description shown under the radio.
							resetPaymentSelection();
							selectedPaymentType = cardPaymentTypes.get(which);
							offlineCardRadio.setChecked(true);
							offlineCardText.setText(descriptions[which]);
							offlineCardText.setVisibility(View.VISIBLE);
						}
					})
					.show();
		}
	};

	private View.OnClickListener offlineTicketClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Same steps as the card dialog, for the gathered ticket types.
			if (ticketPaymentTypes == null || ticketPaymentTypes.isEmpty()) {
				return;
			}
			final CharSequence[] descriptions = new CharSequence[ticketPaymentTypes.size()];
			for (int index = 0; index < ticketPaymentTypes.size(); index++) {
				descriptions[index] = ticketPaymentTypes.get(index).getDescription();
			}
			new AlertDialog.Builder(PreviewPaymentActivity.this)
					.setItems(descriptions, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Resets the selection, then stores the chosen ticket type and shows
							// its description.
							resetPaymentSelection();
							selectedPaymentType = ticketPaymentTypes.get(which);
							offlineTicketRadio.setChecked(true);
							offlineTicketText.setText(descriptions[which]);
							offlineTicketText.setVisibility(View.VISIBLE);
						}
					})
					.show();
		}
	};

	private View.OnClickListener offlineMoneyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Money is selected, and any other choice cleared, only when the dialog's OK succeeds;
			// a cancelled dialog keeps the choice made before. The dialog is seeded with the
			// current change, or empty when it is null.
			showMoneyChangeDialog(SessionManager.getInstance().getOrder().
					getPayment().get(0).getChange() == null ? "" :
					String.valueOf(SessionManager.getInstance().getOrder().getPayment().get(0).getChange()));
		}
	};

	private View.OnClickListener offlineChequeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Cheque needs no further input, so the tap alone resets the selection and selects the
			// cheque type.
			resetPaymentSelection();
			selectedPaymentType = chequePaymentType;
			offlineChequeRadio.setChecked(true);
		}
	};

	private View.OnClickListener modifyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Returns to the previous screen with the slide-right transition.
			finish();
			overridePendingTransition(R.anim.open_fade, R.anim.close_slide_right);
		}
	};

	private View.OnClickListener sendOrderClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// submitPayment only runs when validateCheckout passes; it can still stop itself to
			// ask for a CVV or a holder document.
			if (validateCheckout()) {
				submitPayment();
			}
		}
	};

	private View.OnClickListener voucherClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// With a campaign set, a tap asks to remove it; without one, the voucher screen opens.
			if (hasCampaign()) {
				showRemoveVoucherDialog();
			} else {
				// The box is unchecked here, and onResume checks it again if the voucher screen
				// set a campaign code.
				voucherCheck.setChecked(false);
				Intent voucherIntent = new Intent(PreviewPaymentActivity.this, VoucherActivity.class);
				startActivity(voucherIntent);
			}
		}
	};

	private View.OnClickListener cpfNoteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// A checked box means a number is set, so the tap removes it from the order; otherwise
			// the CPF screen opens and onResume shows what it stored.
			if(cpfNoteCheck.isChecked()) {
				cpfNoteCheck.setChecked(false);
				cpfNoteValue.setVisibility(View.GONE);
				SessionManager.getInstance().getOrder().setCPF(null);
			} else {
				Intent cpfNoteIntent = new Intent(PreviewPaymentActivity.this, CpfNoteActivity.class);
				startActivity(cpfNoteIntent);
			}
		}
	};



	//==================================================================================================================
	//    PAYMENT SELECTION
	//==================================================================================================================

	//    Resets the payment selection.
	final void resetPaymentSelection() {

		// Clears every radio, label and stored choice, so that exactly one method is marked after
		// the caller selects a new one.
		selectedPaymentType = null;

		paypalRadio.setChecked(false);

		// The online and offline card radios go back to their default texts, replacing any card
		// text set by showSelectedCard.
		onlineCardRadio.setText(R.string.preview_payment_header_online_addcard);
		onlineCardRadio.setChecked(false);
		onlineCardText.setVisibility(View.GONE);

		offlineCardRadio.setText(R.string.preview_payment_header_offline_card);
		offlineCardRadio.setChecked(false);
		offlineCardText.setVisibility(View.GONE);
		// The chosen card is dropped too, so a tap on the online row after this opens the add-card
		// screen.
		selectedCreditCard = null;

		offlineTicketRadio.setText(R.string.preview_payment_header_offline_ticket);
		offlineTicketRadio.setChecked(false);
		offlineTicketText.setVisibility(View.GONE);
		// The change on the first payment goes back to zero, which requires that the order has a
		// first PaymentOrder.
		SessionManager.getInstance().getOrder().getPayment().get(0).setChange(new BigDecimal(0));
		// The change label is hidden and emptied; the money dialog sets it again when it selects
		// money.
		moneyChangeText.setVisibility(View.GONE);
		moneyChangeText.setText("");

		offlineMoneyRadio.setChecked(false);

		offlineChequeRadio.setChecked(false);
	}
	
	
	//==================================================================================================================
	//    ORDER PRICE
	//==================================================================================================================

	/**
	 * Requests the order price from the server.
	 */
	final void requestOrderPrice() {
		// Prices the current session order; the answer carries the PayPal token that opens the web
		// checkout.
		final ServiceCall request = getWebService().getOrderPrice(SessionManager.getInstance().getOrder());
		request.addSuccessListener(new ServiceCallSuccess() {
			@Override
			public void onComplete(ServiceCall serviceCall, final JSONResponse jsonResponse) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only a non-null "00" answer is used; other answers and errors are
						// dropped, and PayPal stays unmarked because the click already reset the
						// selection.
						if (jsonResponse != null && "00".equals(jsonResponse.getCode())) {
							// save to session
							Order order = JsonParser.parseObject("order", Order.class, jsonResponse.getData());
							// The priced order from the server replaces the session order before
							// the total is redrawn from it.
							SessionManager.getInstance().setOrder(order);
							updateTotalView();

							// open paypal
							openPaypalCheckout(order.getPayment().get(0).getAdditionalParameters().get("ifood.paypal.token"));
						}
					}
				});
			}
		});

		request.addErrorListener(new ServiceCallError() {
			@Override
			public void onError(ServiceCall serviceCall, Exception e) {
				// nothing
			}
		});

		request.execute();
	}

	//==================================================================================================================
	//    CHECK OUT PAYMENT
	//==================================================================================================================

	/**
	 * Lauches the PayPal screen
	 */
	private void openPaypalCheckout(String token) {
		//para chamar a URL basta concatenar o token retornado no servico com a string acima
		final String url = paypalUrl + token;

		// The web view screen gets the full checkout address, made by appending the token to
		// paypalUrl.
		Intent webIntent = new Intent(this, PaypalWebviewActivity.class);
		webIntent.putExtra("url", url);
		// Request code 18 is handled in onActivityResult, where PayPal is selected only on
		// RESULT_OK.
		startActivityForResult(webIntent, 18);
	}

	final void showCreditCardActivity() {
		// monta a chamada para tela de adicao de cartao de credito
		Intent i = new Intent(PreviewPaymentActivity.this, AddCreditCardActivity.class);
		// Request code 14 comes back to onActivityResult, which passes the returned card to
		// selectCreditCard.
		startActivityForResult(i, 14);
	}

	/**
	 * Shows the selected card on activity screen.
	 * @param selectedCard
	 */
	private void showSelectedCard(CreditCardOrder selectedCard, String brand) {
		// Takes the last four characters of the number, for example "…1234" gives "1234"; a number
		// shorter than four characters would make substring throw.
		String cardEnd = selectedCard.getNumber().substring(selectedCard.getNumber().length() - 4);

		// display the card end on the payment type radio checkbox
		String cardPaymentText = getString(
				R.string.preview_payment_dialog_with_final,
				TextFormatter.formatText(brand),
				cardEnd
		);

		// The radio shows the brand name from the matched option and the last four digits.
		onlineCardRadio.setText(cardPaymentText);

		// Only checked when not already checked, so a listener on the radio does not fire again.
		if (!onlineCardRadio.isChecked()) {
			onlineCardRadio.setChecked(true);
		}
		onlineCardText.setVisibility(View.VISIBLE);
	}


	final boolean hasCampaign() {
		// Any non-null campaign code counts as a voucher, the empty string included.
		return SessionManager.getInstance().getOrder().getCampaignCode() != null;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

		// Each request still running is cancelled, and the loading indicator is hidden for each
		// one cancelled.
		if (versionRequest != null) {
			versionRequest.cancel();
			hideLoading();
		}

		if (orderRequest != null) {
			orderRequest.cancel();
			hideLoading();
		}

		if (deliveryFeeRequest != null) {
			deliveryFeeRequest.cancel();
			hideLoading();
		}
	}

	//Check it change value is correct if is not null.
	private boolean isValidChange(String changeValue){
		// The change must be a number above both zero and the order total: with a total of 45.50,
		// "50" passes, while "45.50", "40" and "abc" fail, the last one after logging the parse
		// error.
		try{
			Order order = SessionManager.getInstance().getOrder();
			Double changeValueDouble = Double.parseDouble(changeValue);
			// The comparison is strict, so a change equal to the total is refused.
			if(changeValueDouble > order.getTotalOrderValue().doubleValue() && changeValueDouble > 0.0){
				return true;
			}
		} catch(Exception ex){
			Log.e(TAG, "Error validating change");
		}
		return false;
	}
	
	/**
	 * Try to parse string to double, return 0 as default
	 * @param value a string representation of a double
	 * @return the double value of the string
	 */
	final Double parseChangeValue(String value) {
		// Any text that does not parse, including an empty string, gives 0.0 instead of an error.
		Double result = 0D;
		try {
			result = Double.parseDouble(value);
		} catch (Exception e) {
			result = 0.0;
		}
		return result;
	}


	//==================================================================================================================
	//    SUBMIT PAYMENT TO SERVER
	//==================================================================================================================

	/**
	 * Submits the user's payment to server
	 */
	final void submitPayment() {
		// Stops a second submit while a checkout request is running or after a failed fee answer.
		if (!checkoutEnabled) {
			return;
		}

		Order order = SessionManager.getInstance().getOrder();

		// The payment option sent is built from the selected type's first option and the type
		// itself; for an online card the type holds only the option matched by selectCreditCard.
		PaymentOption selectedOption = new PaymentOption(selectedPaymentType.getPaymentOptions().get(0), selectedPaymentType);

		order.getPayment().get(0).setPaymentOption(selectedOption);

		boolean validPayment = true;

		// Code "1" is the online card path, which needs a chosen card with a CVV and a holder
		// document.
		if (selectedOption.getPaymentType().getCode().equalsIgnoreCase("1")) {
			Log.d("iFood", "Pagamento com cart\u00e3o de cr\u00e9dito.");

			PaymentType onlinePaymentType = null;
			// Looks up the restaurant's own code "1" type, which holds all its options, unlike the
			// one-option copy in selectedPaymentType.
			for (PaymentType pt : restaurantPaymentTypes) {
				if (pt.getCode().equals("1")) {
					onlinePaymentType = pt;
					break;
				}
			}

			// The full type is marked as a credit card type before it is put on the payment option
			// below.
			onlinePaymentType.setCreditCard(true);
			if (selectedCreditCard != null) {
				// A missing CVV opens a dialog and stops here; that dialog calls submitPayment
				// again, which then goes on to the holder document check.
				if (selectedCreditCard.getCvv() == null) {
					showCvvDialog();
					return;
				} else if (selectedCreditCard.getHolderDocument() == null) {
					showHolderDocumentDialog();
					return;
				} else {
					// obtains the default payment option for this online card, and create the additional parameter
					PaymentOption defaultOnlinePaymentOption = onlinePaymentType.getPaymentOptions().get(0);

					// Check if we must encrypt the credit card.
					encryptCardWithAdyen(order, defaultOnlinePaymentOption);

					// Persists card on PaymentOrder on Order
					order.getPayment().get(0).setCreditCardOrder(selectedCreditCard);

					// defines the type of payment selected and
					// fill the gateway options and gateway order id with extra data
					order.getPayment().get(0).getPaymentOption().setPaymentType(onlinePaymentType);

					// Do not send the change for this order, this way nothing will display on user confirmation
					order.getPayment().get(0).setChange(BigDecimal.valueOf(0));

					// sets the delivery fee to display on user confirmation
					order.getPayment().get(0).setDeliveryFee(order.getDeliveryFee());

					// Sets the total order value to display on user confirmation, according order's restaurant currency
					order.getPayment().get(0).setValue(order.getTotalOrderValue());

					// The card is saved only once all its fields are set and the order has been
					// filled from it.
					new CreditCardStorage().save(selectedCreditCard);
				}
			} else {
				// With no card chosen the order is not sent and the user gets a toast.
				validPayment = false;
				Toast.makeText(this, R.string.error_choosed_creditcard_problem, Toast.LENGTH_LONG).show();
			}
		}

		// For code "A" an extra entry is added under the PayPal risk transaction key.
		if (selectedPaymentType.getCode().equals("A")) {

			com.g.a.a.a.f pairingService =  com.g.a.a.a.f.a();

			// The new entry is merged into any parameters the payment already has, so entries set
			// before, such as the PayPal token, stay in place.
			Map<String, String> additionalParameters =  new HashMap<>();

			additionalParameters.put("ifood.gateway.paypal_risk_transaction_id", pairingService.h());

			if (null != order.getPayment().get(0).getAdditionalParameters()) {
				order.getPayment().get(0).getAdditionalParameters().putAll(additionalParameters);
			} else {
				order.getPayment().get(0).setAdditionalParameters(additionalParameters);
			}

			Log.d(TAG, "Dyson PairingID : " + pairingService.h());
		}

		// Reached for every type except an online card without a chosen card, which cleared
		// validPayment above.
		if (validPayment) {
			sendOrder(order);
		}
	}

	//    Checks an online transaction by looking for adyen payment options on the restaurant, and
	//    encrypt the credit card information for the adyen backend, if possible.
	private void encryptCardWithAdyen(Order anOrder, PaymentOption aPaymentOption) {
		try {
			// Encryption is done only when the option's gateway equals "ADN"; for any other
			// gateway the order goes out without an encrypted form.
			if (aPaymentOption.getGateway().equals("ADN")) {
				Log.d(TAG, "Adyen: Restaurant supports payment with Adyen");
				String adyenPublicKey = (String) aPaymentOption.getGatewayOptions().get("ifood.gateway.adyen_encryptation_key");
				String adyenGenerationTime = (String) aPaymentOption.getGatewayOptions().get("ifood.gateway.adyen_generation_time");

				// A missing or blank key is only logged, and the order is still sent.
				if (adyenPublicKey == null || adyenPublicKey.trim().isEmpty()) {
					Log.e(TAG, "Adyen Error: Received invalid public key from gateway for Adyen");

				} else {

					// The expiry is parsed as MM/yy: "03/27" gives month 3 and year 2027.
					String expirationDateString = selectedCreditCard.getExpireDate();
					SimpleDateFormat date = new SimpleDateFormat("MM/yy");
					Date expirationDate = date.parse(expirationDateString);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(expirationDate);
					int expirationYear = calendar.get(Calendar.YEAR);
					int expirationMonth = calendar.get(Calendar.MONTH) + 1;

					String expirationMonthString = String.valueOf(expirationMonth);
					// Months below 10 get a leading zero, so month 3 becomes "03".
					if (expirationMonth < 10) {
						expirationMonthString = "0" + String.valueOf(expirationMonth);
					}

					// The key's generation time is parsed as a UTC timestamp with milliseconds and
					// given to the card builder.
					SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
					dateFormat2.setTimeZone(TimeZone.getTimeZone("UTC"));
					Date dateGenerateTime = dateFormat2.parse(adyenGenerationTime);

					// The card data is built from the stored number, CVV, expiry and holder name.
					Card.Builder unencryptedAdyenData = new Card.Builder().setGenerationTime(dateGenerateTime);
					Card theCard = unencryptedAdyenData.setNumber(selectedCreditCard.getNumber())
							.setCvc(selectedCreditCard.getCvv())
							.setExpiryMonth(expirationMonthString)
							.setExpiryYear(String.valueOf(expirationYear))
							.setHolderName(selectedCreditCard.getHolderName())
							.build();

					// The regex removes newlines from the key, so a key sent over several lines
					// becomes one line.
					adyenPublicKey = adyenPublicKey.replaceAll("\\n", "");

					// Adyen CSE 1.0.5's Card.toString() is masked; serialize() encrypts the full card JSON.
					String encryptedForm = theCard.serialize(adyenPublicKey);

					// The encrypted form is added to any existing parameters map, or to a new one
					// when there is none.
					Map<String, String> additionalParametersTemp = anOrder.getPayment().get(0).getAdditionalParameters();
					if (additionalParametersTemp == null) {
						additionalParametersTemp = new HashMap<>();
					}
					additionalParametersTemp.put("ifood.gateway.adyen_encripted_form", encryptedForm);
					anOrder.getPayment().get(0).setAdditionalParameters(additionalParametersTemp);
				}
			}
		} catch (EncrypterException encryptionException) {
			// Any failure in this method is only logged, so submitPayment goes on and the order is
			// sent without the encrypted-form entry.
			Log.e(TAG, "Adyen Error: impossible to encrypt card data", encryptionException);
		} catch (Exception e) {
			Log.e(TAG, "Adyen Error: error preparing use Adyen", e);
		}
	}


	//==================================================================================================================
	//    OTHERS
	//==================================================================================================================

	private void setSendButtonEnabled(boolean enabled) {
		// Only click handling changes; the enabled state that sets the button's look is left
		// alone.
		sendOrderButton.setClickable(enabled);
	}


	final void showRemoveVoucherDialog() {
		// On yes, the campaign code is removed from the session order and the voucher row is
		// cleared; on no, nothing changes.
		new SafeMaterialDialogBuilder(this).title(getString(R.string.warning))
			.titleColor(ContextCompat.getColor(this, R.color.colorPrimary))
			.content(getString(R.string.preview_payment_voucher_remove))
			.contentColor(ContextCompat.getColor(this, R.color.dialog_content_text_color))
			.positiveText(R.string.dialog_yes)
			.positiveColor(ContextCompat.getColor(this, R.color.button_dialog_positive))
			.onPositive(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
					Order persistOrder = SessionManager.getInstance().getOrder();
					persistOrder.setCampaignCode(null);
					voucherCheck.setChecked(false);
					voucherValue.setText("");
					voucherValue.setVisibility(View.GONE);
				}
			})
			.negativeText(R.string.dialog_no)
			.negativeColor(ContextCompat.getColor(this, R.color.button_dialog_negative))
			.onNegative(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					// we do nothing here
				}
			})
			.show();
	}


	private void showVersionDialog() {
		// Shown when validateCheckout finds the version is not supported; the dialog only has an
		// OK button.
		new SafeMaterialDialogBuilder(this).title(getString(R.string.dialog_title_version))
			.titleColor(ContextCompat.getColor(this, R.color.colorPrimary))
			.content(getString(R.string.dialog_message_version))
			.contentColor(ContextCompat.getColor(this, R.color.dialog_content_text_color))
			.negativeText(R.string.ok)
			.negativeColor(ContextCompat.getColor(this, R.color.button_dialog_negative))
			.show();
	}


	private void showCvvDialog() {
		// Asks for the card's CVV in a one-field dialog.
		final Dialog dialog = new Dialog(this, R.style.AppTheme_Dialog);

		dialog.setContentView(R.layout.dialog_singlefield);
		dialog.setTitle(null);

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText(R.string.dialog_title_credit_card);

		final EditText field = (EditText) dialog.findViewById(R.id.field);
		// Only digits can be typed.
		field.setInputType(InputType.TYPE_CLASS_NUMBER);

		Button ok = (Button) dialog.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = field.getText().toString();

				// An empty field is ignored and the dialog stays open.
				if (!number.isEmpty()) {
					selectedCreditCard.setCvv(number);
					dialog.cancel();
					// After storing the CVV the dialog closes and submitPayment runs again from
					// the start.
					submitPayment();
				}
			}
		});

		// cancel button
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
	}

	private void showHolderDocumentDialog() {
		// Asks for the card holder's document in the same one-field dialog.
		final Dialog dialog = new Dialog(this, R.style.AppTheme_Dialog);

		dialog.setContentView(R.layout.dialog_singlefield);
		dialog.setTitle(null);

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText(R.string.dialog_title_credit_card_cpf);

		final EditText field = (EditText) dialog.findViewById(R.id.field);
		field.setInputType(InputType.TYPE_CLASS_NUMBER);

		Button ok = (Button) dialog.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String holderDocument = field.getText().toString();

				// An empty field is ignored; a filled one is stored on the card before
				// submitPayment runs again.
				if (!holderDocument.isEmpty()) {
					selectedCreditCard.setHolderDocument(holderDocument);
					dialog.cancel();
					submitPayment();
				}
			}
		});

		// cancel button
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
	}



	/**
	 * Asks whether the user wants change and for how much, and selects money when OK succeeds.
	 */
	final void showMoneyChangeDialog(String selectedChange) {
		final Dialog dialog = new Dialog(this, R.style.AppTheme_Dialog);

		dialog.setContentView(R.layout.dialog_money_change);
		dialog.setTitle(null);

		TextView title = (TextView) dialog.findViewById(R.id.money_change_title);
		title.setText(R.string.dialog_title_change);

		final EditText field = (EditText) dialog.findViewById(R.id.money_change_field);
		field.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Starts with the change passed in by the money row's listener.
		field.setText(selectedChange);

		final CheckBox wantsChangeCheckbox = (CheckBox) dialog.findViewById(R.id.money_change_checkbox);
		// Unchecking the box empties the field, so a typed amount is not kept once change is
		// declined.
		wantsChangeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					field.setText("");
				}
			}
		});

		// ok button
		Button ok = (Button) dialog.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String change = field.getText().toString();
				// validate the given value
				if (wantsChangeCheckbox.isChecked()) {
					// if change has been checked
					if (isValidChange(change)) {
						// Reset comes first, since it sets the change to zero; the valid amount is
						// written back on the next line.
						resetPaymentSelection();
						selectedPaymentType = moneyPaymentType;
						SessionManager.getInstance().getOrder().
								getPayment().get(0).setChange(BigDecimal.valueOf(parseChangeValue(change)));
						dialog.cancel();

						offlineMoneyRadio.setChecked(true);

						// The label shows the parsed amount as a price, the same value stored on
						// the order.
						moneyChangeText.setText(TextFormatter.formatPrice(parseChangeValue(change)));
						moneyChangeText.setVisibility(View.VISIBLE);
					} else {
						// An invalid amount shows a toast and leaves the dialog open with the
						// earlier selection kept.
						Toast.makeText(getBaseContext(),
								R.string.preview_payment_error_invalid_change_value,
								Toast.LENGTH_LONG).show();
					}
				} else {
					// Without change, money is selected and the change is set to null, which
					// validateCheckout reads as zero.
					resetPaymentSelection();
					selectedPaymentType = moneyPaymentType;
					SessionManager.getInstance().getOrder().
							getPayment().get(0).setChange(null);
					offlineMoneyRadio.setChecked(true);
					moneyChangeText.setText("");
					moneyChangeText.setVisibility(View.GONE);
					dialog.cancel();
				}
			}
		});

		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
	}

	private void fillOrderItems() {
		// Fills the header from the session restaurant and the item rows from the session order.
		Order order = SessionManager.getInstance().getOrder();
		Restaurant currentRestaurant = SessionManager.getInstance().getRestaurant();
		LayoutInflater inflater = LayoutInflater.from(this);

		// Fill in header restaurant details
		restaurantCuisine.setText(TextFormatter.formatText(currentRestaurant.getMainFoodType().getDescription().trim().toLowerCase()));
		// The cuisine text above is taken from the restaurant's main food type, trimmed and
		// lowercased before formatting.
		restaurantName.setText(currentRestaurant.getName());
		ImageLoaderHelper.loadRestaurantLogo(this, currentRestaurant.getLogoUrl(), restaurantLogo);

		// Fill in all ordered items along with choices and show it to the user
		orderItemList.removeAllViews();

		// Only the first restaurant order is listed.
		RestaurantOrder restaurantOrder = order.getRestaurantOrder().get(0);

		for (ItemOrder item : restaurantOrder.getItens()) {
			// Each item gets its own row layout filled with name, choices, notes and price.
			View view = inflater.inflate(R.layout.view_previous_order_item_row, null);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView garnish = (TextView) view.findViewById(R.id.garnish);
			TextView obs = (TextView) view.findViewById(R.id.obs);
			TextView price = (TextView) view.findViewById(R.id.price);

			price.setText(TextFormatter.formatPrice(item.getTotalValue()));
			String qty = "";

			// A quantity prefix is added only above one, so 2 gives "2x Pizza" and 1 gives just
			// "Pizza".
			if (item.getQty().intValue() > 1)
				qty = item.getQty() + "x ";

			name.setText(qty + item.getDescription());

			if (item.getChoices() != null && item.getChoices().size() > 0) {
				String garnishStr = "";
				for (GarnishOrder items : item.getChoices()) {
					for (GarnishItemOrder garnishItems : items.getGarnishItens()) {
						if (garnishItems.getQty() != null && garnishItems.getQty().intValue() > 0) {
							// Choice quantities are divided by the item quantity to show the
							// amount per unit: with 2 items and a choice quantity of 4 the line
							// reads "2x " and the choice name; the division is on ints, so 3 over
							// 2 gives 1.
							garnishStr += garnishItems.getQty().intValue() / item.getQty().intValue() + "x " + garnishItems.getDescription() + "\n";
						}
					}
				}
				if (!garnishStr.equals("")) {
					// The last newline is cut so the text does not end in an empty line.
					garnishStr = garnishStr.substring(0, garnishStr.lastIndexOf("\n"));
					garnish.setText(garnishStr);
					garnish.setVisibility(View.VISIBLE);
				} else {
					garnish.setText("");
					garnish.setVisibility(View.GONE);
				}

			} else {
				garnish.setText("");
				garnish.setVisibility(View.GONE);
			}

			// Notes that are blank after trimming are hidden.
			if (item.getObs() != null && !item.getObs().trim().equals("")) {
				obs.setText(item.getObs());
				obs.setVisibility(View.VISIBLE);
			} else {
				obs.setText("");
				obs.setVisibility(View.GONE);
			}

			orderItemList.addView(view);
		}
	}


	/**
	 * Validates the user's data before try to submit the payment
	 *
	 * @return true if user data is ok, false otherwise
	 */
	final boolean validateCheckout() {
		boolean validCheckout = true;

		// Only a stored Boolean true lets the check go on; a null, meaning no version answer was
		// saved, is treated like unsupported.
		if (getAppPreferences().isVersionSupported() != null && getAppPreferences().isVersionSupported() == true) {
			if (selectedPaymentType == null) {
				validCheckout = false;
				Toast.makeText(
						this,
						R.string.preview_payment_error_invalid_selected_type,
						Toast.LENGTH_SHORT
				).show();

			} else {
				Order persistedOrder = SessionManager.getInstance().getOrder();
				if (persistedOrder != null &&
						persistedOrder.getPayment() != null &&
						persistedOrder.getPayment().get(0) != null) {

					// A null change counts as zero, which is how money without change and
					// non-money methods pass the check below.
					Double change = persistedOrder.getPayment().get(0).getChange() == null ? 0D : persistedOrder.getPayment().get(0).getChange().doubleValue();
					// when the payment type is money, validate the user's change
					if (persistedOrder.getTotalOrderValue().doubleValue() > change && change > 0.0) {
						// A change above zero but below the total is refused: with a total of
						// 45.50, a change of 40 fails while 0 or 50 pass.
						validCheckout = false;
						Toast.makeText(
								getBaseContext(),
								R.string.preview_payment_error_invalid_change_value,
								Toast.LENGTH_SHORT
						).show();
					} else if (persistedOrder.getDeliveryFee() == null) {
						// the order must have a delivery fee
						validCheckout = false;
						// Without a delivery fee the order cannot be sent, and the error dialog's
						// only button closes the screen.
						showDeliveryFeeError();
					}

				} else {
					// Without a first payment entry the check fails with no message.
					return false;
				}
			}
		} else {
			// cannot submit when app version isn't supported anymore
			validCheckout = false;
			// An unsupported or unknown version blocks sending and shows the version dialog.
			showVersionDialog();
		}

		return validCheckout;
	}


	final void updateDiscountView() {
		Order order = SessionManager.getInstance().getOrder();

		// A positive discount takes precedence; a positive credit is shown only when there is no
		// discount, and the row is hidden when neither is positive.
		if (order.getDiscount() != null && order.getDiscount().doubleValue() > 0.0) {
			discountContainer.setVisibility(View.VISIBLE);
			discountValue.setText(TextFormatter.formatPrice(order.getDiscount()));
		} else if (order.getCredit() != null && order.getCredit().doubleValue() > 0.0) {
			discountContainer.setVisibility(View.VISIBLE);
			discountValue.setText(TextFormatter.formatPrice(order.getCredit()));
		} else {
			discountContainer.setVisibility(View.GONE);
			discountValue.setText(TextFormatter.formatPrice(Double.valueOf(0.0)));
		}

		// The voucher row follows hasCampaign and shows the campaign code as its value.
		if (!hasCampaign()) {
			voucherCheck.setChecked(false);
			voucherValue.setText("");
			voucherValue.setVisibility(View.GONE);
		} else {
			voucherCheck.setChecked(true);
			voucherValue.setText(order.getCampaignCode());
			voucherValue.setVisibility(View.VISIBLE);
		}
	}


	final void updateAddressView() {
		Order order = SessionManager.getInstance().getOrder();

		// The main line comes from getAddressLine, built from the session order's address.
		deliveryAddressText.setText(getAddressLine());
		// The second line is shown when either the complement or the reference has text.
		if (order.getAddress().getCompl() != null && !order.getAddress().getCompl().isEmpty() || order.getAddress().getReference() != null && !order.getAddress().getReference().isEmpty()) {
			deliveryAddressComplementText.setVisibility(View.VISIBLE);
			deliveryAddressComplementText.setText(getAddressComplement());
		} else {
			deliveryAddressComplementText.setVisibility(View.GONE);
		}

		// take-away orders have no delivery fee row
		if (SessionManager.getInstance().getOrder().getTogo() != null && SessionManager.getInstance().getOrder().getTogo()) {
			// Take-away orders hide the fee row.
			deliveryFeeContainer.setVisibility(View.GONE);
		} else {
			// shows the delivery fee row
			if (order.getDeliveryFee() != null) {
				// The fee row is shown only once a fee is known; while it is null the row keeps
				// whatever visibility it had.
				deliveryFeeContainer.setVisibility(View.VISIBLE);
				deliveryFeeText.setText(TextFormatter.formatPrice(order.getDeliveryFee()));
			}
		}
	}


	final void updateTotalView() {
		Order order = SessionManager.getInstance().getOrder();

		// A missing total is shown as a zero price.
		if (order.getTotalOrderValue() != null) {
			totalValueText.setText(TextFormatter.formatPrice(order.getTotalOrderValue()));
		} else {
			totalValueText.setText(TextFormatter.formatPrice(Double.valueOf(0.0)));
		}
	}


	//==================================================================================================================
	//    CHECKING APP VERSION
	//==================================================================================================================

	private void requestAppVersion() {
		String currentVersion = IfoodApplication.getAppVersion(this);
		// The handle is kept so onDestroy can cancel the request.
		versionRequest = getWebService().checkVersion(currentVersion);
		versionRequest.addSuccessListener(new ServiceCallSuccess() {
			@Override
			public void onComplete(ServiceCall serviceCall, final JSONResponse jsonResponse) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only a "00" answer updates the stored flag; errors leave the value
						// stored before in place.
						if (jsonResponse != null && "00".equals(jsonResponse.getCode())) {
							// saves the last response
							Boolean versionSupported = JsonParser.parseObject("versionSupport", Boolean.class, jsonResponse.getData());
							getAppPreferences().setVersionSupported(versionSupported);
						}
					}
				});
			}
		});

		versionRequest.addErrorListener(new ServiceCallError() {
			@Override
			public void onError(ServiceCall serviceCall, Exception e) {
				// nothing
			}
		});

		versionRequest.execute();
	}

	//==================================================================================================================
	//    SEND ORDER
	//==================================================================================================================

	private void sendOrder(Order order) {

		// disables the send order button while processing order
		checkoutEnabled = false;

		// The app name goes into the order's source text, for example "Android " followed by the
		// name.
		String appName = getString(R.string.application_name);

		// These fields tell the server which client and version sent the order.
		order.setBrowser("Android");
		order.setSource("Android " + appName);
		order.setVersion(IfoodApplication.getAppVersion(this));
		// The payment value is set to the current total just before sending.
		order.getPayment().get(0).setValue(order.getTotalOrderValue());
		// caso o tipo de pagamento nao seja cartao de credito (online) removemos as informacoes do cartao
		if(!"1".equalsIgnoreCase(order.getPayment().get(0).getPaymentOption().getPaymentType().getCode())){
			// Card data is removed from the payment unless its type code is "1".
			order.getPayment().get(0).setCreditCardOrder(null);
		}

		// The handle is kept so onDestroy can cancel a checkout still running.
		orderRequest = getWebService().checkout(order);

		orderRequest.addSuccessListener(new ServiceCallSuccess() {
			@Override
			public void onComplete(ServiceCall serviceCall, final JSONResponse jsonResponse) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						handleOrderCheckout(jsonResponse);
					}
				});
			}
		});

		orderRequest.addErrorListener(new ServiceCallError() {
			@Override
			public void onError(ServiceCall serviceCall, Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A failed request lets the user submit again and shows a generic error.
						checkoutEnabled = true;
						Toast.makeText(PreviewPaymentActivity.this, R.string.error, Toast.LENGTH_LONG).show();
					}
				});
			}
		});

		orderRequest.execute();
	}


	private void handleOrderCheckout(JSONResponse jsonResponse) {
		// Only a "00" answer finishes the order; any other answer just falls through to
		// re-enabling checkout.
		if (jsonResponse != null && jsonResponse.getCode().equals("00")) {
			Order processedOrder = JsonParser.parseObject("orderCheckout", Order.class, jsonResponse.getData());

			// The order returned by the server is the one reported to tracking, and orders in the
			// "NOW" group also send their own event.
			TrackingManager.trackOrderPlaced(processedOrder);
			if (isNowOrder(SessionManager.getInstance().getOrder())) {
				TrackingManager.trackNowEvent("Pediu");
			}

			// Tracks the event with the online payment type
			String paymentTypeCode = getPaymentTypeCode(processedOrder);
			// The tracking label comes from the returned order's payment code: "1" reports a card,
			// "A" reports PayPal, and other codes report nothing.
			if (PAYMENT_CODE_ONLINE.equalsIgnoreCase(paymentTypeCode)) {
				TrackingManager.trackOnlinePaymentType(getResources().getString(R.string.preview_payment_tracking_online_payment_type_card));
			} else if (PAYMENT_CODE_PAYPAL.equalsIgnoreCase(paymentTypeCode)) {
				TrackingManager.trackOnlinePaymentType(getResources().getString(R.string.preview_payment_tracking_online_payment_type_paypal));
			}
			
			Order current = SessionManager.getInstance().getOrder();
			Address address = current.getAddress();
			// The session order is cleared for the next order but keeps its address.
			current.clear();

			current.setAddress(address);

			// The first routing choice shows the new order's status screen with the processed
			// order; otherwise the main screen opens with the extras naming the user tab and the
			// payment origin.
			if (isFirstTimeOpen()) {
				Intent statusIntent = new Intent(PreviewPaymentActivity.this, StatusOrderActivity.class);
				statusIntent.putExtra("order", processedOrder);
				startActivity(statusIntent);
			} else {
				Intent intent = new Intent(PreviewPaymentActivity.this, MainActivity.class);
				intent.putExtra("userTab", true);
				intent.putExtra("cameFromPayment", true);
				startActivity(intent);
			}

			// Result code 99 is returned to the screen that opened this one before it closes.
			setResult(99);
			finish();

		}

		// enables the send order button resuming normal activity
		checkoutEnabled = true;
	}

	private String getPaymentTypeCode(Order order) {
		// Each link of the chain is checked, so a missing payment, option, type or code gives null
		// and no tracking branch runs.
		if(order.getPayment() != null &&
				!order.getPayment().isEmpty() &&
				order.getPayment().get(0).getPaymentOption() != null &&
				order.getPayment().get(0).getPaymentOption().getPaymentType() != null &&
				order.getPayment().get(0).getPaymentOption().getPaymentType().getCode() != null) {

			return order.getPayment().get(0).getPaymentOption().getPaymentType().getCode();
		} else {
			return null;
		}
	}


	//==================================================================================================================
	//    REQUESTING DELIVERY FEE
	//==================================================================================================================

	/**
	 * Initialize request to correct current delivery fee to pay for this order.
     */
	private void requestDeliveryFee(Order order) {
		// Nothing is asked when the session order is not valid, and then the send button stays
		// unclickable.
		if (SessionManager.getInstance().isOrderValid()) {
			// The handle is kept for onDestroy, and a later call replaces it.
			deliveryFeeRequest = getWebService().getDeliveryFee(order);
			deliveryFeeRequest.addSuccessListener(new ServiceCallSuccess() {
				@Override
				public void onComplete(ServiceCall serviceCall, final JSONResponse jsonResponse) {
					// The answer is handled on the UI thread because it updates the views and the
					// button.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							handleDeliveryFeeResponse(jsonResponse);
						}
					});
				}
			});

			deliveryFeeRequest.addErrorListener(new ServiceCallError() {
				@Override
				public void onError(ServiceCall serviceCall, Exception e) {
					// offered again, so the send button still comes once the connection is back
					showRequestError(getString(R.string.warning), getString(R.string.error), serviceCall);
				}
			});

			deliveryFeeRequest.execute();
		}
	}


	/**
	 * Handles the server response for delivery fee of this order.
	 *
	 * @param response must have the restaurant with the correct delivery fee in it.
     */
	public void handleDeliveryFeeResponse(JSONResponse response) {
		// Keeps a reference to the order before any replacement, which the failure branch edits.
		Order currentOrder = SessionManager.getInstance().getOrder();

		// The response is expected to be non-null here.
		if (response.getCode().equals("00")) {

			Order resultOrder = JsonParser.parseObject("orderDeliveryFee", Order.class, response.getData());
			// On success the order returned by the server becomes the session order, and the views
			// below are drawn from it.
			SessionManager.getInstance().setOrder(resultOrder);

			// A good fee makes the send button clickable and lets submitPayment run again.
			setSendButtonEnabled(true);
			checkoutEnabled = true;
			// if currently has a pending delivery fee
			if (pendingDeliveryFee != null) {
				// compareTo ignores scale, so a fee of 10.00 before and 10.0 after counts as the
				// same fee; otherwise the new fee is shown in a longer toast.
				if (pendingDeliveryFee.compareTo(resultOrder.getDeliveryFee()) == 0) {
					Toast.makeText(this, R.string.preview_payment_address_changed_same_fee, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, buildFeeChangedMessage(), Toast.LENGTH_LONG).show();
				}
				// Cleared so that only the answer following an address change shows one of these
				// messages.
				pendingDeliveryFee = null;
			}
		} else {
			// On failure the fee is removed, so validateCheckout would also refuse the order, and
			// sending is blocked until the screen is left.
			currentOrder.setDeliveryFee(null);
			setSendButtonEnabled(false);
			checkoutEnabled = false;
			showDeliveryFeeError();
		}

		// Views are redrawn from the session order whichever branch ran.
		updateAddressView();
		updateDiscountView();
		updateTotalView();
	}

	/**
	 * Display a dialog with a delivery fee error.
     */
	private void showDeliveryFeeError() {
		// The dialog cannot be dismissed by cancelling, and its only button closes the screen.
		new SafeMaterialDialogBuilder(this)
				.title(R.string.preview_payment_error_delivery_fee_title)
				.content(R.string.preview_payment_error_delivery_fee_message)
				.positiveText(getString(R.string.preview_payment_error_delivery_fee_positive).toUpperCase())
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						finish();
					}
				})
				.cancelable(false)
				.show();
	}

	/**
	 * Builds a string with the message to display when the user changes the delivery address.
	 *
	 * @return a string with the message
     */
	private String buildFeeChangedMessage() {
		// builds the message
		String message = getResources().getString(R.string.preview_payment_address_changed_other_fee);
		// The new fee is read from the session order, which handleDeliveryFeeResponse replaced
		// just before calling this.
		message += " " + TextFormatter.formatPrice(SessionManager.getInstance().getOrder().getDeliveryFee());

		return message;
	}

	//==================================================================================================================
	//    ROUTING METHODS TO OTHER TYPES OF SCREENS
	//==================================================================================================================

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 2 returns a chosen address, which goes through the same restaurant search as one
		// picked in the selector.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			Log.e(TAG, "onActivityResult: RequestCode.ADDRESS_LIST, OK");
			// when a new address is selected by user, verifies if:
			//  - the new address is supported
			//  - if supported, is the delivery fee the same as before.
			//  - if not the same delivery fee, displays a message of the new fee.
			Address address = (Address) data.getSerializableExtra("address");
			if (address != null) {
				searchRestaurantsForAddress(address);
			}
		} else if (requestCode == 4 && resultCode == RESULT_OK) {
			Log.e(TAG, "onActivityResult: RequestCode.ADD_ADDRESS, OK");
			// Request 4 returns an address that is not complete yet, so it is sent to the address
			// form in mode 2, whose answer comes back as request 3.
			Address incompleteAddress = (Address) data.getSerializableExtra("address");
			if (incompleteAddress != null) {
				// need to show complete-address screen
				Intent i = new Intent(PreviewPaymentActivity.this, AddressAddActivity.class);
				i.putExtra("address", incompleteAddress);
				i.putExtra("address_mode", 2);
				startActivityForResult(i, 3);
			}
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			// Request 3 returns a completed address, which is set on the order and then saved on
			// the server.
			Address completeAddress = (Address) data.getSerializableExtra("address");

			// sets the delivery address
			SessionManager.getInstance().getOrder().setAddress(completeAddress);
			ServiceCall updateAddressRequest = getWebService().updateAddress(completeAddress);
			updateAddressRequest.addSuccessListener(new ServiceCallSuccess() {
				@Override
				public void onComplete(ServiceCall serviceCall, final JSONResponse jsonResponse) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Only after the server accepts the address are the view and the fee
							// refreshed; an error leaves the fee unchanged.
							updateAddressView();
							requestDeliveryFee(SessionManager.getInstance().getOrder());
						}
					});
				}
			});
			updateAddressRequest.addErrorListener(new ServiceCallError() {
				@Override
				public void onError(ServiceCall serviceCall, final Exception e) {
					// nothing
				}

			});

			updateAddressRequest.execute();
		} else if (requestCode == 13 && resultCode == RESULT_OK) {

			// Request 13 selects the returned card when there is one; a missing extra or a null
			// card puts the online row back to its add-card state.
			if (data != null && data.hasExtra("credit-card")) {
				CreditCardOrder card = (CreditCardOrder) data.getSerializableExtra("credit-card");

				if (card != null) {
					// resetPaymentSelection runs here and again inside selectCreditCard; the
					// second call clears the same fields.
					resetPaymentSelection();
					selectCreditCard(card);
				} else {
					onlineCardRadio.setText(R.string.preview_payment_header_online_addcard);
					onlineCardRadio.setChecked(false);
					onlineCardText.setVisibility(View.GONE);
					selectedCreditCard = null;
				}
			} else {
				onlineCardRadio.setText(R.string.preview_payment_header_online_addcard);
				onlineCardRadio.setChecked(false);
				onlineCardText.setVisibility(View.GONE);
				selectedCreditCard = null;
			}
		} else if (requestCode == 18) {
			// Request 18 always clears the selection and marks PayPal only when the web checkout
			// returned RESULT_OK.
			resetPaymentSelection();

			if (resultCode == RESULT_OK) {
				selectedPaymentType = paypalPaymentType;
				paypalRadio.setChecked(true);
			}

		} else if (requestCode == 14 && resultCode == RESULT_OK) {

			// Request 14 comes from the add-card screen and hands the new card to
			// selectCreditCard.
			final CreditCardOrder card = (CreditCardOrder) data.getSerializableExtra("credit-card");
			selectCreditCard(card);
		}

	}

	/**
	 * Given a selected credit card, verify it's payment type, and display it correctly on screen
	 *
	 * @param card	the selected credit card.
	 */
	private void selectCreditCard(final CreditCardOrder card) {
		// Resets first, so if no option matches the card the user is left with nothing selected
		// and a toast.
		resetPaymentSelection();
		String selectedPayment = null;
		PaymentOption selectedPaymentOption = new PaymentOption();
		Boolean cardPaymentTypeFound = false;

		// Options are tried in list order and the first one whose credit card regex matches the
		// whole card number wins; a card or option without the needed value is skipped.
		if (onlinePaymentType != null && onlinePaymentType.getPaymentOptions() != null) {
			for (PaymentOption paymentOption: onlinePaymentType.getPaymentOptions()) {
				if (!(card.getNumber() == null || paymentOption.getCreditCardRegex() == null) &&
						card.getNumber().matches(paymentOption.getCreditCardRegex())) {
					selectedPaymentOption = paymentOption;
					cardPaymentTypeFound = true;
					selectedPayment = paymentOption.getDescription();
				}
				// Stops at the first match, so a later option with a matching regex is never used.
				if (cardPaymentTypeFound) break;
			}
		}

		if (cardPaymentTypeFound) {
			if (selectedPayment != null)
				showSelectedCard(card, selectedPayment);

			// selectedPaymentType gets a copy holding only the matched option, so submitPayment's
			// first option is that option, while onlinePaymentType keeps all of them.
			PaymentType paymentType = copyPaymentTypeWithOption(onlinePaymentType, selectedPaymentOption);
			this.selectedPaymentType = paymentType;
			this.selectedCreditCard = card;
		} else {
			Toast.makeText(PreviewPaymentActivity.this, R.string.preview_payment_error_invalid_card_selected, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Given a payment type and payment option, returns the same payment type but with the specific
	 * payment option provided.
	 *
	 * @param originalPayment	the payment type containing all payment options possible
	 * @param paymentOption		the payment option desired
	 * @return	the payment type with only the payment option in interest.
     */
	private PaymentType copyPaymentTypeWithOption(PaymentType originalPayment, PaymentOption paymentOption) {
		// Builds a new PaymentType instead of changing the original, so the restaurant's type
		// keeps its full option list.
		PaymentType paymentType = new PaymentType();
		// Code, description and credit-card flag are copied only when set, leaving the new type's
		// own values otherwise.
		if (originalPayment.getCode() != null) paymentType.setCode(originalPayment.getCode());
		if (originalPayment.getDescription() != null) paymentType.setDescription(originalPayment.getDescription());
		if (originalPayment.getCreditCard() != null) paymentType.setCreditCard(originalPayment.getCreditCard());
		// The new type always gets a list: the given option, or an empty list when the option is
		// null.
		paymentType.setPaymentOptions(new ArrayList<PaymentOption>());
		if (paymentOption != null)
			paymentType.getPaymentOptions().add(paymentOption);

		return paymentType;
	}

	//==================================================================================================================
	//    ADDRESS TEXT
	//==================================================================================================================

	public String getAddressLine() {
		// Builds the main address line as street, number, city and state joined by dashes.
		Address selectedAddress = SessionManager.getInstance().getOrder().getAddress();

		StringBuilder addressLine = new StringBuilder();

		// Without a location the line stays empty.
		if (selectedAddress.getLocation() != null) {
			Location location = selectedAddress.getLocation();

			addressLine.append(TextFormatter.formatText(selectedAddress.getLocation().getAddress()));

			// The street number is left out when the location requires a complement.
			if (!location.getRequireCompl()) {
				addressLine.append(", " + selectedAddress.getStreetNumber());
			}

			// The separators give "<street>, <number> - <city> - <state>"; an empty city drops its
			// part, giving "<street>, <number> - <state>".
			addressLine.append(" - ");

			String city = location.getCity();

			if (!city.isEmpty()) {
				addressLine.append(TextFormatter.formatText(city) + " - ");
			}

			String state = location.getState();

			if(!state.isEmpty()) {
				addressLine.append(state);
			}
		}

		return addressLine.toString();
	}

	public String getAddressComplement() {
		// Joins the complement and the reference, the complement followed by a comma and space,
		// and each part only when it is non-empty.
		Address selectedAddress = SessionManager.getInstance().getOrder().getAddress();

		StringBuilder addressLine = new StringBuilder();

		if (selectedAddress.getCompl() != null) {
			String apto = selectedAddress.getCompl();

			// For example a complement "apt 3" and a reference "by the park" give the formatted
			// "apt 3, " followed by the formatted reference.
			if (!apto.isEmpty()) {
				addressLine.append(TextFormatter.formatText(apto) + ", ");
			}
		}
		if (selectedAddress.getReference() != null) {
			String ref = selectedAddress.getReference();

			if (!ref.isEmpty()) {
				addressLine.append(TextFormatter.formatText(ref));
			}
		}

		return addressLine.toString();
	}
}
