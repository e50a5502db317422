/*
 * Shows a restaurant's evaluations as a paged list. onCreateView builds the views and starts page
 * 1, and the request callback toggles the progress indicators. The response callback parses each
 * page and groups the evaluations into rows. On page 1 it also builds a header with the average
 * grade, the per-criterion grades and a rounded count. A scroll listener raises currentPage and
 * calls loadEvaluations for further pages, while loadingMore keeps loads from overlapping.
 * currentRequest is the single request kept for cancelling on destroy and for passing along with
 * errors.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.adapter.EvaluationsAdapter;

import com.ifood.webservice.model.restaurant.Evaluation;
import com.ifood.webservice.model.restaurant.EvaluationCriteria;
import com.ifood.webservice.model.restaurant.EvaluationFilter;
import com.ifood.webservice.model.restaurant.EvaluationItem;
import com.ifood.webservice.model.restaurant.Restaurant;
import com.ifood.webservice.request.ServiceCall;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RestaurantEvaluationFragment extends BaseFragment {

	private View contentView;
	ListView listView;
	LinearLayout emptyLayout;
	LinearLayout progressLayout;
	LinearLayout footerLayout;
	/**
	 * The last request issued, replaced by each loadEvaluations call. It is cancelled in onDestroy
	 * and passed along with request errors.
	 */
	ServiceCall currentRequest;
	private Restaurant restaurant;
	/**
	 * Per-criterion averages parsed from the page 1 response. Once the header is built, this holds
	 * the filtered list.
	 */
	List<EvaluationItem> evaluations;
	/**
	 * Rows shown by the adapter. The same list object is handed to EvaluationsAdapter, so
	 * groupEvaluations appends to it and notifyDataSetChanged shows the new rows. It grows across
	 * pages.
	 */
	private List<List<Evaluation>> evaluationGroups = new ArrayList();
	EvaluationsAdapter adapter;
	private AbsListView.OnScrollListener scrollListener = new RestaurantEvaluationScrollListener(
			this);
	/**
	 * Set by the scroll listener before a page load and cleared by the response callback.
	 */
	boolean loadingMore = false;
	/**
	 * 1-based page number sent in the filter. Page 1 decides whether the header, the progress
	 * layout and the empty state are touched.
	 */
	int currentPage = 1;
	/**
	 * Total evaluation count from the page 1 response. It bounds paging through the test
	 * currentPage * 30 < totalCount.
	 */
	int totalCount;
	public boolean loaded = false;

	public RestaurantEvaluationFragment() {
	}

	/**
	 * Builds the list header once page 1 arrives. It needs evaluations and totalCount already set,
	 * and does nothing while the fragment is detached.
	 */
	final void addEvaluationHeader() {
		FragmentActivity fragmentactivity = getActivity();
		if (isAdded() && fragmentactivity != null) {
			View view = LayoutInflater.from(fragmentactivity).inflate(
					R.layout.view_restaurant_evaluation_header, null);
			TextView gradeText = (TextView) view.findViewById(R.id.text_grade);
			RatingBar ratingbar = (RatingBar) view
					.findViewById(R.id.restaurant_evaluation_rating_bar);
			LinearLayout linearlayout = (LinearLayout) view
					.findViewById(R.id.evaluation_criteria_list);
			TextView quantityText = (TextView) view
					.findViewById(R.id.evaluations_quantity);
			Object aobj[] = new Object[1];
			BigDecimal bigdecimal;
			Iterator iterator;
			// Counts are bucketed. For example, 42 shows 42; 347 shows the formatted string with
			// (347 / 100) * 100 = 300; 1000 or more shows a fixed text.
			if (totalCount < 100) {
				quantityText.setText(String.valueOf(totalCount));
			} else if (totalCount >= 100 && totalCount < 1000) {
				aobj = (new Object[1]);
				aobj[0] = Integer.valueOf((totalCount / 100) * 100);
				quantityText.setText(getString(
						R.string.restaurant_evaluation_quantity, aobj));
			} else {
				quantityText
						.setText(R.string.restaurant_evaluation_too_many_itens);
			}
			// The filter also rewrites the passed list in place, and evaluations then points to
			// the new filtered copy.
			evaluations = filterEvaluations(evaluations);
			iterator = evaluations.iterator();
			do {
				if (!iterator.hasNext()) {
					break;
				}
				EvaluationItem evaluationitem = (EvaluationItem) iterator
						.next();
				EvaluationCriteria evaluationcriteria = evaluationitem
						.getEvaluationCriteria();
				// Only criteria whose restaurant flag is Boolean.TRUE get a row; a null flag is
				// skipped.
				if (evaluationcriteria.getRestaurant() == null
						|| !evaluationcriteria.getRestaurant().booleanValue()) {
					continue;
				}
				View view1 = LayoutInflater
						.from(fragmentactivity)
						.inflate(
								R.layout.view_evaluation_criteria_row,
								null);
				((TextView) view1.findViewById(R.id.criteria_title))
						.setText(evaluationitem.getEvaluationCriteria()
								.getTitle());
				RatingBar ratingbar1 = (RatingBar) view1
						.findViewById(R.id.criteria_rating);
				TextView textview2 = (TextView) view1
						.findViewById(R.id.criteria_value);
				ratingbar1.setRating(evaluationitem.getGrade()
						.floatValue());
				// %.1f follows the default locale, so the decimal separator may be a comma.
				textview2.setText(String.format("%.1f",
						new Object[] { evaluationitem.getGrade() }));
				linearlayout.addView(view1);
			} while (true);
			if (restaurant != null && restaurant.getEvaluation() != null) {
				// evaluation is on a 0-100 scale, the rating bar shows 0-5
				bigdecimal = (restaurant.getEvaluation()
						.divide(new BigDecimal(20), 1, BigDecimal.ROUND_HALF_UP));
				// The division keeps one decimal with half-up rounding. For example, 87 / 20 =
				// 4.35 becomes 4.4, which is shown both as text and as the bar rating.
				gradeText.setText(String.format("%.1f",
						new Object[] { Double.valueOf(bigdecimal
								.doubleValue()) }));
				ratingbar.setRating(bigdecimal.floatValue());
			}
			// ListView on older platform releases refuses addHeaderView while an adapter is set.
			// So the adapter is detached, the header added, and then the adapter set back.
			listView.setAdapter(null);
			listView.addHeaderView(view);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Drops items whose criterion title exactly matches one of the two titles below and keeps the
	 * rest in order. Null or empty input returns a new empty list and leaves the input untouched.
	 * Otherwise the input list is cleared and refilled with the kept items.
	 */
	private synchronized List<EvaluationItem> filterEvaluations(
			List<EvaluationItem> list) {
		List filtered;
		Iterator iterator;
		filtered = new ArrayList();
		if (list == null || list.isEmpty()) {
			return filtered;
		}

		for (iterator = list.iterator(); iterator.hasNext();) {
			EvaluationItem evaluationitem = (EvaluationItem) iterator.next();
			if (!evaluationitem.getEvaluationCriteria().getTitle()
					.equals("Atendimento do Call Center")
					&& !evaluationitem.getEvaluationCriteria().getTitle()
							.equals("Avalia\u00E7\u00E3o do Site")) {
				filtered.add(evaluationitem);
			}
		}

		list.clear();
		list.addAll(filtered);
		return filtered;
	}

	/**
	 * Requests page currentPage with 30 items per page, matching the scroll listener's paging
	 * test, asking only for visible evaluations of the current restaurant. restaurant must already
	 * be set. The new request replaces currentRequest before it runs.
	 */
	public void loadEvaluations() {
		long restaurantId = restaurant.getId();
		EvaluationFilter evaluationfilter = new EvaluationFilter();
		evaluationfilter.setPage(currentPage);
		evaluationfilter.setPageSize(30);
		evaluationfilter.setVisible(true);
		evaluationfilter.setSort(1);
		evaluationfilter.setRestaurantId(restaurantId);
		currentRequest = getService().getEvaluations(evaluationfilter);
		currentRequest.setServiceListener(new RestaurantEvaluationRequestCallback(this));
		currentRequest.setResponseListener(new RestaurantEvaluationResponseCallback(this));
		currentRequest.execute();
	}

	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
			Bundle bundle) {
		super.onCreateView(layoutinflater, viewgroup, bundle);
		contentView = layoutinflater.inflate(R.layout.fragment_restaurant_evaluation,
				viewgroup, false);
		progressLayout = (LinearLayout) contentView
				.findViewById(R.id.evaluation_progress);
		progressLayout.setVisibility(View.VISIBLE);
		emptyLayout = (LinearLayout) contentView
				.findViewById(R.id.evaluation_empty);
		// Footer holding a centered spinner, built in code. The request callback attaches it only
		// while a later page loads.
		footerLayout = new LinearLayout(getActivity());
		ProgressBar progressbar = new ProgressBar(getActivity());
		footerLayout
				.setLayoutParams(new android.widget.AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
		footerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		footerLayout.addView(progressbar);
		listView = (ListView) contentView.findViewById(R.id.list);
		listView.setOnScrollListener(scrollListener);
		// The adapter gets evaluationGroups itself, so later grouping needs only
		// notifyDataSetChanged.
		adapter = new EvaluationsAdapter(getActivity(), evaluationGroups);
		listView.setAdapter(adapter);
		// Saved state holds the restaurant written in onSaveInstanceState; on first creation it
		// comes from the activity's intent extra.
		if (bundle != null) {
			restaurant = (Restaurant) bundle.getSerializable("restaurant");
		} else {
			restaurant = (Restaurant) getActivity().getIntent()
					.getSerializableExtra("restaurant");
		}
		// Starts page 1 right away. The result arrives through the two callbacks set in
		// loadEvaluations.
		loadEvaluations();
		return contentView;
	}

	public void onDestroy() {
		super.onDestroy();
		if (currentRequest != null) {
			currentRequest.cancel();
		}
	}

	// evaluations with a comment get their own row, those without one are paired up
	final void groupEvaluations(List<Evaluation> list) {
		// Example: A and B without comments, C with one, then D, E and F without comments give the
		// groups [A,B], [C], [D,E], [F]. Groups carry over between pages, so a lone commentless
		// item may be joined by the first item of the next page.
		Iterator iterator = list.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			Evaluation evaluation = (Evaluation) iterator.next();
			if (evaluation.getComment() == null
					|| "".equals(evaluation.getComment())) {
				List<Evaluation> lastGroup = new ArrayList<Evaluation>();
				if (!evaluationGroups.isEmpty()) {
					lastGroup = evaluationGroups
							.get(-1 + evaluationGroups.size());
				}
				// A commentless evaluation joins the last group only when that group holds exactly
				// one commentless evaluation; otherwise it opens a new group.
				if (lastGroup.isEmpty()
						|| (lastGroup.get(0).getComment() != null && !""
								.equals(lastGroup.get(0)
										.getComment()))
						|| lastGroup.size() != 1) {
					List<Evaluation> newGroup = new ArrayList<Evaluation>();
					newGroup.add(evaluation);
					evaluationGroups.add(newGroup);
					continue;
				}
				lastGroup.add(evaluation);
			} else {
				List<Evaluation> newGroup = new ArrayList<Evaluation>();
				newGroup.add(evaluation);
				evaluationGroups.add(newGroup);
			}
		} while (true);
	}

	/**
	 * Keeps the restaurant so onCreateView can restore it without the intent.
	 */
	public void onSaveInstanceState(Bundle bundle) {
		bundle.putSerializable("restaurant", restaurant);
		super.onSaveInstanceState(bundle);
	}

	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
	}
}
