/*
 * Enumerates analytics events; a constant's name() is the String that TrackingManager.track takes.
 */
package br.com.solvovia.ifood.analytics;

/**
 * Named analytics events (tracked through TrackingManager.track).
 */
public enum AnalyticsEvent {
    LOGIN_FACEBOOK
}
