/*
 * Shows either a web page or a block of HTML text passed in the launching Intent, and lets the
 * page's file inputs pick or capture an image. initViews reads the URL extra. initData then builds
 * the WebView: a thin progress bar, a chrome client that fills in the title and keeps file-chooser
 * callbacks, the settings, the first load, and a client that routes every link. A file input
 * stores its callback and starts PermissionHelper. A grant opens the image chooser, whose result
 * arrives in onActivityResult, while a denial answers the callback with null. Back, the left
 * button and go:back links step back in history before closing.
 */
package com.belsatro.shareme.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.belsatro.shareme.R;
import com.belsatro.shareme.utils.StorageUtils;
import com.belsatro.shareme.utils.DensityUtils;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DensityUtils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@RuntimePermissions
public class WebViewActivity extends BaseActivity {
    @Bind(R.id.mWebView)
    WebView mWebView;

    /**
     * This starts as the Title extra. When that extra is empty, the first title the page reports
     * fills it in.
     */
    private String pageTitle;

    private String url;
    private ProgressBar progressBar;

    private static final int REQUEST_CODE_IMAGE = 2;

    /**
     * The single-Uri callback comes from the openFileChooser overloads, and the array callback
     * comes from onShowFileChooser. Each is set to null once answered, so a page gets one reply
     * per request.
     */
    private ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * This is the file the camera apps are told to write into. It is handed back when the chooser
     * result carries no data.
     */
    private Uri cameraImageUri;

