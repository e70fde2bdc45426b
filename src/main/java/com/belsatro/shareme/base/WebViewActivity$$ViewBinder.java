/*
 * A Butter Knife binder. After the superclass binds its own views, it looks up the required view
 * R.id.mWebView and assigns it to mWebView; unbind clears that field after the superclass unbinds.
 */
package com.belsatro.shareme.base;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.belsatro.shareme.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    target.mWebView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.mWebView, "field 'mWebView'"), R.id.mWebView, "field 'mWebView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mWebView = null;
  }
}
