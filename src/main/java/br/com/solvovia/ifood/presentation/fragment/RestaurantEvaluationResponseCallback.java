/*
 * Parses each evaluation page. For a response with code "00", the evaluations are grouped into the
 * fragment's rows. On page 1, the response also supplies the criteria averages and the total
 * count, builds the header, and picks between the list and the empty view. A failed or null
 * response shows a toast, and on page 1 it also shows the empty view.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;
import android.widget.Toast;

import br.com.solvovia.ifood.pizzahut.R;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.restaurant.Evaluation;
import com.ifood.webservice.model.restaurant.EvaluationItem;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.request.ResponseListener;

import java.util.List;

class RestaurantEvaluationResponseCallback extends ResponseListener {
	final RestaurantEvaluationFragment fragment;

	RestaurantEvaluationResponseCallback(
			RestaurantEvaluationFragment restaurantevaluationfragment) {
		super();
		fragment = restaurantevaluationfragment;
	}

	@Override
	public void onResponse(JSONResponse jsonresponse) {
		// Cleared first, on success and failure alike, so the scroll listener can request another
		// page.
		fragment.loadingMore = false;
		if (jsonresponse != null && "00".equals(jsonresponse.getCode())) {
			List list = JsonParser.parseList(
					"evaluations", Evaluation.class, jsonresponse.getData());
			fragment.groupEvaluations(list);
			if (fragment.currentPage == 1) {
				fragment.evaluations = JsonParser.parseList("evaluationsAverages",
						EvaluationItem.class, jsonresponse.getData());
				fragment.totalCount = JsonParser.parseObject("quantity", Integer.class, jsonresponse
						.getData()).intValue();
				fragment.addEvaluationHeader();
				// Emptiness is judged on page 1 only; a later empty page changes nothing visible.
				if (list == null || list.isEmpty()) {
					fragment.emptyLayout.setVisibility(View.VISIBLE);
					fragment.listView.setVisibility(View.GONE);
				} else {
					fragment.emptyLayout.setVisibility(View.GONE);
					fragment.listView.setVisibility(View.VISIBLE);
				}
			}
			fragment.adapter.notifyDataSetChanged();
			// loaded becomes true only after a successful page, whether page 1 or a later one.
			fragment.loaded = true;
		} else if (fragment.currentPage == 1) {
			Toast.makeText(
					fragment.getActivity(),
					R.string.restaurant_evaluation_error_retrieve_evaluations,
					Toast.LENGTH_LONG).show();
			fragment.emptyLayout.setVisibility(View.VISIBLE);
			fragment.listView.setVisibility(View.GONE);
			return;
		} else {
			Toast.makeText(
					fragment.getActivity(),
					R.string.restaurant_evaluation_error_retrieve_more_evaluations,
					Toast.LENGTH_LONG).show();
			return;
		}
	}
}
