// Stand-in for Matisse 0.5.x (com.zhihu.matisse.Matisse): the photo picker UI cannot be had. forResult asks
// the device's own picker (Intent.ACTION_GET_CONTENT, see SelectionCreator) with the caller's request code;
// the picked files come back in the result Intent, which obtainPathResult reads:
//   * the string list extra EXTRA_RESULT_SELECTION_PATH (as the real picker returns it), or else
//   * file:// Uris in the Intent's ClipData or data (as a system picker returns them).
// A test supplies the picked files by answering that request, e.g. with Robolectric:
//   shadowOf(activity).receiveResult(startedIntent, Activity.RESULT_OK, new Intent()
//       .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final WeakReference<Activity> context;

    private Matisse(Activity activity) {
        context = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return choose(mimeTypes, true);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
    }

    Activity getActivity() {
        return context.get();
    }

    public static List<String> obtainPathResult(Intent data) {
        if (data == null) {
            return new ArrayList<>();
        }
        ArrayList<String> paths = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        if (paths != null) {
            return paths;
        }
        paths = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                addFilePath(paths, clip.getItemAt(i).getUri());
            }
        } else {
            addFilePath(paths, data.getData());
        }
        return paths;
    }

    private static void addFilePath(List<String> paths, Uri uri) {
        if (uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null) {
            paths.add(uri.getPath());
        }
    }
}
