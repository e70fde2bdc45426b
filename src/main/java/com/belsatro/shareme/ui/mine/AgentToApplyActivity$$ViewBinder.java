/*
 * Connects AgentToApplyActivity's view fields to the views in its layout and sends their clicks to
 * the activity. bind first lets the BaseActivity binder do its part. Then, for each id, it looks
 * up the view in source and casts it into the matching field. For the clickable views it also
 * installs a listener that forwards to the single onViewClicked(View) handler, which tells the
 * views apart by id. unbind undoes this by nulling the same fields after the base unbind, so the
 * fields are usable only between the two calls.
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
import com.belsatro.shareme.view.MyButton;

/**
 * T is bounded by AgentToApplyActivity so the binder can write its package-private view fields
 * directly; extending the base binder keeps the base activity's bindings in the same pass.
 */
public class AgentToApplyActivity$$ViewBinder<T extends AgentToApplyActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Runs first so the base class's views are bound before this class's own.
        super.bind(finder, target, source);
        // Reused for each lookup so one View instance gets both the field assignment and the click
        // listener.
        View view;
        // findRequiredView throws when the id is absent from source, and the description string
        // only names the field and method in that error; castView uses its own string the same way
        // if the view is not of the field's type.
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
        target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
        // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, and each
        // clickable view forwards itself so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_address_lever, "field 'tvAddressLever' and method 'onViewClicked'");
        target.tvAddressLever = finder.castView(view, R.id.tv_address_lever, "field 'tvAddressLever'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The ID number and bank phone inputs are bound as fields only, with no listener, since
        // the activity reads their text only at submit time.
        target.etIdcardIdnum = finder.castView((View) finder.findRequiredView(source, R.id.et_idcard_idnum, "field 'etIdcardIdnum'"), R.id.et_idcard_idnum, "field 'etIdcardIdnum'");
        target.etBankCardPhone = finder.castView((View) finder.findRequiredView(source, R.id.et_bank_card_phone, "field 'etBankCardPhone'"), R.id.et_bank_card_phone, "field 'etBankCardPhone'");
        view = finder.findRequiredView(source, R.id.img_apply_z, "field 'imgApplyZ' and method 'onViewClicked'");
        target.imgApplyZ = finder.castView(view, R.id.img_apply_z, "field 'imgApplyZ'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_apply_f, "field 'imgApplyF' and method 'onViewClicked'");
        target.imgApplyF = finder.castView(view, R.id.img_apply_f, "field 'imgApplyF'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The account input is likewise read only on submit, so it gets no click listener.
        target.etBroughtToAccount = finder.castView((View) finder.findRequiredView(source, R.id.et_brought_to_account, "field 'etBroughtToAccount'"), R.id.et_brought_to_account, "field 'etBroughtToAccount'");
        view = finder.findRequiredView(source, R.id.img_office1, "field 'imgOffice1' and method 'onViewClicked'");
        target.imgOffice1 = finder.castView(view, R.id.img_office1, "field 'imgOffice1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_office2, "field 'imgOffice2' and method 'onViewClicked'");
        target.imgOffice2 = finder.castView(view, R.id.img_office2, "field 'imgOffice2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_office_contract1, "field 'imgOfficeContract1' and method 'onViewClicked'");
        target.imgOfficeContract1 = finder.castView(view, R.id.img_office_contract1, "field 'imgOfficeContract1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_office_contract2, "field 'imgOfficeContract2' and method 'onViewClicked'");
        target.imgOfficeContract2 = finder.castView(view, R.id.img_office_contract2, "field 'imgOfficeContract2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_business_license, "field 'imgBusinessLicense' and method 'onViewClicked'");
        target.imgBusinessLicense = finder.castView(view, R.id.img_business_license, "field 'imgBusinessLicense'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_licence_for_opening_accounts, "field 'imgLicenceForOpeningAccounts' and method 'onViewClicked'");
        target.imgLicenceForOpeningAccounts = finder.castView(view, R.id.img_licence_for_opening_accounts, "field 'imgLicenceForOpeningAccounts'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The submit button shares the same handler; its validation and upload happen in
        // onViewClicked under the btn id.
        view = finder.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
        target.btn = finder.castView(view, R.id.btn, "field 'btn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Base fields are released first; afterwards every field set in bind is null, so
        // dereferencing a view after unbind throws a NullPointerException.
        super.unbind(target);
        target.tvAddress = null;
        target.tvAddressLever = null;
        target.etIdcardIdnum = null;
        target.etBankCardPhone = null;
        target.imgApplyZ = null;
        target.imgApplyF = null;
        target.etBroughtToAccount = null;
        target.imgOffice1 = null;
        target.imgOffice2 = null;
        target.imgOfficeContract1 = null;
        target.imgOfficeContract2 = null;
        target.imgBusinessLicense = null;
        target.imgLicenceForOpeningAccounts = null;
        target.btn = null;
    }
}
