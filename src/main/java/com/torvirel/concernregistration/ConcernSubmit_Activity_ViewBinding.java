/*
 * Links ConcernSubmit_Activity to its layout: the constructor finds the back view, stores it in
 * the target and in a private field, and routes its clicks to target.back(). unbind undoes these
 * steps and may run only once.
 */
package com.torvirel.concernregistration;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class ConcernSubmit_Activity_ViewBinding<T extends ConcernSubmit_Activity> implements Unbinder {
  protected T target;

  private View view2131361846;

  @UiThread
  public ConcernSubmit_Activity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the layout has no back view.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131361846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;

    view2131361846.setOnClickListener(null);
    view2131361846 = null;

    this.target = null;
  }
}
