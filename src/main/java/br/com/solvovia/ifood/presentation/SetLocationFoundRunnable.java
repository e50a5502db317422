/*
 * Posted to the UI thread once a GPS location has been saved, switching the main screen to its
 * initial searching view.
 */
package br.com.solvovia.ifood.presentation;

class SetLocationFoundRunnable implements Runnable
{
	final GpsLocationParseRunnable parent;

	SetLocationFoundRunnable(final GpsLocationParseRunnable parent)
	{
		this.parent = parent;
	}

	@Override
	public void run()
	{
		parent.parent.activity.showSearchingInitial(true);
	}
}
