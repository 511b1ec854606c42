/*
 * Adds fixed spacing around the items of a three-column grid. Every item gets space above and
 * below it, and the outer columns also get space on the side facing the middle column.
 */
package com.alvalix.wao.search;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
  private final int spaceSize;

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    Intrinsics.checkParameterIsNotNull(outRect, "outRect");
    Intrinsics.checkParameterIsNotNull(view, "view");
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    Intrinsics.checkParameterIsNotNull(state, "state");
    int position;
    // A view with no adapter position, such as one that is being removed, gets no offsets.
    if ((position = parent.getChildAdapterPosition(view)) == -1) {
      return;
    } else {
      // Three columns: the middle one gets no horizontal inset.
      int space;
      // For example, position 7 gives 7 % 3 = 1, which is the middle column, so it gets only top
      // and bottom insets.
      switch(position % 3) {
        case 0:
          space = this.spaceSize;
          outRect.set(0, space, space, space);
          break;
        case 1:
          space = this.spaceSize;
          outRect.set(0, space, 0, space);
          break;
        default:
          space = this.spaceSize;
          outRect.set(space, space, 0, space);
      }

    }
  }

  SpacingItemDecoration(int spaceSize) {
    this.spaceSize = spaceSize;
  }
}
