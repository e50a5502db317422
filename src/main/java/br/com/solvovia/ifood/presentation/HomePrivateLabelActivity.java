/*
 * Home screen with two buttons, one for to-go search and one for delivery. ButterKnife.bind fills
 * the annotated fields through the generated binder; it must run after setContentView and before
 * the listeners are attached.
 */
package br.com.solvovia.ifood.presentation;

import android.os.Bundle;
import android.widget.RelativeLayout;

import br.com.solvovia.ifood.pizzahut.R;

import butterknife.Bind;
import butterknife.ButterKnife;

public class HomePrivateLabelActivity extends BaseActivity {

    @Bind(R.id.btn_togo)
    protected RelativeLayout mBtnTogo;

    @Bind(R.id.btn_delivery)
    protected RelativeLayout mBtnDelivery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        ButterKnife.bind(this);

        mBtnTogo.setOnClickListener(new ToGoSearchClickListener(this));
        mBtnDelivery.setOnClickListener(new DeliveryClickListener(this));

    }

}
