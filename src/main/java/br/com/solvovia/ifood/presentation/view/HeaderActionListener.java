/*
 * Callback pair for a header being shown and being hidden.
 */
package br.com.solvovia.ifood.presentation.view;

public interface HeaderActionListener {

  void onShow();

  void onHide();
}
