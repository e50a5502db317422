package br.com.solvovia.ifood.presentation.adapter;

/**
 * Package-private class that declares no fields or methods.
 */
class EmptyAdapterStubA{}
