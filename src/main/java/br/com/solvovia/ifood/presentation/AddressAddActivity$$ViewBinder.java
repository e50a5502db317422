/*
 * Binds AddressAddActivity's annotated fields and handlers. bind looks up each required view in
 * source by id, casts it to the field's type and assigns it to target. For the zip-unknown text,
 * the locate button, the complement checkbox and the confirm button it also attaches a listener
 * object built with this binder and the target. findRequiredView fails with the given description
 * when the layout lacks an id, so the layout and the field list must stay in step. unbind undoes
 * every assignment that bind makes.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;
import android.widget.CompoundButton;

import br.com.solvovia.ifood.pizzahut.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class AddressAddActivity$$ViewBinder<T extends AddressAddActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address_add_zipcode, "field 'mZipCodeField'");
    target.mZipCodeField = finder.castView(view, R.id.address_add_zipcode, "field 'mZipCodeField'");
    view = finder.findRequiredView(source, R.id.address_add_zipcode_unknown, "field 'mZipCodeUnknown' and method 'onAddressComplementZipcodeNotKnow'");
    target.mZipCodeUnknown = finder.castView(view, R.id.address_add_zipcode_unknown, "field 'mZipCodeUnknown'");
    // The description above names onAddressComplementZipcodeNotKnow as the method this click
    // listener serves.
    view.setOnClickListener(new AddressZipcodeUnknownClickListener(this, target));
    view = finder.findRequiredView(source, R.id.address_add_street_container, "field 'mStreetContainer'");
    // No cast is made here because the activity keeps the street container as a plain View and
    // only changes its visibility.
    target.mStreetContainer = view;
    view = finder.findRequiredView(source, R.id.address_add_street, "field 'mStreetField'");
    target.mStreetField = finder.castView(view, R.id.address_add_street, "field 'mStreetField'");
    view = finder.findRequiredView(source, R.id.address_add_city, "field 'mCityField'");
    target.mCityField = finder.castView(view, R.id.address_add_city, "field 'mCityField'");
    view = finder.findRequiredView(source, R.id.address_add_state, "field 'mStateField'");
    target.mStateField = finder.castView(view, R.id.address_add_state, "field 'mStateField'");
    view = finder.findRequiredView(source, R.id.address_add_locate, "field 'mLocateButton' and method 'onStateLocateClickListener'");
    target.mLocateButton = view;
    // The description names onStateLocateClickListener as the method this listener serves.
    view.setOnClickListener(new AddressLocateClickListener(this, target));
    view = finder.findRequiredView(source, R.id.address_add_complement_check, "field 'mComplementCheck' and method 'onComplementFlagChanged'");
    target.mComplementCheck = finder.castView(view, R.id.address_add_complement_check, "field 'mComplementCheck'");
    ((CompoundButton) view).setOnCheckedChangeListener(new AddressComplementCheckListener(this, target));
    view = finder.findRequiredView(source, R.id.address_add_complement, "field 'mComplementField'");
    target.mComplementField = finder.castView(view, R.id.address_add_complement, "field 'mComplementField'");
    view = finder.findRequiredView(source, R.id.address_add_confirm, "field 'mConfirmButton' and method 'onConfirmButtonListener'");
    target.mConfirmButton = view;
    // The description names onConfirmButtonListener as the method this listener serves.
    view.setOnClickListener(new AddressConfirmClickListener(this, target));
    view = finder.findRequiredView(source, R.id.address_add_results, "field 'mResultsList'");
    target.mResultsList = finder.castView(view, R.id.address_add_results, "field 'mResultsList'");
  }

  @Override public void unbind(T target) {
    // Every field bind assigned is set back to null, dropping this screen's references to the
    // layout's views.
    target.mZipCodeField = null;
    target.mZipCodeUnknown = null;
    target.mStreetContainer = null;
    target.mStreetField = null;
    target.mCityField = null;
    target.mStateField = null;
    target.mLocateButton = null;
    target.mComplementCheck = null;
    target.mComplementField = null;
    target.mConfirmButton = null;
    target.mResultsList = null;
  }
}
