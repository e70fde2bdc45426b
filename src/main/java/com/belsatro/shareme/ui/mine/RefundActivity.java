/*
 * Shows the refund form for one ordered item: the user picks a goods status and a refund reason
 * from lists sent by the server, attaches up to 9 pictures, adds a note and submits. initViews
 * builds the pickers and a 3-column picture grid, and initData wires the listeners, reads the item
 * id from the intent and requests goods info. That reply arrives in onDataReceived and fills the
 * form. Tapping the grid's Add entry goes through RefundPermissions to pickImages, whose result
 * returns in onActivityResult. Submitting compresses the grid's pictures off the main thread
 * before applyRefund, and the refund reply opens RefundSuccessActivity.
 */
package com.belsatro.shareme.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.ChoosePicAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.RefundBean;
import com.belsatro.shareme.decoration.GridSpacingItemDecoration;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.event.RxBusHelper;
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
import com.belsatro.shareme.view.MyButton;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RefundPermissions calls pickImages and the rationale and denial
 * handlers, so those methods must not be private.
 */
@RuntimePermissions
public class RefundActivity extends BaseActivity implements View.OnTouchListener {

  @Bind(R.id.order_num) TextView orderNum;
  @Bind(R.id.order_time) TextView orderTime;
  @Bind(R.id.goods_status) TextView goodsStatus;
  @Bind(R.id.refund_reason) TextView refundReason;
  @Bind(R.id.refund_price) TextView refundPrice;
  @Bind(R.id.pic_rv) RecyclerView picRv;
  @Bind(R.id.btn) MyButton btn;
  @Bind(R.id.item_detail_img) ImageView itemDetailImg;
  @Bind(R.id.item_detail_title) TextView itemDetailTitle;
  @Bind(R.id.item_detail_att) TextView itemDetailAtt;
  @Bind(R.id.item_detail_price) TextView itemDetailPrice;
  @Bind(R.id.item_detail_num) TextView itemDetailNum;
  @Bind(R.id.et_ps) EditText etPs;

