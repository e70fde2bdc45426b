/*
 * Casts the img view to a SubsamplingScaleImageView into imageView after the base binding and
 * clears it on unbind; a missing or differently typed view fails at bind.
 */
package com.belsatro.shareme.ui.home.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseFragment$$ViewBinder;

public class GoodsDetailFragment$$ViewBinder<T extends GoodsDetailFragment> extends BaseFragment$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.img, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.imageView = null;
  }
}
