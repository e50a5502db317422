/*
 * Service listener for the suggestion card whose four callbacks, for start, messages, response and
 * error, all do nothing, so the request outcome reaches no one through it.
 */
package br.com.solvovia.ifood.presentation.view;

import com.ifood.webservice.request.ServiceListener;
import com.ifood.webservice.model.JSONResponse;

class SuggestionCallbackAdapter extends ServiceListener {

  final CardSuggestion suggestion;

  SuggestionCallbackAdapter(CardSuggestion suggestion) {
    this.suggestion = suggestion;
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onMessages(String... values) {
  }

  @Override
  public void onResponse(JSONResponse response) { }

  @Override
  public void onError(String errorCode, String message) { }
}
