/*
 * Gives ButterKnife a factory: bind creates a NewConcernActivity_ViewBinding for the target and
 * returns it as the Unbinder.
 */
package com.torvirel.concernregistration;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewConcernActivity_ViewBinder implements ViewBinder<NewConcernActivity> {
  @Override public Unbinder bind(Finder finder, NewConcernActivity target, Object source) {
    return new NewConcernActivity_ViewBinding<>(target, finder, source);
  }
}
