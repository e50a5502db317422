package br.com.solvovia.ifood.mechanism;

public interface MenuLoadCallback {
}
