/*
 * List adapter that also reports which item view types are pinned as section headers.
 */
package br.com.solvovia.ifood.presentation.view;

import android.widget.ListAdapter;

public interface PinnedSectionAdapter extends ListAdapter {

  boolean isItemViewTypePinned(int viewType);
}
