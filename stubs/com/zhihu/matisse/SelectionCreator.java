// Stand-in for Matisse 0.5.x (com.zhihu.matisse.SelectionCreator): collects the picker settings;
// forResult asks the device's picker (ACTION_GET_CONTENT for the chosen media types, several files when
// more than one may be picked) with the caller's request code. See Matisse for how the answer is read.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Builder that records picker settings from chained calls; forResult reads only the media types
 * and maxSelectable. The other settings are stored but never read, unlike Matisse, where they
 * shape its own picker screen.
 */
public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private final boolean mediaTypeExclusive;
    private boolean countable;
    private boolean capture;
    private CaptureStrategy captureStrategy;
    private int maxSelectable = 1;
    private int orientation = -1;
    private float thumbnailScale = 0.5f;
    private ImageEngine imageEngine;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
        this.mediaTypeExclusive = mediaTypeExclusive;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        this.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        if (scale <= 0f || scale > 1f) {
            throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
        }
        this.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) {
            return;
        }
        List<String> types = new ArrayList<>();
        boolean onlyImages = true;
        for (MimeType type : mimeTypes) {
            types.add(type.toString());
            onlyImages &= type.toString().startsWith("image/");
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(onlyImages ? "image/*" : "*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]))
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1)
                .putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        activity.startActivityForResult(intent, requestCode);
    }
}
