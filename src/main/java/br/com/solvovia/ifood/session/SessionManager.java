package br.com.solvovia.ifood.session;

public class SessionManager {
}
