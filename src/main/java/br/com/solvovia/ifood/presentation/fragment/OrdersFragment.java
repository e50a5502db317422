/*
 * onCreate starts the evaluated-orders request before any view exists; failures go to
 * FragmentErrorListener and answers to OrdersSuccessHandler. The adapter is built over the
 * fragment's own orders list, and showOrders only records whether an answer was empty.
 * onCreateView may run before or after that answer, and it reads emptyState and orders to decide
 * whether to show the empty layout and hide the spinner.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.BaseActivity;
import br.com.solvovia.ifood.presentation.adapter.EvaluatedOrdersAdapter;

import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.order.OrderFilter;
import com.ifood.webservice.request.ServiceCall;

import java.util.ArrayList;
import java.util.List;

/**
 * The evaluated tab: the user's orders of the last 180 days that have an evaluation; a tap opens
 * the evaluation.
 */
public class OrdersFragment extends BaseFragment {

    ListView ordersList;
    ProgressBar progressBar;
    EvaluatedOrdersAdapter adapter;
    List<Order> orders;

    LinearLayout emptyLayout;
    TextView emptyText;
    Boolean emptyState = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orders = new ArrayList<Order>();
        adapter = new EvaluatedOrdersAdapter(getActivity(), orders);
        refreshOrders();
    }

    public void refreshOrders() {
        OrderFilter filter = new OrderFilter();
        filter.setDaysQty(180);
        filter.setEvaluated(true);

        // The host activity must be a BaseActivity, or this cast throws. Calling refreshOrders
        // again repeats the request with the same filter.
        ServiceCall ordersRequest = ((BaseActivity) getActivity()).getWebService().listOrders(filter);
        ordersRequest.setServiceListener(new FragmentErrorListener(this, ordersRequest));
        ordersRequest.setResponseListener(new OrdersSuccessHandler(this));
        ordersRequest.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evaluations_list, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        ordersList = (ListView) view.findViewById(R.id.to_evaluate_list);
        emptyLayout = (LinearLayout) view.findViewById(R.id.no_evaluations);
        emptyText = (TextView) view.findViewById(R.id.no_eval_text);
        emptyText.setText(R.string.pending_evaluation_no_evaluations);
        // This method only ever shows the empty layout; it never hides it.
        if (emptyState) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        // Orders that arrived before the views were created leave no spinner.
        if (emptyState || !orders.isEmpty()) {
            progressBar.setVisibility(View.GONE);
        }

        ordersList.setAdapter(adapter);
        ordersList.setOnItemClickListener(new EvaluatedOrderClickListener(this));

        return view;
    }

    /**
     * Records whether the last answer was empty, for views created after it.
     */
    void showOrders(List<Order> orders) {
        // The parameter shadows the orders field, which stays unchanged here; only the empty flag
        // is kept.
        emptyState = orders.isEmpty();
    }
}
