/*
 * Gives ButterKnife a ConcernSubmit_Activity_ViewBinding for the target; the returned Unbinder
 * later clears what that binding set.
 */
package com.torvirel.concernregistration;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConcernSubmit_Activity_ViewBinder implements ViewBinder<ConcernSubmit_Activity> {
  @Override public Unbinder bind(Finder finder, ConcernSubmit_Activity target, Object source) {
    return new ConcernSubmit_Activity_ViewBinding<>(target, finder, source);
  }
}
