/*
 * Holds the title and message text views of one row for reuse.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.widget.TextView;

class AddressHolder {

    TextView title;
    TextView message;

}
