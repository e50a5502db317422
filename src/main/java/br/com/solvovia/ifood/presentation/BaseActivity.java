package br.com.solvovia.ifood.presentation;

public class BaseActivity {
}
