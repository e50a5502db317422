package br.com.solvovia.ifood.presentation.view;

import android.view.View;

class PinnedSectionItem {

  public View view;
  /**
   * The adapter position of the pinned row.
   */
  public int position;
}
