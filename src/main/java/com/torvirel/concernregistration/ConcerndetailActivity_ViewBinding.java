/*
 * Links ConcerndetailActivity to its layout in one constructor pass. Five views (back, edit,
 * submit, approve, reject) are bound as target fields and as click sources, and each is kept in
 * its own private field so unbind can detach its listener. Six more views are only looked up and
 * assigned. unbind nulls every target field, removes the five listeners and drops the target, and
 * it throws if run a second time.
 */
package com.torvirel.concernregistration;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.google.android.material.textfield.TextInputLayout;

public class ConcerndetailActivity_ViewBinding<T extends ConcerndetailActivity> implements Unbinder {
  protected T target;

  private View view2131361846;

  private View view2131361899;

  private View view2131362073;

  private View view2131362080;

  private View view2131362081;

  @UiThread
  public ConcerndetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup fails with its quoted description if the layout lacks that id, so every
    // id used here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131361846 = view;
    // The debouncing listener ignores further clicks until its posted re-enable runs, so a rapid
    // double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The local view is reused for each lookup; the private fields keep each clickable view for
    // unbind.
    view = finder.findRequiredView(source, R.id.edit, "field 'edit' and method 'edit'");
    target.edit = finder.castView(view, R.id.edit, "field 'edit'", ImageView.class);
    view2131361899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    // submit is cast to ImageView, while approve and reject below are cast to Button; the view
    // under each id must be of the class named in its cast, or castView fails.
    target.submit = finder.castView(view, R.id.submit, "field 'submit'", ImageView.class);
    view2131362073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.task_approve, "field 'approve' and method 'approve'");
    target.approve = finder.castView(view, R.id.task_approve, "field 'approve'", Button.class);
    view2131362080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.approve();
      }
    });
    view = finder.findRequiredView(source, R.id.task_reject, "field 'reject' and method 'reject'");
    target.reject = finder.castView(view, R.id.task_reject, "field 'reject'", Button.class);
    view2131362081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reject();
      }
    });
    // These six views get no listener, so unbind only nulls their fields.
    target.approverli = finder.findRequiredViewAsType(source, R.id.approverlist, "field 'approverli'", AutoCompleteTextView.class);
    target.attribution = finder.findRequiredViewAsType(source, R.id.attributionlist, "field 'attribution'", AutoCompleteTextView.class);
    target.approverBox = finder.findRequiredViewAsType(source, R.id.textInputLayoutapprover, "field 'approverBox'", TextInputLayout.class);
    target.attributionBox = finder.findRequiredViewAsType(source, R.id.textInputLayoutAttribution, "field 'attributionBox'", TextInputLayout.class);
    target.esqaText = finder.findRequiredViewAsType(source, R.id.esqa, "field 'esqaText'", AutoCompleteTextView.class);
    target.esqaLayout = finder.findRequiredViewAsType(source, R.id.textInputLayoutesqa, "field 'esqaLayout'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because this.target is cleared at the end, a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.edit = null;
    target.submit = null;
    target.approve = null;
    target.reject = null;
    target.approverli = null;
    target.attribution = null;
    target.approverBox = null;
    target.attributionBox = null;
    target.esqaText = null;
    target.esqaLayout = null;

    // Removing the listeners stops the views from calling into the activity after unbind.
    view2131361846.setOnClickListener(null);
    view2131361846 = null;
    view2131361899.setOnClickListener(null);
    view2131361899 = null;
    view2131362073.setOnClickListener(null);
    view2131362073 = null;
    view2131362080.setOnClickListener(null);
    view2131362080 = null;
    view2131362081.setOnClickListener(null);
    view2131362081 = null;

    this.target = null;
  }
}
