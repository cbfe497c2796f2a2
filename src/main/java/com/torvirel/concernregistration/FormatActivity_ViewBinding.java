/*
 * Connects a FormatActivity to its layout for ButterKnife. The constructor looks up each required
 * view in source through the Finder, stores it in the target's fields, and routes clicks on five
 * views to the target's prev, next, close, submit and save methods. The clicked views are also
 * kept in this object's own fields so that unbind can detach their listeners later. unbind clears
 * the target's fields, then the listeners, then this.target, so it can run only once per binding.
 */
package com.torvirel.concernregistration;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Generic in T so the same binding also serves subclasses of FormatActivity; target stays non-null
 * from construction until unbind.
 */
public class FormatActivity_ViewBinding<T extends FormatActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener; it is the same widget that target.prev holds.
   */
  private View viewPrev;

  private View viewNext;

  private View viewClose;

  /**
   * submit and save are bound by method only, so viewSubmit and viewSave are the only references
   * kept to those two views.
   */
  private View viewSubmit;

  private View viewSave;

  @UiThread
  public FormatActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup fails with the given description when the layout lacks the id, or, in the
    // typed form, when the view is of another class. A layout change therefore breaks binding at
    // once instead of leaving a null field.
    target.attribution = finder.findRequiredViewAsType(source, R.id.attribution, "field 'attribution'", AutoCompleteTextView.class);
    target.sqa = finder.findRequiredViewAsType(source, R.id.sqa, "field 'sqa'", AutoCompleteTextView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.concernName, "field 'title'", TextView.class);
    // The view is found once, then cast for the field and given the listener, so the field and the
    // listener point at the same widget.
    view = finder.findRequiredView(source, R.id.prev, "field 'prev' and method 'prev'");
    target.prev = finder.castView(view, R.id.prev, "field 'prev'", Button.class);
    viewPrev = view;
    // The debouncing listener ignores clicks while its shared guard is off after an accepted
    // click, so a double tap calls target.prev() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.prev();
      }
    });
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'next'");
    target.next = finder.castView(view, R.id.next, "field 'next'", Button.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'close'");
    target.close = finder.castView(view, R.id.close, "field 'close'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // The Java field names differ from their ids, for example whatIsWrong is bound to R.id.w1, so
    // renaming an id must be matched here.
    target.howItHappend = finder.findRequiredViewAsType(source, R.id.h6, "field 'howItHappend'", AutoCompleteTextView.class);
    target.whichAreaAffect = finder.findRequiredViewAsType(source, R.id.w5, "field 'whichAreaAffect'", AutoCompleteTextView.class);
    target.whoNoticedIt = finder.findRequiredViewAsType(source, R.id.w4, "field 'whoNoticedIt'", AutoCompleteTextView.class);
    target.whereItNoticed = finder.findRequiredViewAsType(source, R.id.w3, "field 'whereItNoticed'", AutoCompleteTextView.class);
    target.whenItNotice = finder.findRequiredViewAsType(source, R.id.w2, "field 'whenItNotice'", AutoCompleteTextView.class);
    target.whatIsWrong = finder.findRequiredViewAsType(source, R.id.w1, "field 'whatIsWrong'", AutoCompleteTextView.class);
    target.severityView = finder.findRequiredViewAsType(source, R.id.severity, "field 'severityView'", AutoCompleteTextView.class);
    target.concernDesView = finder.findRequiredViewAsType(source, R.id.concernDesc, "field 'concernDesView'", AutoCompleteTextView.class);
    target.icaMandM = finder.findRequiredViewAsType(source, R.id.ica, "field 'icaMandM'", AutoCompleteTextView.class);
    target.acceptance = finder.findRequiredViewAsType(source, R.id.acceptance, "field 'acceptance'", TextInputLayout.class);
    view = finder.findRequiredView(source, R.id.submit, "method 'submit'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.save, "method 'save'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // this.target is null only after an earlier unbind, so a repeat call fails instead of acting
    // on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.attribution = null;
    target.sqa = null;
    target.title = null;
    target.prev = null;
    target.next = null;
    target.close = null;
    target.howItHappend = null;
    target.whichAreaAffect = null;
    target.whoNoticedIt = null;
    target.whereItNoticed = null;
    target.whenItNotice = null;
    target.whatIsWrong = null;
    target.severityView = null;
    target.concernDesView = null;
    target.icaMandM = null;
    target.acceptance = null;

    // The anonymous listeners capture target, so removing them from the kept views drops those
    // references to the activity.
    viewPrev.setOnClickListener(null);
    viewPrev = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewSave.setOnClickListener(null);
    viewSave = null;

    // Cleared last, after every use of target above, which marks this binding as finished.
    this.target = null;
  }
}
