package br.com.solvovia.ifood.mechanism;

public interface LatLngInterpolator {
}
