/*
 * Groups a row's title, subtitle and container views in one holder object.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.view.View;
import android.widget.TextView;

class RowViews {
	TextView titleView;
	TextView subtitleView;
	View container;
}
