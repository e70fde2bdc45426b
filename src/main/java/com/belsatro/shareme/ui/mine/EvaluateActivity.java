/*
 * Lets the user rate and review each goods item of one order, then submit all reviews in one
 * request. The order id from the "obj" extra loads the order details, and each goods row gets a
 * url list seeded with the "Add_Pic" marker for the add-picture slot. Picked images come back in
 * onActivityResult, are compressed off the main thread and appended to the row chosen by
 * setCurrentPosition, which removeImage also uses. On submit, every row is validated, then texts
 * and stars go as a JSON array and pictures as files keyed by goods did.
 */
package com.belsatro.shareme.ui.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.EvaluateAdapter;
import com.belsatro.shareme.decoration.GridSpacingItemDecoration;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.GoodsBean;
import com.belsatro.shareme.bean.OrderDetailsBean;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.utils.AppManager;
import com.belsatro.shareme.utils.BitmapCompressor;
import com.belsatro.shareme.utils.DensityUtils;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.utils.StorageUtils;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends BaseActivity {

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private String id;
    private EvaluateAdapter evaluateAdapter;
    /**
     * Index into the adapter data of the row whose pictures are being added or removed.
     */
    private int currentPosition;
    /**
     * Holds only the latest compression subscription; onDestroy disposes it so its main-thread
     * callback cannot touch the adapter afterwards.
     */
    private Disposable disposable;
    /**
     * Paths from the last picker result, read by the compression task on the io thread.
     */
    List<String> imagePaths;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "评价商品";
    }

    @Override
    protected void initViews() {
        // The adapter receives a 3-column spacing decoration of 10dp converted to pixels, while
        // the list itself uses a vertical LinearLayoutManager.
        evaluateAdapter = new EvaluateAdapter(new ArrayList<>(), new GridSpacingItemDecoration(3, DensityUtils.dp2px(mContext, 10), false));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(evaluateAdapter);

    }

    @Override
    protected void initData() {
        // Cast to String, so the extra must be a String order id; it is reused for reloads after
        // login and on load_reload.
        id = (String) getIntent().getExtras().getSerializable("obj");
        sessionManager.getOrderDetails(mContext, id, this);
    }

    @Override
    protected void onDataReceived(JSONObject jsonObject, String url, String msg) {
        // Responses are told apart by url: the details reply fills the list, and the review reply
        // ends the flow.
        switch (url) {
            case "Orders/details":
                try {
                    String res = jsonObject.getString("data");
                    OrderDetailsBean detailsBean = JsonUtils.fromJson(res, OrderDetailsBean.class);
                    for (GoodsBean goodsBean : detailsBean.getGlist()) {
                        List<String> strings = new ArrayList<>();
                        // Every row starts with only the marker, so a list size above 1 later
                        // means at least one picture was added.
                        strings.add("Add_Pic");
                        goodsBean.setUrls(strings);
                    }
                    evaluateAdapter.setNewData(detailsBean.getGlist());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "Orders/ping":
                RxBusHelper.post("rx_refresh_order");
                RxBusHelper.post("rx_refresh_mine");
                // The refresh events are posted before the order detail screen and this one close,
                // so listeners get them even after this screen is gone.
                AppManager.getInstance().finishActivitiesByClass(OrderDetailActivity.class, EvaluateActivity.class);
                break;
        }
    }

    @Override
    @OnClick({R.id.btn})
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.btn:
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject;
                Map<String, List<File>> params = new HashMap<>();
                for (int i = 0; i < evaluateAdapter.getData().size(); i++) {
                    // Validation runs in row order and returns at the first failure, so nothing is
                    // sent. For example, with three rows and row 2 unrated, the toast names item 2
                    // and no request is made.
                    if (evaluateAdapter.getData().get(i).getStar() == 0) {
                        DialogUtils.showShortToast(mContext, "请选择商品" + (i + 1) + "的满意程度！");
                        return;
                    }
                    if (TextUtils.isEmpty(evaluateAdapter.getData().get(i).getEditValue())) {
                        DialogUtils.showShortToast(mContext, "请添加商品" + (i + 1) + "的评价！");
                        return;
                    }
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("did", evaluateAdapter.getData().get(i).getDid());
                        jsonObject.put("content", evaluateAdapter.getData().get(i).getEditValue());
                        jsonObject.put("star", evaluateAdapter.getData().get(i).getStar());
                        // put(i, ...) keeps the array order equal to the row order.
                        jsonArray.put(i, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A size above 1 means pictures exist, since a row with two pictures holds
                    // those plus the marker; the marker itself is skipped when collecting files.
                    if (evaluateAdapter.getData().get(i).getUrls().size() > 1) {
                        List<File> files = new ArrayList<>();
                        for (int j = 0; j < evaluateAdapter.getData().get(i).getUrls().size(); j++) {
                            if (!evaluateAdapter.getData().get(i).getUrls().get(j).equals("Add_Pic")) {
                                files.add(new File(evaluateAdapter.getData().get(i).getUrls().get(j)));
                            }
                        }
                        // One entry per row that has pictures, keyed "img" plus the row's did, so
                        // the files match the "did" of the same row in the JSON array.
                        params.put("img" + evaluateAdapter.getData().get(i).getDid(), files);
                    }

                }
                Log.e("onViewClicked--->", jsonArray.toString());
                // The tip dialog goes up before the request; the "Orders/ping" reply then closes
                // this screen.
                showTipDialog(true);
                sessionManager.submitReview(mContext, jsonArray.toString(), params, this);
                break;
            case R.id.load_reload:
                sessionManager.getOrderDetails(mContext, id, this);
                break;
        }
    }

    /**
     * Must be called for the target row before a picker result or a removal arrives, since both
     * act on this index.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 520 && resultCode == RESULT_OK) {
            // Matisse.obtainPathResult reads the picked file paths out of the result intent.
            imagePaths = Matisse.obtainPathResult(data);
            if (imagePaths != null && imagePaths.size() > 0) {
                // compress the picked images in the background, then add them on the main thread
                disposable = Observable.<List<String>>create(emitter -> {
                    try {
                        List<String> imgPaths = new ArrayList<>();
                        for (String item : imagePaths) {
                            // Each picked path is replaced by the path BitmapCompressor returns,
                            // so the row stores the returned paths, not the picked ones.
                            imgPaths.add(BitmapCompressor.compressAndSaveImage(item));
                        }
                        emitter.onNext(imgPaths);
                    } catch (Exception ex) {
                        // If compression throws, no pictures are added and the user is told.
                        Log.e("disposable", ex.getMessage());
                        if (!emitter.isDisposed()) {
                            emitter.onError(ex);
                        }
                    }
                })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            // The limit counts the marker. A row with 5 pictures and the marker
                            // has 6 entries, so picking 5 gives 11 and is refused, while picking 4
                            // gives 10 and is accepted, leaving 9 pictures.
                            if (evaluateAdapter.getData().get(currentPosition).getUrls().size() + result.size() > 10) {
                                DialogUtils.showShortToast(mContext, "不能超过9张！");
                                return;
                            }
                            evaluateAdapter.getData().get(currentPosition).getUrls().remove("Add_Pic");
                            for (int i = 0; i < result.size(); i++) {
                                evaluateAdapter.getData().get(currentPosition).getUrls().add(result.get(i));
                            }
                            // The marker comes back only below 9 pictures. Adding 3 to 5 pictures
                            // gives 8, so the marker is appended at the end; 9 pictures leave
                            // none.
                            if (evaluateAdapter.getData().get(currentPosition).getUrls().size() < 9) {
                                evaluateAdapter.getData().get(currentPosition).getUrls().add("Add_Pic");
                            }
                            evaluateAdapter.notifyDataSetChanged();
                        }, error -> DialogUtils.showShortToast(mContext, "图片处理失败！"));
            }
        }
    }

    /**
     * Nine pictures leave no marker, and a tap on the marker never reaches here. Removing any of the
     * nine reopens a slot, so the marker is appended again.
     */
    public void removeImage(int position) {
        // For example, with 9 pictures, removing index 3 leaves 8, and the marker is appended
        // after them.
        if (!evaluateAdapter.getData().get(currentPosition).getUrls().contains("Add_Pic")) {
            evaluateAdapter.getData().get(currentPosition).getUrls().remove(position);
            evaluateAdapter.getData().get(currentPosition).getUrls().add("Add_Pic");
            evaluateAdapter.notifyDataSetChanged();
        } else {
            // With the marker present, removal alone is enough, since the marker stays last.
            evaluateAdapter.getData().get(currentPosition).getUrls().remove(position);
        }
        evaluateAdapter.notifyDataSetChanged();
    }

    @Override
    protected void handleCommand(ResponseBean dataBean) {
        super.handleCommand(dataBean);
        // After a login the order details are requested again.
        if (dataBean.getCommand().equals("rx_login_success")) {
            sessionManager.getOrderDetails(mContext, id, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no picture was ever picked.
        if (disposable != null) {
            disposable.dispose();
        }
        // Empties the temporary picture directory each time this screen is destroyed.
        StorageUtils.createOrClearDir(StorageUtils.tempPicDirName);
    }

}
