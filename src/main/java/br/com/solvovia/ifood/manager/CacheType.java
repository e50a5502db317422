package br.com.solvovia.ifood.manager;

public enum CacheType {
}
