/*
 * Runs the main screen's initial state loading on whatever thread executes it.
 */
package br.com.solvovia.ifood.presentation;

class InitRunnable implements Runnable
{
	final MainActivity activity;
	
	InitRunnable(final MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.loadInitialState();
	}
}
