/*
 * Lets the user ask to return or exchange one ordered item: it shows the item, lets them pick a
 * reason from a list, type a description and attach up to nine pictures, then submits. initData
 * reads the order id and quantity from the launching intent and asks sessionManager for the goods
 * info. The "Orders/gdinfo" reply fills refundBean and the screen; the same request is sent again
 * after a login success, a reload tap, or a submit tap made before refundBean is set. A submit tap
 * compresses any chosen pictures on an IO thread and then calls submitRefund on the main thread,
 * and the "Orders/refunds" reply closes this screen and the apply screen.
 */
package com.belsatro.shareme.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.ChoosePicAdapter;
import com.belsatro.shareme.decoration.GridSpacingItemDecoration;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.RefundBean;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.utils.AppManager;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.BitmapCompressor;
import com.belsatro.shareme.utils.DensityUtils;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.EditTextUtils;
import com.belsatro.shareme.utils.ImageLoader;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.utils.ListPickerDialog;
import com.belsatro.shareme.utils.LogUtils;
import com.belsatro.shareme.utils.StorageUtils;

import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.RuntimePermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RuntimePermissions
public class AfterSafesTHActivity extends BaseActivity implements View.OnTouchListener {


    @Bind(R.id.img_goods)
    ImageView imgGoods;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.apply_num)
    TextView applyNum;
    @Bind(R.id.goods_status)
    TextView goodsStatus;
    @Bind(R.id.et_apply_reason)
    EditText etApplyReason;
    @Bind(R.id.pic_rv)
    RecyclerView picRv;

    /**
     * Assigned only in getTitleText. Every getGoodsInfoForOrder call passes it on.
     */
    private int titleCode;
    /**
     * The quantity string from the "num" extra; it is shown in applyNum and sent with every
     * goods-info request.
     */
    private String num;
    /**
     * The order id from the "did" extra, used only to request the goods info.
     */
    private String orderId;
    /**
     * Null until an "Orders/gdinfo" reply has been parsed; submitting needs its did and type.
     */
    private RefundBean refundBean;
    /**
     * The pictures the grid shows, taken at submit.
     */
    List<String> selectedPics;
    private ChoosePicAdapter choosePicAdapter;
    /**
     * Holds the compress-then-submit chain so onDestroy can cancel it; each submit tap with
     * pictures replaces it.
     */
    private Disposable disposable;
    /**
     * Its options come from the goods-info reply, and the picked value becomes the reason text
     * sent on submit.
     */
    private ListPickerDialog reasonSelector;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_after_safes_th;
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected String getTitleText() {
        // Bundle.getInt returns 0 for a missing key, so an intent without "title_code" gets the
        // first title, and any non-zero code gets the second.
        titleCode = getIntent().getExtras().getInt("title_code");
        if (titleCode == 0) {
            return "退货";
        } else {
            return "换货";
        }
    }

    @Override
    protected void initViews() {

        reasonSelector = new ListPickerDialog(mContext);
        // Pictures appear in a three-column grid with 10 dp gaps converted to pixels for this
        // screen.
        picRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        picRv.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(
                mContext, 10), false));
        choosePicAdapter = new ChoosePicAdapter(new ArrayList<>());
        picRv.setAdapter(choosePicAdapter);
        // The add entry is inserted after the adapter is attached; tapping it opens the picker
        // through the click listener set in initData.
        choosePicAdapter.addAddButton();

        // The reason box scrolls inside a scrolling parent, so onTouch decides which of the two
        // gets the drag.
        etApplyReason.setOnTouchListener(this);
    }

    @Override
    protected void initData() {

        choosePicAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Only the entry equal to "Add" starts the permission check and then the picker;
            // tapping any other entry removes that picture at once, with no confirmation.
            if (choosePicAdapter.getData().get(i).equals("Add")) {
                AfterSafesTHPermissions.requestPermissions(this);
            } else {
                choosePicAdapter.remove(i);
            }
        });

        reasonSelector.setOnItemPickedListener((position, value) -> {
            // The text set here is read back from goodsStatus at submit time.
            goodsStatus.setText(value);
        });
        orderId = getIntent().getExtras().getString("did");
        num = getIntent().getExtras().getString("num");
        applyNum.setText(num);
        // titleCode must already hold the value read in getTitleText, or this request sends 0.
        sessionManager.getGoodsInfoForOrder(mContext, orderId, titleCode, num, this);
    }

    @Override
    protected void onDataReceived(JSONObject jsonObject, String event, String msg) {
        switch (event) {
            case "Orders/gdinfo":
                try {
                    // If the "data" key is missing, the JSONException is only printed and
                    // refundBean keeps its old value, so a submit tap sends the goods-info request
                    // again.
                    refundBean = JsonUtils.fromJson(jsonObject.getString("data"), RefundBean.class);
                    // The reason list is filled from info.orders in the reply, under the
                    // apply-reason heading.
                    reasonSelector.setData("申请原因", refundBean.getInfo().getOrders());
                    ImageLoader.loadImage(mContext, imgGoods, refundBean.getImg());
                    tvTitle.setText(refundBean.getName());
                    tvPrice.setText("￥" + refundBean.getPrice());
                    tvNum.setText(String.valueOf(refundBean.getNum()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Orders/refunds":
                // On success, show the server's message, post "rx_aftersafes_list" for RxBus
                // listeners, then close both this screen and AfterSafesApplyActivity.
                DialogUtils.showShortToast(mContext, msg);
                RxBusHelper.post("rx_aftersafes_list");
                AppManager.getInstance().finishActivitiesByClass(AfterSafesApplyActivity.class,
                        AfterSafesTHActivity.class);
                break;
        }
    }

    @Override
    protected void handleCommand(ResponseBean responseBean) {
        super.handleCommand(responseBean);
        switch (responseBean.getCommand()) {
            case "rx_login_success":
                // A successful login repeats the goods-info request with the same order id, title
                // code and quantity.
                sessionManager.getGoodsInfoForOrder(mContext, orderId, titleCode, num, this);
                break;
        }
    }

    @Override
    @OnClick({R.id.ll_apply_reason, R.id.btn})
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.ll_apply_reason:
                reasonSelector.show();
                break;
            // A view with the load_reload id retries the goods-info request.
            case R.id.load_reload:
                sessionManager.getGoodsInfoForOrder(mContext, orderId, titleCode, num, this);
                break;

            case R.id.btn:
                // Both branches read refundBean, which is set only after the Orders/gdinfo
                // response has arrived, so load the goods info again until it is set.
                if (refundBean == null) {
                    sessionManager.getGoodsInfoForOrder(mContext, orderId, titleCode, num, this);
                    break;
                }
                // The tip dialog stays up until a response or the compression-failure path below
                // calls dismiss.
                showTipDialog(true);
                // The adapter's current paths replace any earlier selection, so a picture removed
                // from the grid after picking is not sent.
                selectedPics = choosePicAdapter.getPaths();
                if (selectedPics != null && selectedPics.size() > 0) {
                    // 在后台压缩所选图片，再在主线程提交申请
                    disposable = io.reactivex.Observable.<List>create(emitter -> {
                        try {
                            List<File> files = new ArrayList<File>();
                            for (String s : selectedPics) {
                                // Each path is compressed and saved, and the saved path is wrapped
                                // in a File; if any one picture fails, the whole list goes to
                                // onError and nothing is submitted.
                                files.add(new File(BitmapCompressor.compressAndSaveImage(s)));
                            }
                            emitter.onNext(files);
                        } catch (Exception e) {
                            Log.e("disposable", e.getMessage());
                            emitter.onError(e);
                        }
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe((Consumer<List>) filesi -> {
                        // Runs on the main thread with the compressed files, and sends the
                        // quantity, the picked reason and the typed description from the form.
                        sessionManager.submitRefund(mContext, refundBean.getDid(), refundBean.getType(),
                                applyNum.getText().toString(), goodsStatus.getText().toString(),
                                etApplyReason.getText().toString(), filesi, this);
                    }, throwable -> {
                        // Compression failed: close the tip dialog and toast the image-processing
                        // failure.
                        dismiss();
                        DialogUtils.showShortToast(mContext, "图片处理失败");
                    });
                } else {

                    // With no pictures there is nothing to compress, so the request is sent at
                    // once with a null file list.
                    sessionManager.submitRefund(mContext, refundBean.getDid(), refundBean.getType(),
                            applyNum.getText().toString(), goodsStatus.getText().toString(),
                            etApplyReason.getText().toString(), null, this);
                }


                break;
        }
    }

    @permissions.dispatcher.NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE}
    )
    void openPicker() {
        // Matisse offers images only, with numbered selection, up to 9 at a time and camera
        // capture; the capture authority must match a FileProvider declared in the manifest, and
        // forResult(520) pairs with the request code checked in onActivityResult.
        com.zhihu.matisse.Matisse.from(this)
                .choose(com.zhihu.matisse.MimeType.ofImage())
                .countable(true)
                .capture(true)
                .captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, "com.belsatro.shareme.file_provider"))
                .maxSelectable(9)
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                .forResult(520);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to AfterSafesTHPermissions is what leads to openPicker or
        // showPermissionDenied after the system dialog.
        AfterSafesTHPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks leave the grid unchanged.
        if (requestCode == 520 && resultCode == RESULT_OK) {
            selectedPics = com.zhihu.matisse.Matisse.obtainPathResult(data);
            LogUtils.logErrorWithTag("Matisse", "mSelected: " + selectedPics);
            // The check is on the adapter's whole data list plus the new picks; for example, a
            // list of 6 plus 5 new gives 11, which is over 10, so only the toast shows and nothing
            // is added, while 5 plus 5 is accepted.
            if (choosePicAdapter.getData().size() + selectedPics.size() > 10) {
                DialogUtils.showShortToast(mContext, "不能超过9张！");
            } else {
                choosePicAdapter.addData(selectedPics);

            }
        }
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE}
    )
    void showPermissionRationale(final permissions.dispatcher.PermissionRequest request) {

        // proceed() continues the pending permission request once the user dismisses the
        // explanation.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage("必要权限请通过")
                .setPositiveButton("知道了", (dialog, button) -> request.proceed())
                .show();
    }

    @permissions.dispatcher.OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE}
    )
    void showPermissionDenied() {
        // The dialog cannot be dismissed without a choice: the negative button closes this screen
        // and the positive one opens the app's system settings.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(R.string.notifyTitle)
                .setMessage(R.string.notifyMsg)
                .setNegativeButton(R.string.cancel, (dialog, button) -> finish())
                .setPositiveButton(R.string.setting, (dialog, button) -> ActivityNavigator.openAppSettings(mContext))
                .setCancelable(false)
                .show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_apply_reason:
                if (EditTextUtils.canScroll(etApplyReason)) {
                    // 禁止父布局拦截触摸事件，让输入框自己滚动
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // 抬起时恢复父布局拦截
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        // Returning false leaves the event to the EditText's own touch handling, so it still
        // scrolls and takes input.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending compression or submit callback from running after the activity
        // is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        // The temp picture directory is cleared each time this screen is destroyed, whether or not
        // a submit happened.
        StorageUtils.createOrClearDir(StorageUtils.tempPicDirName);
    }
}
