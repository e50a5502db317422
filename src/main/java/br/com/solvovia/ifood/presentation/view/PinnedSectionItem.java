package br.com.solvovia.ifood.presentation.view;

import android.view.View;

class PinnedSectionItem {

  public View view;
  /**
   * Holds the adapter position of the pinned row, not a view type.
   */
  public int type;
}
