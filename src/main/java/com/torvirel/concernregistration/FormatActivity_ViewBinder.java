/*
 * Binds FormatActivity by returning a new FormatActivity_ViewBinding built from the target, finder
 * and source, handed back as the Unbinder.
 */
package com.torvirel.concernregistration;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FormatActivity_ViewBinder implements ViewBinder<FormatActivity> {
  @Override public Unbinder bind(Finder finder, FormatActivity target, Object source) {
    return new FormatActivity_ViewBinding<>(target, finder, source);
  }
}
