package br.com.solvovia.ifood.utils;

public enum OrderStatus {
}
