/*
 * Shows one restaurant's details: the header, the description, today's opening hours and one row
 * per payment option. onCreateView takes the restaurant from saved state or from the
 * RestaurantDetailsActivity host. It then fills the views through showRestaurant and sets the
 * action bar title. The restaurant is saved when state is saved, and the host is told when the
 * fragment is destroyed.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.RestaurantDetailsActivity;
import br.com.solvovia.ifood.presentation.view.RestaurantDetailsHeaderView;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.model.restaurant.PaymentOption;
import com.ifood.webservice.model.restaurant.PaymentType;
import com.ifood.webservice.model.restaurant.Restaurant;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RestaurantInfoFragment extends BaseFragment {

	/**
	 * Views filled by showRestaurant; all of them are looked up in onCreateView.
	 */
	private RestaurantDetailsHeaderView headerView;
	/**
	 * The restaurant last passed to showRestaurant, written out in onSaveInstanceState.
	 */
	private Restaurant restaurant;
	private TextView descriptionView;
	private TextView hoursView;
	private TextView hourTitleView;
	private LinearLayout paymentTypesLayout;
	private static final String TAG = RestaurantInfoFragment.class
			.getSimpleName();

	public RestaurantInfoFragment() {
	}

	public View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {
		super.onCreateView(layoutinflater, viewgroup, bundle);
		View view = layoutinflater.inflate(R.layout.fragment_restaurant_info,
				viewgroup, false);
		descriptionView = (TextView) view
				.findViewById(R.id.restaurant_info_description);
		hoursView = (TextView) view.findViewById(R.id.restaurant_info_hours);
		hourTitleView = (TextView) view
				.findViewById(R.id.restaurant_info_hour_title);
		paymentTypesLayout = (LinearLayout) view
				.findViewById(R.id.linear_layout_payment_types);
		headerView = (RestaurantDetailsHeaderView) view
				.findViewById(R.id.restaurant_info_header);
		// After recreation the saved restaurant is shown, otherwise the activity's.
		if (bundle != null) {
			restaurant = (Restaurant) bundle.getSerializable("restaurant");
		} else {
			// Reads the host's restaurant field, so the host must be a RestaurantDetailsActivity
			// with that field set.
			restaurant = ((RestaurantDetailsActivity) getActivity()).restaurant;
		}
		showRestaurant(restaurant);
		RestaurantDetailsActivity restaurantdetailsactivity = (RestaurantDetailsActivity) getActivity();
		restaurantdetailsactivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// restaurant must be non-null here, since its name becomes the action bar title.
		restaurantdetailsactivity.getSupportActionBar().setTitle(
				restaurant.getName());
		return view;
	}

	public void onDestroy() {
		super.onDestroy();
		((RestaurantDetailsActivity) getActivity()).onInfoFragmentDestroyed();
	}

	public void onSaveInstanceState(Bundle bundle) {
		bundle.putSerializable("restaurant", restaurant);
		super.onSaveInstanceState(bundle);
	}

	/**
	 * Fills the views from the given restaurant. headerView stays null until onCreateView has run, so
	 * binding is skipped before then.
	 */
	public void showRestaurant(Restaurant restaurant) {
		this.restaurant = restaurant;
		if (headerView != null && restaurant != null) {
			headerView.bindRestaurant(restaurant, false);
		}
		if (restaurant.getDescription() != null
				&& !restaurant.getDescription().isEmpty()) {
			descriptionView.setVisibility(View.VISIBLE);
			descriptionView.setText(restaurant.getDescription());
		} else {
			descriptionView.setVisibility(View.GONE);
		}
		// opening hours text per day of week
		Map<String, String> hoursByDay = new HashMap<String, String>();
		// Entries with any null part are skipped. Each kept entry becomes one line with the day
		// name, the opening time and the closing time, formatted in the restaurant's locale and
		// time zone.
		if (restaurant.getOpeningHours() != null) {
			int i = 0;

			do {
				if (i >= restaurant.getOpeningHours().size()) {
					break;
				}
				if (restaurant.getOpeningHours().get(i) != null
						&& restaurant.getOpeningHours().get(i)
								.getDayOfWeek() != null
						&& restaurant.getOpeningHours().get(i)
								.getOpeningTime() != null
						&& restaurant.getOpeningHours().get(i)
								.getClosingTime() != null) {
					String hoursLine = (TextFormatter
							.formatDayOfWeek(restaurant.getOpeningHours()
									.get(i).getDayOfWeek())
							+ " das "
							+ TextFormatter.formatTime(
									restaurant.getOpeningHours()
											.get(i).getOpeningTime(), restaurant
											.getLocale(), restaurant.getTimezone())
							+ " \u00E0s " + TextFormatter.formatTime(
							restaurant.getOpeningHours().get(i)
									.getClosingTime(), restaurant.getLocale(),
							restaurant.getTimezone()));
					// A day with several intervals gets its lines joined by newlines, so a lunch
					// and a dinner interval give two lines under one key.
					if (hoursByDay.keySet().contains(
							restaurant.getOpeningHours().get(
									i).getDayOfWeek())) {
						hoursByDay
								.put(restaurant.getOpeningHours()
										.get(i).getDayOfWeek(),
										hoursByDay
												.get(restaurant.getOpeningHours()
														.get(i)
														.getDayOfWeek()) + "\n" + hoursLine);
					} else {
						hoursByDay.put(restaurant
								.getOpeningHours().get(i).getDayOfWeek(), hoursLine);
					}
				}
				i++;
			} while (true);
			// If no entry is usable, the default-hours string is shown. A temporary TextView
			// resolves it, and only its text is copied to hoursView.
			if (hoursByDay.size() == 0) {
				TextView textview = new TextView(getActivity());
				textview.setText(R.string.restaurante_info_default_time);
				textview.setTextColor(getResources().getColor(
						R.color.list_text_subtitle));
				hoursView.setText(textview.getText());
			} else {
				// Calendar numbers days from 1 = Sunday to 7 = Saturday. The map turns today's
				// number into the localized weekday name, which must equal a getDayOfWeek key for
				// today's lines to show. Example: on a Tuesday, today is 3 and the tue string is
				// looked up.
				int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
				Map<Integer, String> weekdayNames = new HashMap<Integer, String>();
				weekdayNames.put(Integer.valueOf(1), getString(R.string.restaurante_info_weekday_sun));
				weekdayNames.put(Integer.valueOf(2), getString(R.string.restaurante_info_weekday_mon));
				weekdayNames.put(Integer.valueOf(3), getString(R.string.restaurante_info_weekday_tue));
				weekdayNames.put(Integer.valueOf(4), getString(R.string.restaurante_info_weekday_wed));
				weekdayNames.put(Integer.valueOf(5), getString(R.string.restaurante_info_weekday_thu));
				weekdayNames.put(Integer.valueOf(6), getString(R.string.restaurante_info_weekday_fri));
				weekdayNames.put(Integer.valueOf(7), getString(R.string.restaurante_info_weekday_sat));
				if (hoursByDay.get(weekdayNames.get(Integer.valueOf(today))) != null) {
					hoursView.setText(hoursByDay.get(weekdayNames
							.get(Integer.valueOf(today))));
				} else {
					// Hours exist but none match today, so the not-open text is shown.
					hoursView.setText(R.string.restaurante_info_not_open);
				}
			}
		} else {
			// Without opening-hours data, both the hours text and its title are hidden.
			hoursView.setVisibility(View.GONE);
			hourTitleView.setVisibility(View.GONE);
		}
		if (restaurant.getPaymentTypes() != null) {
			// Rows are inflated from the application context. Each icon URL is the image base path
			// plus icones/, the option code and .png, loaded through the shared ImageLoader.
			Context context = application.getApplicationContext();
			LayoutInflater layoutinflater = LayoutInflater.from(context);
			Iterator<PaymentType> iterator = restaurant.getPaymentTypes().iterator();
			PaymentType paymenttype;

			// Every option of every type gets its own row. Types with a null option list add
			// nothing. Rows of an earlier call are cleared first.
			paymentTypesLayout.removeAllViews();
			do {
				if (!iterator.hasNext()) {
					break;
				}
				paymenttype = iterator.next();
				if (paymenttype.getPaymentOptions() != null) {
					Iterator<PaymentOption> optionIterator = paymenttype.getPaymentOptions()
							.iterator();
					while (optionIterator.hasNext()) {
						PaymentOption paymentoption = optionIterator.next();
						LinearLayout linearlayout = (LinearLayout) layoutinflater.inflate(
								R.layout.view_item_payment_row, null);
						ImageView imageview = (ImageView) linearlayout
								.findViewById(R.id.payment_row_image);
						TextView optionText = (TextView) linearlayout
								.findViewById(R.id.payment_row_text);
						ImageLoader.getInstance().displayImage(
								new StringBuilder(String
										.valueOf(TextFormatter
												.getImageBasePath(context)))
										.append("icones/")
										.append(paymentoption.getCode())
										.append(".png").toString(), imageview);
						// Lowercased first, so formatText starts from a uniform case.
						optionText.setText(String.valueOf(TextFormatter
								.formatText(paymentoption.getDescription()
										.toLowerCase())));
						paymentTypesLayout.addView(linearlayout);
					}
				}
			} while (true);
		} else {
			// With no payment types, the whole payment layout is hidden.
			paymentTypesLayout.setVisibility(View.GONE);
		}
	}
}
