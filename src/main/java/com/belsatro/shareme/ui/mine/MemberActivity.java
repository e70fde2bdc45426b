/*
 * Shows the current user's avatar and name on a member page. Nothing is fetched, so initData and
 * onDataReceived are empty and no loading indicator is requested.
 */
package com.belsatro.shareme.ui.mine;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.utils.ImageLoader;

import org.json.JSONObject;

public class MemberActivity extends BaseActivity {

    @Bind(R.id.four_head)
    ImageView fourHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_lever)
    TextView tvLever;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_member;
    }

    @Override
    protected String getTitleText() {
        return "收米会员";
    }


    @Override
    protected void initViews() {
        // Both values come from getCurrentUser and are read once when the views are set up.
        // tvLever is bound but keeps whatever the layout sets.
        ImageLoader.loadAvatar(mContext,fourHead,getCurrentUser().getImg());
        tvName.setText(getCurrentUser().getName());

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDataReceived(JSONObject object, String api, String msg) {

    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }
}
