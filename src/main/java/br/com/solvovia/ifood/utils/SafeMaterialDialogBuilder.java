package br.com.solvovia.ifood.utils;

public class SafeMaterialDialogBuilder {
}
