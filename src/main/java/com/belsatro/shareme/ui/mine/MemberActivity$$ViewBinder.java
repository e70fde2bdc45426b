/*
 * Finds the avatar image and the name and level text views of a MemberActivity by id. Each view is
 * cast to its widget type and stored in the matching field, and unbind nulls all three after the
 * base unbind.
 */
package com.belsatro.shareme.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class MemberActivity$$ViewBinder<T extends MemberActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.four_head, "field 'fourHead'");
    // The explicit type argument picks the cast target. A view of another type fails the cast, and
    // the message carries the field name.
    target.fourHead = finder.<ImageView>castView(view, R.id.four_head, "field 'fourHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.<TextView>castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_lever, "field 'tvLever'");
    target.tvLever = finder.<TextView>castView(view, R.id.tv_lever, "field 'tvLever'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.fourHead = null;
    target.tvName = null;
    target.tvLever = null;
  }
}
