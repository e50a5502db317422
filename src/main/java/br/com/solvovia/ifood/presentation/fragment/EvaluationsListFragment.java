/*
 * Lists orders still waiting for an evaluation and opens the evaluation screen for the one tapped.
 * onCreate builds the shared orders list and adapter and starts the request at once, before any
 * views exist. EvaluationsSuccessHandler and EvaluationsErrorListener then handle the answer
 * asynchronously. Because that answer can arrive before or after onCreateView, the orders list and
 * the emptyState flag carry the outcome, and onCreateView replays it on the freshly inflated
 * views. A finished evaluation returns through onActivityResult and asks the tab activity to
 * refresh.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.BaseActivity;
import br.com.solvovia.ifood.presentation.EvaluationOrderActivity;
import br.com.solvovia.ifood.presentation.EvaluationTabActivity;
import br.com.solvovia.ifood.presentation.adapter.PendingEvaluationsAdapter;

import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.order.OrderFilter;
import com.ifood.webservice.model.order.StatusOrder;
import com.ifood.webservice.request.ServiceCall;

import java.util.ArrayList;
import java.util.List;

public class EvaluationsListFragment extends BaseFragment {

	ListView evaluationsList;
	ProgressBar progressBar;
	PendingEvaluationsAdapter adapter;
  /**
   * The same list object is given to the adapter. EvaluationsSuccessHandler clears and refills it
   * in place, then notifies the adapter.
   */
  List<Order> orders;

  LinearLayout emptyLayout;
  TextView emptyText;
  /**
   * Set to true by EvaluationsSuccessHandler when the request returns no orders, so onCreateView
   * can still show the empty message if the views did not exist yet.
   */
  Boolean emptyState = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    orders = new ArrayList<Order>();

    // Created here rather than in onCreateView because loadOrders runs right after, and its
    // success handler touches both orders and adapter.
    adapter = new PendingEvaluationsAdapter(getActivity(), orders);

    loadOrders();
  }

  /**
   * Requests unevaluated orders from the last 180 days, excluding status code CAN and requiring
   * status code CON. Errors go to EvaluationsErrorListener and responses to
   * EvaluationsSuccessHandler.
   */
  public void loadOrders() {
    OrderFilter filter = new OrderFilter();
    filter.setDaysQty(180);
    filter.setEvaluated(false);

    List<StatusOrder> forbiddenStatus = new ArrayList<StatusOrder>();
    StatusOrder cancel = new StatusOrder();
    cancel.setCode("CAN");
    forbiddenStatus.add(cancel);
    filter.setForbiddenStatus(forbiddenStatus);
    List<StatusOrder> requiredStatus = new ArrayList<StatusOrder>();
    StatusOrder confirm = new StatusOrder();
    confirm.setCode("CON");
    requiredStatus.add(confirm);
    filter.setRequiredStatus(requiredStatus);

    // Casts getActivity to BaseActivity, so the fragment must be hosted by one; called from
    // onCreate, it is already attached.
    ServiceCall ordersRequest = ((BaseActivity) getActivity()).getWebService().listOrders(filter);
    ordersRequest.setServiceListener(new EvaluationsErrorListener(this, ordersRequest));
    ordersRequest.setResponseListener(new EvaluationsSuccessHandler(this));
    ordersRequest.execute();
  }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View evaluationFragmentView = inflater.inflate(R.layout.fragment_evaluations_list, container, false);

		progressBar = (ProgressBar) evaluationFragmentView.findViewById(R.id.progressBar);
		evaluationsList = (ListView) evaluationFragmentView.findViewById(R.id.to_evaluate_list);
		emptyLayout = (LinearLayout) evaluationFragmentView.findViewById(R.id.no_evaluations);
        emptyText = (TextView) evaluationFragmentView.findViewById(R.id.no_eval_text);
        // Replays an empty result that arrived before these views were created.
        if(emptyState){
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.pending_evaluation_no_pending_orders);
        }
        // Orders that arrived before the views were created leave no spinner.
        if (emptyState || !orders.isEmpty()) {
            progressBar.setVisibility(View.GONE);
        }

		evaluationsList.setAdapter(adapter);
		evaluationsList.setOnItemClickListener(new EvaluationItemClickListener(this));

		return evaluationFragmentView;
	}
	
	/**
	 * Started from the fragment with code 7, so the result comes back to this fragment's
	 * onActivityResult.
	 */
	final void openEvaluation(Order order){
    Intent openEvaluation = new Intent(getActivity(), EvaluationOrderActivity.class);
    openEvaluation.putExtra("order", order);

    startActivityForResult(openEvaluation, 7);
	}

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

    // Only a successful return from openEvaluation triggers a refresh, and the cast requires the
    // host to be an EvaluationTabActivity.
    if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
      ((EvaluationTabActivity)getActivity()).refreshFragments();
    }
  }

    @Override public void onStart() {
        super.onStart();
        TrackingManager.trackScreen(getActivity(),  "HistoricoPedidos");

    }
}
