/*
 * Binds an Alert's views. The constructor looks up both message text views and the OK button,
 * stores the text views in the Alert's fields and makes a click on OK call OkButton. unbind
 * reverses this and may run only once.
 */
package com.torvirel.concernregistration.Utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torvirel.concernregistration.R;

public class Alert_ViewBinding<T extends Alert> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the OK button's click listener.
   */
  private View view2131361995;

  public Alert_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.messageDetailsTextView = finder.findRequiredViewAsType(source, R.id.messageDetailsTextView, "field 'messageDetailsTextView'", TextView.class);
    target.messageTextView = finder.findRequiredViewAsType(source, R.id.messageTextView, "field 'messageTextView'", TextView.class);
    view = finder.findRequiredView(source, R.id.okButton, "method 'OkButton'");
    view2131361995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OkButton();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, because the last step below clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageDetailsTextView = null;
    target.messageTextView = null;

    view2131361995.setOnClickListener(null);
    view2131361995 = null;

    this.target = null;
  }
}
