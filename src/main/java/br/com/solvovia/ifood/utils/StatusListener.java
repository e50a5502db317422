package br.com.solvovia.ifood.utils;

public interface StatusListener {
}
