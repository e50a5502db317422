/*
 * Runnable wrapper that calls runDelayedTask on the address activity it holds whenever a scheduler
 * runs it.
 */
package br.com.solvovia.ifood.presentation;

class AddressAddRunnable implements Runnable {
    final AddressAddActivity activity;

    AddressAddRunnable(AddressAddActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runDelayedTask();
    }
}