    @Override
    protected String getTitleText() {
        pageTitle = getIntent().getStringExtra(AppConstants.TITLE);
        return pageTitle;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected void initViews() {
        url = getIntent().getStringExtra(AppConstants.URL);
    }

    @Override
    protected void initData() {
        // This is a 2 dp tall horizontal bar added as a child of the WebView, so it sits over the
        // page's top edge.
        progressBar = new ProgressBar(WebViewActivity.this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 2.0F));
        progressBar.setLayoutParams(layoutParams);
        Drawable drawable = getResources().getDrawable(R.drawable.web_progress_bar_states);
        progressBar.setProgressDrawable(drawable);
        mWebView.addView(progressBar);

        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again, so each new navigation
                // brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only the first reported title is used. Once pageTitle holds it, the string is no
                // longer empty, so titles from pages opened later do not change the header.
                if (TextUtils.isEmpty(pageTitle)) {
                    pageTitle = title;
                    setTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true tells the WebView this code will call the callback. The call
                // happens later, in onActivityResult or in onStoragePermissionDenied.
                uploadMessageAboveL = filePathCallback;
                PermissionHelper.checkAndRequestPermissions(WebViewActivity.this);
                return true;
            }

            // Legacy file chooser callbacks
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                // These overloads carry no @Override. All three keep the single-Uri callback and
                // start the same permission flow.
                uploadMessage = valueCallback;
                PermissionHelper.checkAndRequestPermissions(WebViewActivity.this);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                PermissionHelper.checkAndRequestPermissions(WebViewActivity.this);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                PermissionHelper.checkAndRequestPermissions(WebViewActivity.this);
            }
        };
        mWebView.setWebChromeClient(chromeClient);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // This setter exists only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
        }

        webSettings.setLoadWithOverviewMode(true);
        // MIXED_CONTENT_ALWAYS_ALLOW lets an https page load http resources. The setter exists
        // only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        }
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                url = url.replace("\n", "<br>");
                mWebView.loadDataWithBaseURL(null, formatHtml(url), "text/html", "utf-8", null);
            } else {
                mWebView.loadUrl(url);
            }
        } else {
            // A missing or empty URL extra loads the empty string.
            mWebView.loadUrl("");
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links open in this same view and reveal the close button.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    showCloseButton();
                    view.loadUrl(url);
                }
                // 处理电话，邮件, 地图
                if (url != null && url.startsWith("mailto:") || url.startsWith("geo:")
                        || url.startsWith("tel:")) {

                    // mail, map and phone links go to another app through ACTION_VIEW. If no app
                    // handles them, the exception is logged and the page stays as it is.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    try {
                        WebViewActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("WebViewActivity", "No activity to handle " + url, e);
                    }

                }

                // A go:back link steps back in the page history, or closes the activity when there
                // is no history.
                if (url.startsWith("go:") && url.startsWith("go:back")) {
                    // 后退
                    if (mWebView.canGoBack()) {
                        mWebView.stopLoading();
                        mWebView.goBack();
                    } else {// 关闭页面
                        finish();
                    }

                }

                // Returning true for every URL means the WebView never navigates by itself. A
                // scheme that matches none of the branches above is dropped.
                return true;
            }
        });

    }

    /**
     * Jsoup wraps the text in a full html/head/body document. The body gets an inline font size
     * scaled from 24 by DensityUtils, and every img is set to full width with automatic height, so
     * images scale down to the screen.
     */
    private String formatHtml(String htmlStr) {
        Document doc = Jsoup.parse(htmlStr);

        doc.body().attr("style", " font-size:" + DensityUtils.getFontSizePx(mContext, 24) + "px;");

        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }

        Log.d("CJ", doc.toString());
        return doc.toString();
    }

    /**
     * The photo path is external storage, then com.belsatro.shareme, then tempPicDirName, then
     * IMG_ plus the current milliseconds plus .jpg. For example, 123 gives IMG_123.jpg, so each
     * call gets a new file.
     */
    private void launchImageChooser() {
        final String root = Environment.getExternalStorageDirectory()
                .getPath();
        File dir = new File(root + File.separator + "com.belsatro.shareme" + File.separator + StorageUtils.tempPicDirName
                + File.separator);
        // The directory is created on demand so the camera app has somewhere to write the file.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String imageFileName = root + File.separator + "com.belsatro.shareme" + File.separator + StorageUtils.tempPicDirName + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        cameraImageUri = Uri.fromFile(new File(imageFileName));

        List<Intent> cameraIntents = new ArrayList<Intent>();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = this.getPackageManager();
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // One explicit Intent is built per activity that handles ACTION_IMAGE_CAPTURE. Each one
        // points at that activity and at cameraImageUri through EXTRA_OUTPUT, so each camera app
        // shows up as its own entry.
        for (ResolveInfo rco : listCam) {
            final String packageName = rco.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(rco.activityInfo.packageName, rco.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            cameraIntents.add(intent);
        }

        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");
        Intent chooser = Intent.createChooser(galleryIntent, "Image Chooser");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[] {}));

        startActivityForResult(chooser, REQUEST_CODE_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // PermissionHelper handles only its own request code and ignores all others.
        PermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * 存储权限已获取
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA})
    void onStoragePermissionGranted() {
        // PermissionHelper calls this when both permissions are already held, or after the system
        // grants them.
        launchImageChooser();
    }

    /**
     * 存储权限已被拒绝
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA})
    void onStoragePermissionDenied() {
        // Each pending callback is answered with null so the page's file input is released. The
        // dialog cannot be dismissed: cancel closes the activity, and the setting button opens
        // this app's system settings.
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.notifyTitle)
                .setMessage(R.string.notifyMsg)
                .setNegativeButton(R.string.cancel, (dialog, which) -> finish())
                .setPositiveButton(R.string.setting, (dialog, which) -> ActivityNavigator.openAppSettings(WebViewActivity.this))
                .setCancelable(false)
                .show();
    }

    /**
     * 需要进行权限申请
     *
     * @param request 权限请求
     */
    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA})
    void showPermissionRationale(PermissionRequest request) {
        // The dialog's only button calls proceed, which requests the permissions again. Dismissing
        // it with back calls cancel, which leads to the denied path.
        new AlertDialog.Builder(this)
                .setMessage("必要权限请通过")
                .setPositiveButton("知道了", (dialog, which) -> request.proceed())
                .setOnCancelListener(dialog -> request.cancel())
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Any other request code, or a result with no waiting callback, is skipped.
        if (requestCode != REQUEST_CODE_IMAGE) {
            return;
        }

        if (uploadMessage == null && uploadMessageAboveL == null) {
            return;
        }

        // result is null when the chooser returned no Intent or resultCode was not RESULT_OK.
        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

        // When the array callback is set, it takes priority and is handled by
        // handleFileChooserResult.
        if (uploadMessageAboveL != null) {
            handleFileChooserResult(requestCode, resultCode, intent);
        } else if (uploadMessage != null) {
            Log.e("result", result + "");
            // Any null result, which includes a camera capture that wrote into EXTRA_OUTPUT, hands
            // back cameraImageUri.
            if (result == null) {
                uploadMessage.onReceiveValue(cameraImageUri);
                uploadMessage = null;
                Log.e("imageUri", cameraImageUri + "");
            } else {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)

    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE_IMAGE) {
            return;
        }
        if (uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                results = new Uri[]{cameraImageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        if (results != null) {
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        } else {
            // If RESULT_OK produced nothing, the camera file is returned. Any other result code
            // returns null, so the page sees the pick as cancelled.
            results = resultCode == Activity.RESULT_OK ? new Uri[]{cameraImageUri} : null;
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        }
    }

    @Override
    protected void onDataReceived(JSONObject jsonObject, String message, String code) {

    }

    @Override
    public void onViewClicked(View v) {
        // The left header button behaves like back: it steps back through page history first and
        // closes the activity only when there is none.
        if (v == getLeftButton()) {
            if (mWebView.canGoBack()) {

                mWebView.goBack();

            } else {// 关闭页面

                finish();
            }
        } else {
            super.onViewClicked(v);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the left button.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and detached while the activity is still alive. Nulling the
        // field makes the guard skip this block on any later pass.
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.destroy();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView = null;
        }
        super.onDestroy();
    }
}
