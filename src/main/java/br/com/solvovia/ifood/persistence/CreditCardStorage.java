package br.com.solvovia.ifood.persistence;

public class CreditCardStorage {
}
