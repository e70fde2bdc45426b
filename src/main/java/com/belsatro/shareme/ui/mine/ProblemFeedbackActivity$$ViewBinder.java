/*
 * Connects ProblemFeedbackActivity's views to its fields and click handlers. bind looks up each
 * required view by id and casts it into the matching field. It also routes clicks on the six
 * question labels and on btn to the activity's onViewClicked methods. unbind clears the same eight
 * fields after the base class has cleared its own, so bind must run before any field is used.
 */
package com.belsatro.shareme.ui.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class ProblemFeedbackActivity$$ViewBinder<T extends ProblemFeedbackActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base class binds its own views first, so the fields it owns are ready before this
    // subclass assigns its own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from source, so a layout missing one of these
    // views stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.et_suggest, "field 'etSuggest'");
    target.etSuggest = finder.castView(view, R.id.et_suggest, "field 'etSuggest'");
    view = finder.findRequiredView(source, R.id.q_1, "field 'q1' and method 'onViewClicked'");
    target.q1 = finder.castView(view, R.id.q_1, "field 'q1'");
    // Each DebouncingOnClickListener drops rapid repeat clicks and then passes the clicked view
    // on, which lets one handler tell q1 to q6 apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.q_2, "field 'q2' and method 'onViewClicked'");
    target.q2 = finder.castView(view, R.id.q_2, "field 'q2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.q_3, "field 'q3' and method 'onViewClicked'");
    target.q3 = finder.castView(view, R.id.q_3, "field 'q3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.q_4, "field 'q4' and method 'onViewClicked'");
    target.q4 = finder.castView(view, R.id.q_4, "field 'q4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.q_5, "field 'q5' and method 'onViewClicked'");
    target.q5 = finder.castView(view, R.id.q_5, "field 'q5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.q_6, "field 'q6' and method 'onViewClicked'");
    target.q6 = finder.castView(view, R.id.q_6, "field 'q6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn, "method 'onViewClicked' and method 'onViewClicked'");
    // btn has no field. Its click first runs the no-argument onViewClicked, which submits the
    // feedback, and then onViewClicked(View), whose btn case does nothing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Only the fields are nulled; the click listeners set in bind stay attached to the views.
    target.mRecyclerView = null;
    target.etSuggest = null;
    target.q1 = null;
    target.q2 = null;
    target.q3 = null;
    target.q4 = null;
    target.q5 = null;
    target.q6 = null;
  }
}
