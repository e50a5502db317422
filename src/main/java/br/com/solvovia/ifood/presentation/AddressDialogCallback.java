/*
 * Answers the three buttons of an address dialog for the main screen: the top button dismisses the
 * unsupported-location dialog, the bottom one restarts the screen with an address, and the middle
 * one does nothing.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.account.Address;

import br.com.solvovia.ifood.presentation.dialog.AddressDialogListener;

class AddressDialogCallback implements AddressDialogListener
{
	final MainActivity activity;
	
	final Address address;
	
	AddressDialogCallback(final MainActivity activity, final Address address)
	{
		this.activity = activity;
		this.address = address;
	}
	
	@Override
	public void onMiddleButtonClick()
	{
	}

	@Override
	public void onTopButtonClick()
	{
		activity.locationNotSupportedDialog.dismiss();
	}

	@Override
	public void onBottomButtonClick(Address modfiedAddress)
	{
		// Restarts with the address held since construction, not with the argument passed in.
		activity.restartWithAddress(address);
	}
}
