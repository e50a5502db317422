package br.com.solvovia.ifood.manager;

public class CacheProvider {
}
