package br.com.solvovia.ifood;

public class IfoodApplication {
}
