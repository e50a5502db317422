package br.com.solvovia.ifood.data;

public class CreditCardSaveRequest {
}
