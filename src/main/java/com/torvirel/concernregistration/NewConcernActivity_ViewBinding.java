/*
 * Binds a NewConcernActivity to its layout for ButterKnife. The constructor finds each required
 * view through the Finder, fills the target's fields, and sends clicks on next, close, save and
 * submit to the matching target methods. prev is only stored as a field here; this class attaches
 * no listener to it. The four clicked views are kept in private fields so that unbind can remove
 * their listeners. unbind then clears the target's fields and finally this.target, which makes it
 * a one-time call.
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

/**
 * Generic in T so subclasses of NewConcernActivity can reuse the binding; target is non-null from
 * construction until unbind.
 */
public class NewConcernActivity_ViewBinding<T extends NewConcernActivity> implements Unbinder {
  protected T target;

  /**
   * Only views that got a listener are kept in fields like this one, and each is needed only for
   * detaching in unbind.
   */
  private View viewNext;

  private View viewClose;

  private View viewSave;

  private View viewSubmit;

  @UiThread
  public NewConcernActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // One lookup serves both the next field and its listener, so they share the widget.
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'next'");
    target.next = finder.castView(view, R.id.next, "field 'next'", Button.class);
    viewNext = view;
    // The debouncing listener drops a second click until its shared guard is turned back on, so a
    // double tap calls next() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // The typed lookup fails with its description when R.id.prev is missing or is not a Button,
    // which stops the bind at once.
    target.prev = finder.findRequiredViewAsType(source, R.id.prev, "field 'prev'", Button.class);
    target.platformView = finder.findRequiredViewAsType(source, R.id.platform, "field 'platformView'", AutoCompleteTextView.class);
    target.sourcestageView = finder.findRequiredViewAsType(source, R.id.source, "field 'sourcestageView'", AutoCompleteTextView.class);
    target.commodityView = finder.findRequiredViewAsType(source, R.id.commodity, "field 'commodityView'", AutoCompleteTextView.class);
    target.businessView = finder.findRequiredViewAsType(source, R.id.buz_div, "field 'businessView'", AutoCompleteTextView.class);
    target.plantView = finder.findRequiredViewAsType(source, R.id.plant, "field 'plantView'", AutoCompleteTextView.class);
    target.vendorCodeView = finder.findRequiredViewAsType(source, R.id.vendor_code, "field 'vendorCodeView'", AutoCompleteTextView.class);
    target.vendorDescription = finder.findRequiredViewAsType(source, R.id.vendor_desc, "field 'vendorDescription'", AutoCompleteTextView.class);
    target.modelVarient = finder.findRequiredViewAsType(source, R.id.model_var, "field 'modelVarient'", AutoCompleteTextView.class);
    target.partNumber = finder.findRequiredViewAsType(source, R.id.part_num, "field 'partNumber'", AutoCompleteTextView.class);
    target.partDescription = finder.findRequiredViewAsType(source, R.id.part_desc, "field 'partDescription'", AutoCompleteTextView.class);
    target.defectiveQty = finder.findRequiredViewAsType(source, R.id.defect_qty, "field 'defectiveQty'", AutoCompleteTextView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'title'", TextView.class);
    // The close field and its listener are bound to R.id.ic_clear, so a layout must keep that id
    // for close() to be reachable.
    view = finder.findRequiredView(source, R.id.ic_clear, "field 'close' and method 'close'");
    target.close = finder.castView(view, R.id.ic_clear, "field 'close'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // save and submit have no target fields, so viewSave and viewSubmit are the only references
    // kept to these views.
    view = finder.findRequiredView(source, R.id.save, "method 'save'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "method 'submit'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // this.target is null only after an earlier unbind, so a repeat call throws instead of
    // dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.next = null;
    target.prev = null;
    target.platformView = null;
    target.sourcestageView = null;
    target.commodityView = null;
    target.businessView = null;
    target.plantView = null;
    target.vendorCodeView = null;
    target.vendorDescription = null;
    target.modelVarient = null;
    target.partNumber = null;
    target.partDescription = null;
    target.defectiveQty = null;
    target.title = null;
    target.close = null;

    // Removing the listeners drops the anonymous classes that captured target, along with this
    // object's own hold on the views.
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    this.target = null;
  }
}
