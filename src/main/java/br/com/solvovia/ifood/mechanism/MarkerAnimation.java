package br.com.solvovia.ifood.mechanism;

public class MarkerAnimation {
}
