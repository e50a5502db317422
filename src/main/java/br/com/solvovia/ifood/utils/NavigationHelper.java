/*
 * Starts the home activity chosen by the build's base_main_flavor flag and finishes the caller.
 * Every entry point builds its intent through homeIntent, which copies the extras and adds the
 * address. The promotions and order-status entry points then add one boolean flag for the home
 * screen to read.
 */
package br.com.solvovia.ifood.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ifood.webservice.model.account.Address;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.HomePrivateLabelActivity;
import br.com.solvovia.ifood.presentation.MainActivity;

/**
 * Opens the home screen from the launch: the restaurant list of the main app, or the private
 * label's home.
 */
public final class NavigationHelper {

    private NavigationHelper() {
    }

    /**
     * Whether this build is the main app rather than a private label.
     */
    public static boolean isMainFlavor(Context context) {
        return context.getResources().getBoolean(R.bool.base_main_flavor);
    }

    public static Class<? extends Activity> getHomeActivity(Context context) {
        return isMainFlavor(context) ? MainActivity.class : HomePrivateLabelActivity.class;
    }

    /**
     * Opens the home screen for the address (none: home finds or asks for one) with the extras,
     * and closes the calling screen.
     */
    public static void openHome(Address address, Activity activity, Bundle extras) {
        activity.startActivity(homeIntent(address, activity, extras));
        // Finishing the caller after starting home keeps it out of the back stack.
        activity.finish();
    }

    /**
     * A logged-in user without a chosen address: home opens without one and offers the user's
     * address choice (location or the address list).
     */
    public static void loadAddresses(Activity activity, Bundle extras) {
        // Passing null leaves the "address" extra out of the intent.
        openHome(null, activity, extras);
    }

    /**
     * Opens home on the promotions tab.
     */
    public static void openPromotions(Address address, Activity activity, Bundle extras) {
        Intent intent = homeIntent(address, activity, extras);
        // Put after homeIntent, so it overrides any "promotionTab" value in the extras.
        intent.putExtra("promotionTab", true);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Opens home on the user area, where the status of the orders is shown.
     */
    public static void openOrderStatus(Address address, Activity activity, Bundle extras) {
        Intent intent = homeIntent(address, activity, extras);
        intent.putExtra("statusOrder", true);
        activity.startActivity(intent);
        activity.finish();
    }

    private static Intent homeIntent(Address address, Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, getHomeActivity(activity));
        if (extras != null) {
            // Extras are copied first, so a non-null address replaces any "address" entry they
            // hold; a null address leaves such an entry in place.
            intent.putExtras(extras);
        }
        if (address != null) {
            intent.putExtra("address", address);
        }
        return intent;
    }
}
