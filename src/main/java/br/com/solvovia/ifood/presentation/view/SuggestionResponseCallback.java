/*
 * Passes a web-service response for a suggestion request straight to the suggestion card's
 * response handler, unchanged and without checking it.
 */
package br.com.solvovia.ifood.presentation.view;

import com.ifood.webservice.request.ResponseListener;
import com.ifood.webservice.model.JSONResponse;

class SuggestionResponseCallback extends ResponseListener {

  final CardSuggestion suggestion;

  SuggestionResponseCallback(CardSuggestion suggestion) {
    this.suggestion = suggestion;
  }

  @Override
  public void onResponse(JSONResponse response) {
    suggestion.onSuggestionResponse(response);
  }
}
