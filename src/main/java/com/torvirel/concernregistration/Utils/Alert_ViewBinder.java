/*
 * Gives ButterKnife a factory that binds an Alert by building an Alert_ViewBinding over the given
 * source.
 */
package com.torvirel.concernregistration.Utils;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Alert_ViewBinder implements ViewBinder<Alert> {
  @Override public Unbinder bind(Finder finder, Alert target, Object source) {
    return new Alert_ViewBinding<>(target, finder, source);
  }
}
