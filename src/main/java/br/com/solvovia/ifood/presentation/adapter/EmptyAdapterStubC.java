package br.com.solvovia.ifood.presentation.adapter;

class EmptyAdapterStubC{}
