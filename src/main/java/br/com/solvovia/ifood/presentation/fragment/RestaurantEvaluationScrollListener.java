package br.com.solvovia.ifood.presentation.fragment;

import android.widget.AbsListView;

/**
 * Starts the next evaluation page once the list is scrolled past a threshold.
 */
class RestaurantEvaluationScrollListener implements android.widget.AbsListView.OnScrollListener {
    final RestaurantEvaluationFragment fragment;

    RestaurantEvaluationScrollListener(RestaurantEvaluationFragment restaurantevaluationfragment) {
        fragment = restaurantevaluationfragment;
    }

    public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Before the first response totalCount is 0, so the check stops before evaluations is
        // read. With page 2 and 75 in total, 60 < 75 and page 3 loads.
        if(!fragment.loadingMore && fragment.currentPage * 30 < fragment.totalCount && fragment.evaluations.size() / 2 <= firstVisibleItem)
        {
            // The request callback's onStart shows the footer. Set before the request so further
            // scroll events don't start a second load. The response callback clears it.
            fragment.loadingMore = true;
            fragment.currentPage = 1 + fragment.currentPage;
            fragment.loadEvaluations();
        }
    }

    public void onScrollStateChanged(AbsListView abslistview, int i) {
    }
}
