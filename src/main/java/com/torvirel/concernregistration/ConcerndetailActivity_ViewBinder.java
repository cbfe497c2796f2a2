/*
 * Gives ButterKnife a ConcerndetailActivity_ViewBinding for the target; the returned Unbinder
 * later clears the eleven views and five listeners that binding set.
 */
package com.torvirel.concernregistration;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConcerndetailActivity_ViewBinder implements ViewBinder<ConcerndetailActivity> {
  @Override public Unbinder bind(Finder finder, ConcerndetailActivity target, Object source) {
    return new ConcerndetailActivity_ViewBinding<>(target, finder, source);
  }
}