  private ChoosePicAdapter picAdapter;
  /**
   * Written by onActivityResult with the latest pick and overwritten on submit with the grid's
   * paths; the compression task reads this field itself, not a copy of it.
   */
  List<String> selectedPaths;
  /**
   * Both pickers get their options only from the gdinfo reply in onDataReceived, and a pick writes
   * its text into goodsStatus or refundReason, which submit sends as they are.
   */
  private ListPickerDialog statusPicker, reasonPicker;
  /**
   * Kept so onDestroy can dispose the compression task and stop its result from reaching this
   * activity after it is gone.
   */
  private Disposable compressSubscription;
  /**
   * Item id read from the intent extra "obj"; it is used for both the goods info request and the
   * refund.
   */
  private String id;

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_refund;
  }

  @Override
  protected String getTitleText() {
    return "退款";
  }

  @Override
  protected boolean shouldShowLoading() {
    return true;
  }

  @Override
  protected void initViews() {
    statusPicker = new ListPickerDialog(mContext);
    reasonPicker = new ListPickerDialog(mContext);

    // Three columns, with 10dp converted to pixels for the screen density as the spacing between
    // cells.
    picRv.setLayoutManager(new GridLayoutManager(mContext, 3));
    picRv.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dpToPx(mContext, 10), false));
    picAdapter = new ChoosePicAdapter(new ArrayList<>());
    picRv.setAdapter(picAdapter);
    // The Add entry goes into the grid's own data list, and the item click handler in initData
    // recognises it by the value "Add".
    picAdapter.addAddButton();
    // Routes the note field's touches to onTouch so the field can scroll inside the page.
    etPs.setOnTouchListener(this);
  }

  @Override
  protected void initData() {

    picAdapter.setOnItemClickListener((adapter, view, position) -> {
      // The Add entry starts the permission flow; tapping any other picture removes it from the
      // grid at once, without confirmation.
      if (picAdapter.getData().get(position).equals("Add")) {
        RefundPermissions.requestPermissions(this);
      } else {
        picAdapter.remove(position);
      }
    });

    statusPicker.setOnItemPickedListener((position, text) ->
        goodsStatus.setText(text)
    );
    reasonPicker.setOnItemPickedListener((position, text) ->
        refundReason.setText(text)
    );
    // getExtras() is used without a null check, so the activity must be started with an "obj"
    // extra holding a String.
    id = (String) getIntent().getExtras().getSerializable("obj");
    // The reply comes back through onDataReceived with the url "Orders/gdinfo".
    sessionManager.getGoodsInfoForOrder(mContext, id, 2, "", this);
  }

  @Override
  protected void onDataReceived(JSONObject object, String url, String extra) {
    switch (url) {
      // A successful refund posts the refresh event that RefundListActivity reloads on, opens the
      // success screen and closes this one, so back does not return to a form that was already
      // submitted.
      case "Orders/tkan":
        RxBusHelper.post("rx_refresh_order_list");
        ActivityNavigator.openActivity(mContext, RefundSuccessActivity.class);
        finish();
        break;
      case "Orders/gdinfo":
        try {
          // If the reply has no "data" key, the JSONException is only printed and the form stays
          // empty.
          RefundBean refundBean = JsonUtils.fromJson(object.getString("data"), RefundBean.class);
          statusPicker.setData("商品状态", refundBean.getInfo().getGoods());
          reasonPicker.setData("退款原因", refundBean.getInfo().getMoney());
          orderNum.setText("订单编号：" + refundBean.getSn());
          orderTime.setText(refundBean.getTime());

          // The colour is prefixed only when present: colour "Red" and attr "XL" give "Red  XL",
          // while an empty colour gives just "XL".
          String att = TextUtils.isEmpty(refundBean.getColor()) ? refundBean.getAttr()
              : refundBean.getColor() + "  " + refundBean.getAttr();
          itemDetailAtt.setText(att);
          ImageLoader.loadImage(mContext, itemDetailImg, refundBean.getImg());
          itemDetailTitle.setText(refundBean.getName());
          itemDetailPrice.setText("￥" + refundBean.getPrice());
          itemDetailNum.setText("x" + refundBean.getNum());
          refundPrice.setText("￥" + refundBean.getPriceall());
        } catch (JSONException e) {
          e.printStackTrace();
        }
        break;
    }
  }

  @NeedsPermission({Manifest.permission.CAMERA,
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE})
  void pickImages() {

    // Allows every Matisse mime type, camera capture saved through the app's file provider, and at
    // most 9 items per pick; 520 is the request code that onActivityResult checks.
    Matisse.from(this)
        .choose(MimeType.ofAll(), true)
        .countable(true)
        .capture(true)
        .captureStrategy(new CaptureStrategy(true, "com.belsatro.shareme.file_provider"))
        .maxSelectable(9)
        .restrictOrientation(1)
        .thumbnailScale(0.85f)
        .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
        .forResult(520);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // RefundPermissions then decides whether pickImages runs or the denial dialog is shown.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    RefundPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  @OnShowRationale({Manifest.permission.CAMERA,
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE})
  void showPermissionRationale(PermissionRequest request) {
    // The positive button resumes the pending request, so the system permission prompt follows it.
    new AlertDialog.Builder(this)
        .setMessage("必要权限请通过")
        .setPositiveButton("知道了", (dialog, button) -> request.proceed())
        .show();
  }

  @permissions.dispatcher.OnPermissionDenied({Manifest.permission.CAMERA,
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE})
  void onPermissionDenied() {
    // The dialog cannot be cancelled: the user must either leave this screen or open the app
    // settings to grant the permissions.
    new AlertDialog.Builder(this)
        .setTitle(R.string.notifyTitle)
        .setMessage(R.string.notifyMsg)
        .setNegativeButton(R.string.cancel, (dialog, button) -> finish())
        .setPositiveButton(R.string.setting, (dialog, button) -> ActivityNavigator.openAppSettings(mContext))
        .setCancelable(false)
        .show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled pick or any other request code leaves the grid unchanged.
    if (requestCode == 520 && resultCode == RESULT_OK) {
      selectedPaths = Matisse.obtainPathResult(data);
      LogUtils.logErrorWithTag("Matisse", "mSelected: " + selectedPaths);
      // getData() includes the Add entry as an item, so the cap of 10 means 9 pictures plus Add.
      // With Add and 4 pictures (5 items), a pick of 5 reaches 10 and is added, while a pick of 6
      // reaches 11 and is refused.
      if (picAdapter.getData().size() + selectedPaths.size() > 10) {
        // The whole pick is then dropped, not trimmed to fit.
        DialogUtils.showShortToast(mContext, "不能超过9张！");
        return;
      }
      picAdapter.addData(selectedPaths);
    }
  }

  @Override
  @OnClick({R.id.ll_goods_status, R.id.ll_refund_reason, R.id.btn})
  public void onViewClicked(View view) {
    super.onViewClicked(view);
    switch (view.getId()) {
      case R.id.ll_goods_status:
        statusPicker.show();
        break;
      case R.id.ll_refund_reason:
        reasonPicker.show();
        break;
      case R.id.btn:
        // The loading dialog is shown before either branch; the compression error path dismisses
        // it itself.
        showTipDialog(true);
        // The pictures sent are those the grid shows.
        selectedPaths = picAdapter.getPaths();
        if (selectedPaths != null && selectedPaths.size() > 0) {
          // Compression runs on the io scheduler and the result comes back on the main thread,
          // because applyRefund reads the text views.
          compressSubscription = io.reactivex.Observable.create(emitter -> {
            try {
              List<File> fileList = new ArrayList<>();
              for (String path : selectedPaths) {
                // If any one image throws, the whole list is abandoned, so a refund is never sent
                // with only part of the pictures.
                String filePath = BitmapCompressor.compressAndSaveImage(path);
                fileList.add(new File(filePath));
              }
              emitter.onNext(fileList);
            } catch (Exception e1) {
              // If compression throws, this logs and passes the error on to the subscriber.
              Log.e("disposable", String.valueOf(e1.getMessage()));
              emitter.onError(e1);
            }
          })
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(list ->
                  sessionManager.applyRefund(mContext, id,
                      goodsStatus.getText().toString(),
                      refundReason.getText().toString(),
                      etPs.getText().toString(),
                      (List<File>) list, this),
                  throwable -> {
                    dismiss();
                    DialogUtils.showShortToast(mContext, "图片处理失败");
                  }
              );
        } else {
          // With no pictures, the refund is sent at once with a null file list and compression is
          // skipped.
          sessionManager.applyRefund(mContext, id,
              goodsStatus.getText().toString(),
              refundReason.getText().toString(),
              etPs.getText().toString(),
              (List<File>) null, this);
        }
        break;
      // Repeats the initial goods info request; this id is not one of the three listed in
      // @OnClick.
      case R.id.load_reload:
        sessionManager.getGoodsInfoForOrder(mContext, id, 2, "", this);
        break;
    }
  }

  @Override
  protected void handleCommand(ResponseBean command) {
    super.handleCommand(command);
    // After a login event, the goods info is requested again for the same id.
    if (command.getCommand().equals("rx_login_success")) {
      sessionManager.getGoodsInfoForOrder(mContext, id, 2, "", this);
    }
  }

  // Lets the note field scroll on its own while the surrounding view would otherwise take the gesture
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // While the note can scroll, the parent is told not to take the gesture until the finger
    // lifts. Returning false lets the EditText still handle the touch itself.
    if (v.getId() == R.id.et_ps && EditTextUtils.canScroll(etPs)) {
      v.getParent().requestDisallowInterceptTouchEvent(true);
      if (event.getAction() == MotionEvent.ACTION_UP) {
        v.getParent().requestDisallowInterceptTouchEvent(false);
      }
    }
    return false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Disposing stops a pending compression from calling applyRefund on a destroyed activity.
    if (compressSubscription != null) {
      compressSubscription.dispose();
    }
    // Then creates or empties the directory named by tempPicDirName.
    StorageUtils.createOrClearDir(StorageUtils.tempPicDirName);
  }
}
