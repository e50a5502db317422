package br.com.solvovia.ifood.mechanism.analytics;

public class AnalyticsReporter {
}
