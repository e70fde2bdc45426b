/*
 * Connects RealNameActivity's ten form views to its fields. bind looks up each required view by id
 * and casts it into its field. The address text, the three card images and btn send their clicks
 * to onViewClicked(View). unbind nulls the same ten fields after the base class has run its own
 * unbind.
 */
package com.belsatro.shareme.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class RealNameActivity$$ViewBinder<T extends RealNameActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base views are bound before this class's fields.
    super.bind(finder, target, source);

    View view;
    // Each required lookup throws when the id is missing from source, so a layout lacking one of
    // these views fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.et_idcard_name, "field 'etIdcardName'");
    target.etIdcardName = finder.castView(view, R.id.et_idcard_name, "field 'etIdcardName'");
    view = finder.findRequiredView(source, R.id.tv_idcard_address, "field 'tvIdcardAddress' and method 'onViewClicked'");
    target.tvIdcardAddress = finder.castView(view, R.id.tv_idcard_address, "field 'tvIdcardAddress'");
    // The debouncing listener drops rapid repeat taps, then forwards the view so the activity can
    // switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_idcard_idnum, "field 'etIdcardIdnum'");
    target.etIdcardIdnum = finder.castView(view, R.id.et_idcard_idnum, "field 'etIdcardIdnum'");
    // The front and back ID card images are clickable, so tapping one opens the photo picker for
    // that side.
    view = finder.findRequiredView(source, R.id.img_idcard_z, "field 'imgIdcardZ' and method 'onViewClicked'");
    target.imgIdcardZ = finder.castView(view, R.id.img_idcard_z, "field 'imgIdcardZ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_idcard_f, "field 'imgIdcardF' and method 'onViewClicked'");
    target.imgIdcardF = finder.castView(view, R.id.img_idcard_f, "field 'imgIdcardF'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_bank_card_name, "field 'etBankCardName'");
    target.etBankCardName = finder.castView(view, R.id.et_bank_card_name, "field 'etBankCardName'");
    view = finder.findRequiredView(source, R.id.et_bank_card_phone, "field 'etBankCardPhone'");
    target.etBankCardPhone = finder.castView(view, R.id.et_bank_card_phone, "field 'etBankCardPhone'");
    view = finder.findRequiredView(source, R.id.et_bank_card_idnum, "field 'etBankCardIdnum'");
    target.etBankCardIdnum = finder.castView(view, R.id.et_bank_card_idnum, "field 'etBankCardIdnum'");
    view = finder.findRequiredView(source, R.id.et_bank_card_num, "field 'etBankCardNum'");
    target.etBankCardNum = finder.castView(view, R.id.et_bank_card_num, "field 'etBankCardNum'");
    view = finder.findRequiredView(source, R.id.img_bank_card, "field 'imgBankCard' and method 'onViewClicked'");
    target.imgBankCard = finder.castView(view, R.id.img_bank_card, "field 'imgBankCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // The listeners set in bind stay on the views; only the activity's references are dropped.
    target.etIdcardName = null;
    target.tvIdcardAddress = null;
    target.etIdcardIdnum = null;
    target.imgIdcardZ = null;
    target.imgIdcardF = null;
    target.etBankCardName = null;
    target.etBankCardPhone = null;
    target.etBankCardIdnum = null;
    target.etBankCardNum = null;
    target.imgBankCard = null;
  }
}
