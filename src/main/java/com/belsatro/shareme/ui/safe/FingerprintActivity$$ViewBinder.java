/*
 * Binds the password link and the status text of FingerprintActivity. A click on the link calls
 * onViewClicked with no argument, through a debouncing listener. Both fields are cleared in
 * unbind.
 */
package com.belsatro.shareme.ui.safe;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class FingerprintActivity$$ViewBinder<T extends FingerprintActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The same view fills the usePsd field and receives the click listener, so one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.use_psd, "field 'usePsd' and method 'onViewClicked'");
    target.usePsd = finder.castView(view, R.id.use_psd, "field 'usePsd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {
        target.onViewClicked();
      }
    });
    // A null mResultInfo after unbind is what the activity's handler checks for before it updates
    // the text.
    view = finder.findRequiredView(source, R.id.fingerprint_status, "field 'mResultInfo'");
    target.mResultInfo = finder.castView(view, R.id.fingerprint_status, "field 'mResultInfo'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.usePsd = null;
    target.mResultInfo = null;
  }
}
