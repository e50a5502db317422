package br.com.solvovia.ifood.presentation.dialog;

public class BaseDialog {
}
