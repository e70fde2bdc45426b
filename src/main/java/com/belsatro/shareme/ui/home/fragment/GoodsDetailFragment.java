/*
 * Shows one product detail image from a URL given to newInstance. Glide downloads the image to a
 * file, then the scale image view shows that file at a scale ratio computed from it, starting at
 * the top-left corner with zoom turned off. initData reads the URL from the arguments, so
 * instances need to come from newInstance. No API requests are made, so onDataLoaded has nothing
 * to handle.
 */
package com.belsatro.shareme.ui.home.fragment;

import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;

import butterknife.Bind;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseFragment;
import com.belsatro.shareme.utils.ImageLoader;

import java.io.File;

import org.json.JSONObject;

public class GoodsDetailFragment extends BaseFragment {

    @Bind(R.id.img)
    SubsamplingScaleImageView imageView;

    /**
     * The URL is stored under "value", the key initData reads back.
     */
    public static GoodsDetailFragment newInstance(String url) {
        GoodsDetailFragment f = new GoodsDetailFragment();
        Bundle args = new Bundle();
        args.putString("value", url);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_detail;
    }

    @Override
    protected boolean isLoadingState() {
        return false;
    }

    @Override
    protected void initViews() {
        // With zoom off the image stays at the scale set when it is loaded.
        imageView.setZoomEnabled(false);
    }

    @Override
    protected void initData() {
        final String url = getArguments().getString("value");

        // downloadOnly returns a File and not a bitmap, because the scale view loads from a file
        // uri and decodes it in tiles.
        Glide.with(this).load(url) // 加载路径为URL
                .downloadOnly(new SimpleTarget<File>() { // 回调的为File
                    @Override
                    public void onResourceReady(File file, com.bumptech.glide.request.animation.GlideAnimation<? super File> animation) {
                        float ratio = ImageLoader.computeScaleRatio(mContext, file.getAbsolutePath());
                        // The state holds the computed scale, the point (0, 0) so the view opens
                        // at the image's top-left corner, and orientation 0.
                        ImageViewState imgSate = new ImageViewState(ratio, new PointF(0, 0), 0);
                        imageView.setImage(ImageSource.uri(Uri.fromFile(file)),imgSate);
                    }

                });


    }

    @Override
    protected void onDataLoaded(JSONObject result, String apiName, String msg) {

    }
}
