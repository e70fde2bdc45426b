/*
 * Runs the feedback screen: the user picks one of six question labels, types a suggestion,
 * attaches photos and submits them through sessionManager.submitFeedback. Labels q1 to q6 share
 * selectQuestion, which keeps the chosen text in mName. Photo paths live in photoAdapter, whose
 * data also holds the "Add" entry that opens the picker. Tapping "Add" goes through the permission
 * helper to openImagePicker, and the picked paths come back in onActivityResult under request code
 * 520. On submit the photos are compressed off the main thread before upload, and every server
 * reply is shown as a toast.
 */
package com.belsatro.shareme.ui.mine;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.ChoosePicAdapter;
import com.belsatro.shareme.decoration.GridSpacingItemDecoration;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.utils.BitmapCompressor;
import com.belsatro.shareme.utils.DensityUtils;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.EditTextUtils;
import com.belsatro.shareme.utils.LogUtils;
import com.belsatro.shareme.utils.StorageUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import permissions.dispatcher.RuntimePermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@RuntimePermissions
public class ProblemFeedbackActivity extends BaseActivity implements View.OnTouchListener {
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.et_suggest)
    EditText etSuggest;
    @Bind(R.id.q_1)
    TextView q1;
    @Bind(R.id.q_2)
    TextView q2;
    @Bind(R.id.q_3)
    TextView q3;
    @Bind(R.id.q_4)
    TextView q4;
    @Bind(R.id.q_5)
    TextView q5;
    @Bind(R.id.q_6)
    TextView q6;

    private String mName;//问题标题
    private ChoosePicAdapter photoAdapter;
    List<String> selectedPaths;
    /**
     * Kept so that onDestroy can dispose a compression still running, which stops the submit
     * callback from firing after the screen is gone.
     */
    private Disposable uploadDisposable;

    @Override
    protected String getTitleText() {
        return "问题反馈";
    }

    @Override
    protected void initViews() {
        // The decoration's span of 3 must match the GridLayoutManager's 3 columns, or the spacing
        // would be computed for the wrong layout.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(mContext, 10), false));
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        photoAdapter = new ChoosePicAdapter(new ArrayList<String>());
        mRecyclerView.setAdapter(photoAdapter);
        // Adds the tile that the click listener in initData recognises by the value "Add".
        photoAdapter.addAddButton();
        etSuggest.setOnTouchListener(this);
        // 默认选中第一个问题
        selectQuestion(q1);
    }

    @Override
    protected void initData() {
        // Tapping a photo tile removes it at once with no confirmation; only the "Add" tile starts
        // picking.
        photoAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<String> data = photoAdapter.getData();
            String pay = data.get(position);
            if (pay.equals("Add")) {
                ProblemFeedbackPermissions.requestPermissions(ProblemFeedbackActivity.this);
            } else {
                photoAdapter.remove(position);
            }
        });
    }

    @Override
    protected void onDataReceived(JSONObject data, String currentApi, String message) {
        DialogUtils.showShortToast(mContext, message);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the suggestion box has text to scroll, the parent is told not to steal the drag,
        // so the box scrolls itself; the request is lifted on ACTION_UP. Returning false leaves
        // the EditText to handle the touch as usual.
        if (v.getId() == R.id.et_suggest && EditTextUtils.canScroll(etSuggest)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * Reached only through ProblemFeedbackPermissions.requestPermissions,
     * with the three listed permissions.
     */
    @permissions.dispatcher.NeedsPermission({"android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"})
    void openImagePicker() {
        // Allows all MIME types, counts the selections, offers a camera capture saved through the
        // named file provider, and caps one pick at 9 items. The request code 520 must match the
        // check in onActivityResult.
        Matisse.from(this)
                .choose(MimeType.ofAll(), true)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.belsatro.shareme.file_provider"))
                .maxSelectable(9)
                .restrictOrientation(1)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                .forResult(520);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results on to the permission helper, which is what lets openImagePicker
        // run after the user grants access.
        ProblemFeedbackPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves the grid unchanged.
        if (requestCode == 520 && resultCode == RESULT_OK) {
            selectedPaths = Matisse.obtainPathResult(data);
            LogUtils.logErrorWithTag("Matisse", "mSelected: " + selectedPaths);
            // The adapter data includes the "Add" tile, so 10 means 9 photos. For example, 4
            // photos plus "Add" is 5: picking 6 gives 11 and the whole pick is rejected, while
            // picking 5 gives 10 and is added.
            if ((photoAdapter.getData().size() + selectedPaths.size()) > 10) {
                DialogUtils.showShortToast(mContext, "不能超过9张！");
            } else {
                photoAdapter.addData(selectedPaths);
            }
        }
    }

    @OnClick(R.id.btn)
    public void onViewClicked() {
        // The tip dialog is shown before either branch, so it appears whether or not photos are
        // attached.
        showTipDialog(true);
        // The photos sent are those the grid shows; with none, the image list is null.
        selectedPaths = photoAdapter.getPaths();
        if (selectedPaths != null && selectedPaths.size() > 0) {
            // Compression runs on the IO scheduler. The single emitted list is delivered on the
            // main thread, where the submit call reads etSuggest.
            uploadDisposable = Observable
                    .<List<File>>create(emitter -> {
                        try {
                            List<File> imgFiles = new ArrayList<>();
                            for (String path : selectedPaths) {
                                // The upload list holds the files at the paths returned by
                                // compressAndSaveImage; the originals are sent only if compressing throws.
                                imgFiles.add(new File(BitmapCompressor.compressAndSaveImage(path)));
                            }
                            emitter.onNext(imgFiles);
                        } catch (Exception e) {
                            Log.e("disposable", "compress failed", e);
                            List<File> originals = new ArrayList<>();
                            for (String path : selectedPaths) {
                                originals.add(new File(path));
                            }
                            emitter.onNext(originals);
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(list -> {
                        // mName and the suggestion text are read when the list arrives, not when
                        // the button was pressed.
                        sessionManager.submitFeedback(mContext, mName, etSuggest.getText().toString(), list, this);
                    });
        } else {
            // Without photos the request goes out at once with a null image list.
            sessionManager.submitFeedback(mContext, mName, etSuggest.getText().toString(), null, this);
        }
    }

    @Override
    @OnClick({R.id.q_1, R.id.q_2, R.id.q_3, R.id.q_4, R.id.q_5, R.id.q_6, R.id.btn})
    public void onViewClicked(View view) {
        // btn reaches this method too, right after the no-argument onViewClicked has submitted, so
        // its case does nothing; the other ids are q1 to q6.
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.btn:
                break;
            default:
                selectQuestion(view);
                break;
        }
    }

    /**
     * Clears all six options to the same style, marks the clicked one in white on red, then records
     * its text in mName.
     */
    private void selectQuestion(View v) {
        q1.setBackgroundResource(R.drawable.frame_3dp_black);
        q1.setTextColor(mContext.getResources().getColor(R.color.black_3A3A3A));
        q2.setBackgroundResource(R.drawable.frame_3dp_black);
        q2.setTextColor(mContext.getResources().getColor(R.color.black_3A3A3A));
        q3.setBackgroundResource(R.drawable.frame_3dp_black);
        q3.setTextColor(mContext.getResources().getColor(R.color.black_3A3A3A));
        q4.setBackgroundResource(R.drawable.frame_3dp_black);
        q4.setTextColor(mContext.getResources().getColor(R.color.black_3A3A3A));
        q5.setBackgroundResource(R.drawable.frame_3dp_black);
        q5.setTextColor(mContext.getResources().getColor(R.color.black_3A3A3A));
        q6.setBackgroundResource(R.drawable.frame_3dp_black);
        q6.setTextColor(mContext.getResources().getColor(R.color.black_3A3A3A));

        // The cast holds because only q1 to q6 reach this method, from initViews and from the
        // default branch of onViewClicked.
        TextView textView = (TextView) v;
        textView.setBackgroundResource(R.drawable.bg_5dp_btn_btnred);
        textView.setTextColor(mContext.getResources().getColor(R.color.white));
        // initViews sets mName from q1, so it has a value before any submit.
        mName = textView.getText().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null until a submit with photos has started.
        if (uploadDisposable != null) {
            uploadDisposable.dispose();
        }

        StorageUtils.createOrClearDir(StorageUtils.tempPicDirName);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_problem_feedback;
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }
}
