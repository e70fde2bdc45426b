/*
 * Builds the per-product review form, where each row has the product image, a photo grid, a star
 * rating with a text label, and a comment box. The rating and the text typed into the box are
 * written back into that row's GoodsBean, so the data list holds the form state across view
 * recycling. Photo taps are handed to EvaluateActivity: the row position is stored first, then
 * Matisse is launched with request code 520, or the tapped picture is removed.
 */
package com.belsatro.shareme.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hedgehog.ratingbar.RatingBar;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.GoodsBean;
import com.belsatro.shareme.decoration.GridSpacingItemDecoration;
import com.belsatro.shareme.ui.mine.EvaluateActivity;
import com.belsatro.shareme.utils.ImageLoader;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

public class EvaluateAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {
    private GridSpacingItemDecoration spaceDecoration;
    /**
     * This field is assigned by casting mContext on each photo tap, so this adapter only works
     * when it is hosted by EvaluateActivity.
     */
    private EvaluateActivity activity;

    public EvaluateAdapter(@Nullable List<GoodsBean> data, GridSpacingItemDecoration spaceDecoration) {
        super(R.layout.adapter_evaluate, data);
        this.spaceDecoration = spaceDecoration;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        ImageLoader.loadImage(mContext, helper.getView(R.id.img), item.getImg());

        RecyclerView rv = helper.getView(R.id.item_rv);
        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Removing the decoration before adding it keeps the shared instance from being applied
        // twice when a recycled grid is rebound.
        rv.removeItemDecoration(spaceDecoration);
        rv.addItemDecoration(spaceDecoration);

        // A new ChoosePicAdapter is built on every bind, and a null url list becomes an empty
        // list.
        ChoosePicAdapter picAdapter = new ChoosePicAdapter(item.getUrls() == null ? new ArrayList<>() : item.getUrls());
        rv.setAdapter(picAdapter);
        picAdapter.setOnItemClickListener((adapter, v, position) -> {
            activity = (EvaluateActivity) mContext;
            // The row index is stored before either branch runs, so the activity knows which
            // product row the tap belongs to.
            activity.setCurrentPosition(helper.getAdapterPosition());
            // The "Add_Pic" entry is the add-photo cell; any other value is treated as a chosen
            // picture and removed by its index.
            if (picAdapter.getData().get(position).equals("Add_Pic")) {
                //添加照片
                Matisse.from((Activity) mContext)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true, "com.belsatro.shareme.file_provider"))
                        .maxSelectable(9)
                        .restrictOrientation(1)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(520);

            } else {
                activity.removeImage(position);
            }
        });

        RatingBar ratingBar = helper.getView(R.id.ratingbar);
        RatingBar.OnRatingChangeListener ratingListener = ratingCount -> {
            // Fractional ratings are truncated, so 3.5 becomes 3. A value outside 1 to 5, such as
            // 0, is still saved to the bean, but the label stays unchanged because the default
            // branch returns before setText.
            int rating = (int) ratingCount;
            item.setStar(rating);
            String text;
            switch (rating) {
                case 1:
                    text = "不满意";
                    break;
                case 2:
                    text = "一般";
                    break;
                case 3:
                    text = "满意";
                    break;
                case 4:
                    text = "比较满意";
                    break;
                case 5:
                    text = "非常满意";
                    break;
                default:
                    return;
            }
            helper.setText(R.id.tv_value, text);
        };
        ratingBar.setOnRatingChangeListener(ratingListener);
        ratingBar.setStar(item.getStar());
        // Calling the listener by hand after setStar refreshes the label for the stored rating
        // whenever the row is rebound.
        ratingListener.onRatingChange(item.getStar());

        EditText editText = helper.getView(R.id.evaluate);

        // The watcher kept in the tag belongs to an earlier bind. It is removed before setText so
        // that setting this item's text does not write into the previous item, and so watchers do
        // not pile up on the view.
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        editText.setText(item.getEditValue());
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The saved value is trimmed, so leading and trailing spaces are dropped from
                    // the stored review even though they still show in the box.
                    String edit = editText.getText().toString().trim();
                    item.setEditValue(edit);
                } catch (Exception e) {

                }
            }

        };
        editText.addTextChangedListener(textWatcher);
        // The tag holds the watcher so that the next bind of this view can detach it.
        editText.setTag(textWatcher);
    }
}
