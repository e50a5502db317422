package br.com.solvovia.ifood.presentation;

/**
 * State of the main screen's location flow. The animator listener moves it to RESTAURANT_LIST on
 * end or cancel.
 */
public enum LocationSearchState
{
	/**
	 * Searching for the user's location
	 */
	SEARCHING_LOCATION,
	/**
	 * Looking for the restaurants 
	 */
	SEARCHING_RESTAURANTS,
	/**
	 * Waiting for user interaction
	 */
	WAITING_FOR_USER,
	/**
	 * The restaurant list is shown
	 */
	RESTAURANT_LIST;
}
