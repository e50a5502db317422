package br.com.solvovia.ifood.presentation.adapter;

/**
 * Declares no members and carries no state or behavior.
 */
class PlaceholderMarker {}
