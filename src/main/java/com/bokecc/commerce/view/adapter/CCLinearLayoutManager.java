/*
 * Wraps LinearLayoutManager so that an exception thrown while laying out children is printed
 * rather than propagated, and so that predictive item animations are turned off; the constructors
 * only forward to the matching superclass constructors.
 */
package com.bokecc.commerce.view.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class CCLinearLayoutManager extends LinearLayoutManager {
  public static ChangeQuickRedirect changeQuickRedirect;

  public CCLinearLayoutManager(Context context) {
    super(context);
  }

  public CCLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  public CCLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public boolean supportsPredictiveItemAnimations() {
    // Returning false tells RecyclerView not to run predictive item animations, so it asks for no
    // pre-layout pass for them.
    return false;
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    // If PatchProxy.proxy reports isSupported, the method returns without laying out any children.
    if (PatchProxy.proxy(new Object[]{recycler, state}, this, changeQuickRedirect, false, 96, new Class[]{RecyclerView.Recycler.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
      return;
    }
    // Exceptions during layout are logged instead of crashing
    try {
      super.onLayoutChildren(recycler, state);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
