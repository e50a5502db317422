package br.com.solvovia.ifood.analytics;

public enum AnalyticsEvent {
}
