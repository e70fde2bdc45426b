/*
 * Binds QrCodeActivity's scanner view and flashlight button. Debounced taps on the button go to
 * the no-argument onViewClicked(), which toggles the light, and this binder does not wire the
 * View-taking onViewClicked at all. unbind clears both fields after the base binder.
 */
package com.belsatro.shareme.ui.login;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class QrCodeActivity$$ViewBinder<T extends QrCodeActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        target.mQRCodeView = finder.castView(finder.findRequiredView(source, R.id.zxingview, "field 'mQRCodeView'"), R.id.zxingview, "field 'mQRCodeView'");
        View view = finder.findRequiredView(source, R.id.switch_flashlight, "field 'mSwitchFlashlight' and method 'onViewClicked'");
        target.mSwitchFlashlight = finder.castView(view, R.id.switch_flashlight, "field 'mSwitchFlashlight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The no-argument overload is called, so the tapped view is not passed on.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mQRCodeView = null;
        target.mSwitchFlashlight = null;
    }
}
