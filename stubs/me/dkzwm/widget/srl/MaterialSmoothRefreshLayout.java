// Stand-in for SmoothRefreshLayout 1.x (me.dkzwm.widget.srl): materialStyle() adds a spinning
// progress indicator as the refresh header.
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * materialStyle installs a plain indeterminate ProgressBar as the header, not the library's
 * material header.
 */
public class MaterialSmoothRefreshLayout extends SmoothRefreshLayout {

    public MaterialSmoothRefreshLayout(Context context) {
        super(context);
    }

    public MaterialSmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialSmoothRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void materialStyle() {
        ProgressBar header = new ProgressBar(getContext());
        header.setIndeterminate(true);
        setRefreshHeader(header);
    }
}
