/*
 * Handles the server reply to saving a credit card from the add-card screen. On code "00" it
 * stores the card with the returned value and sends it, tracks the save, and returns the card to
 * the caller as the activity result before closing the screen.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.content.Intent;

import br.com.solvovia.ifood.data.CreditCardSaveRequest;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.order.CreditCardOrder;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.request.ResponseListener;

class CreditCardSaveCallback extends ResponseListener
{
	final AddCreditCardCallback owner;

	final CreditCardOrder order;

	CreditCardSaveCallback(final AddCreditCardCallback owner, final CreditCardOrder order)
	{
		this.owner = owner;
		this.order = order;
	}

	@Override
	public void onResponse(JSONResponse response)
	{
		if(response != null && response.getCode().equals("00"))
		{
			final String value = JsonParser.parseObject("value", String.class, response.getData());
			// The CVV is cleared before the card is saved and sent, then refilled from the input
			// field before the order goes into the result.
			order.setCvv(null);
			CreditCardSaveRequest request = new CreditCardSaveRequest();
			request.saveCard(order, value);
			request.send(order);
			TrackingManager.trackCardSaved();
			order.setCvv(owner.activity.mCreditCardCvc.getText().toString());
			Intent resultIntent = new Intent();
			resultIntent.putExtra("credit-card", order);
			owner.activity.setResult(Activity.RESULT_OK, resultIntent);
			owner.activity.finish();
		}
	}

}
