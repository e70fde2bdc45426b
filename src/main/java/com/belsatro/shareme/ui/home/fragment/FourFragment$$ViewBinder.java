/*
 * Fills a FourFragment's view fields from its layout and sends clicks on the avatar and on every
 * menu row to the fragment's single onViewClicked(View) handler. bind runs the BaseFragment
 * binding first, then looks up each id in source through the finder. It casts the nine views the
 * fragment keeps to their field types and attaches a listener to each clickable one. unbind clears
 * those same nine fields after the base unbind, so bind must have run before the fragment reads
 * any of them.
 */
package com.belsatro.shareme.ui.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseFragment$$ViewBinder;

/**
 * The type parameter lets this binder fill any FourFragment subtype, with the base binder typed
 * the same way so both halves write into one target.
 */
public class FourFragment$$ViewBinder<T extends FourFragment> extends BaseFragment$$ViewBinder<T> {

  /**
   * Each findRequiredView call carries a description string naming the field or method, which is
   * used in the error when that id is missing from source, so a layout lacking any listed id fails
   * here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base fields are bound first, so everything BaseFragment sets up is in place before the
    // fragment-specific views are added.
    super.bind(finder, target, source);

    // One local is reused for every lookup; it only matters where a listener is attached after the
    // lookup.
    View view;
    // four_head is both a field and a click target, so it is looked up once and the same view is
    // used for the cast and the listener; the description names both uses.
    view = finder.findRequiredView(source, R.id.four_head, "field 'fourHead' and method 'onViewClicked'");
    target.fourHead = finder.castView(view, R.id.four_head, "field 'fourHead'");
    // DebouncingOnClickListener drops a click that arrives before the previously accepted click
    // has been released on the main thread, so a quick double tap runs the handler once instead of
    // opening two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // Every listener passes the clicked view itself, so the fragment tells the rows apart by
        // switching on view.getId().
        target.onViewClicked(v);
      }
    });
    // castView turns the found View into the field's declared type, here TextView; a layout that
    // uses another widget type for this id fails at this point, with the description in the
    // message.
    target.fourName = finder.castView(finder.findRequiredView(source, R.id.four_name, "field 'fourName'"), R.id.four_name, "field 'fourName'");
    target.fourLever = finder.castView(finder.findRequiredView(source, R.id.four_lever, "field 'fourLever'"), R.id.four_lever, "field 'fourLever'");
    target.fourAddress = finder.castView(finder.findRequiredView(source, R.id.four_address, "field 'fourAddress'"), R.id.four_address, "field 'fourAddress'");
    // The four order badges are bound as fields because the fragment rewrites their text and
    // visibility whenever order counts arrive.
    target.fourTvWaitPay = finder.castView(finder.findRequiredView(source, R.id.four_tv_wait_pay, "field 'fourTvWaitPay'"), R.id.four_tv_wait_pay, "field 'fourTvWaitPay'");
    target.fourTvWaitShipments = finder.castView(finder.findRequiredView(source, R.id.four_tv_wait_shipments, "field 'fourTvWaitShipments'"), R.id.four_tv_wait_shipments, "field 'fourTvWaitShipments'");
    target.fourTvWaitReceive = finder.castView(finder.findRequiredView(source, R.id.four_tv_wait_receive, "field 'fourTvWaitReceive'"), R.id.four_tv_wait_receive, "field 'fourTvWaitReceive'");
    target.fourTvWaitEvaluate = finder.castView(finder.findRequiredView(source, R.id.four_tv_wait_evaluate, "field 'fourTvWaitEvaluate'"), R.id.four_tv_wait_evaluate, "field 'fourTvWaitEvaluate'");
    // tvAngentApply is kept as a field because its text is switched between two agent labels after
    // user info loads.
    target.tvAngentApply = finder.castView(finder.findRequiredView(source, R.id.tv_angent_apply, "field 'tvAngentApply'"), R.id.tv_angent_apply, "field 'tvAngentApply'");
    // From here on the rows are only click targets: no field is kept, and the description names
    // just the handler.
    view = finder.findRequiredView(source, R.id.four_ll_msg, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.four_ll_attention_brand, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.four_ll_wait_pay, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.four_ll_wait_shipments, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.four_ll_wait_receive, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.four_ll_wait_evaluate, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.four_ll_all_order, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.four_ll_aftersafe, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.four_ll_my_love, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.four_ll_footprint, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.four_ll_real_name, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.four_ll_get_address, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.four_ll_set, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.four_ll_vip, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.four_ll_allpy, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These last three ids lack the four_ prefix but are routed to the same handler as the rest.
    view = finder.findRequiredView(source, R.id.ll_Official, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_service, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_about_us, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the fields set in bind are nulled; the listeners stay attached to the views and are
   * dropped together with them.
   */
  @Override public void unbind(T target) {
    // The base unbind runs first, mirroring bind, which ran the base binding before its own.
    super.unbind(target);

    target.fourHead = null;
    target.fourName = null;
    target.fourLever = null;
    target.fourAddress = null;
    target.fourTvWaitPay = null;
    target.fourTvWaitShipments = null;
    target.fourTvWaitReceive = null;
    target.fourTvWaitEvaluate = null;
    target.tvAngentApply = null;
  }
}
