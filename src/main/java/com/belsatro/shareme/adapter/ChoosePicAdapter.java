/*
 * Feeds a three-column picture grid: local file paths show as images, and the ADD_TAG sentinel
 * shows an add button. The overridden setNewData, addData and remove put the sentinel at the end
 * while the list without it holds fewer than nine entries. getPaths returns a copy without the
 * sentinel. ADD_PIC_TAG shows a second icon but is never inserted by this class.
 */
package com.belsatro.shareme.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.utils.DensityUtils;
import com.belsatro.shareme.utils.ImageLoader;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.autolayout.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChoosePicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public static final String ADD_TAG = "Add";
    public static final String ADD_PIC_TAG = "Add_Pic";

    public ChoosePicAdapter(List<String> data) {
        super(R.layout.adapter_choose_pic, data);
    }

    @Override
    protected void convert(BaseViewHolder h, String path) {
        ImageView img_pic = h.getView(R.id.img);
        ViewGroup.LayoutParams params = img_pic.getLayoutParams();

        if (!AutoUtils.autoed(img_pic)) {
            int screenWidth = ScreenUtils.getScreenSize(mContext, true)[0];
            // Each cell is a square one third of the screen width minus 70dp. If dpToPx gives 210
            // for 70dp on a 1080px screen, each side is (1080 - 210) / 3 = 290px.
            int width = (screenWidth - DensityUtils.dpToPx(mContext, 70)) / 3;
            params.height = width;
            params.width = width;
            img_pic.setLayoutParams(params);
        }
        if (path.equals(ADD_TAG)) {
            img_pic.setScaleType(ImageView.ScaleType.FIT_XY);
            img_pic.setImageResource(R.mipmap.icon_choose_pic);
        } else if (path.equals(ADD_PIC_TAG)) {
            img_pic.setScaleType(ImageView.ScaleType.FIT_XY);
            img_pic.setImageResource(R.mipmap.icon_add_pic);
        } else {
            img_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImage(mContext, img_pic, new File(path));
        }
    }

    public void addAddButton() {
        getData().add(ADD_TAG);
        notifyDataSetChanged();
    }

    /** The picture paths the grid shows, without the add button. */
    public List<String> getPaths() {
        // Works on a copy, so the adapter's own list keeps its button; List.remove drops only the
        // first ADD_TAG.
        List<String> paths = new ArrayList<>(getData());
        paths.remove(ADD_TAG);
        return paths;
    }

    public void removeAddButton() {
        getData().remove(ADD_TAG);
        notifyDataSetChanged();
    }

    @Override
    public void setNewData(@Nullable List<String> data) {
        super.setNewData(data);
        // With eight pictures the button is added, making nine entries; with nine or more no
        // button is shown.
        if (getData().size() < 9) {
            addAddButton();
        } else {
            removeAddButton();
        }
    }

    @Override
    public void addData(@NonNull Collection<? extends String> newData) {
        super.addData(newData);
        // super.addData appends after the existing button, so the button is taken out and put back
        // at the end, e.g. [a, b, Add] plus [c] becomes [a, b, c, Add].
        removeAddButton();
        if (getData().size() < 9) {
            addAddButton();
        } else {
            removeAddButton();
        }
    }

    @Override
    public void remove(int position) {
        super.remove(position);
        // Re-adds the button when the grid was full and so had none. Otherwise the list stays as
        // it is.
        if (!getData().contains(ADD_TAG) && getData().size() < 9) {
            addAddButton();
        }
    }

}
