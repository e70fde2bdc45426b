/*
 * Shows the app version and a list of entries fetched with sessionManager.getAboutUs. Tapping a
 * child view of an entry opens a web view with that entry's name and URL. The list starts empty,
 * and each reply in onDataReceived replaces it. The same fetch runs again after an
 * "rx_login_success" command or a click on the reload view.
 */
package com.belsatro.shareme.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.AboutWeAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.AboutWeBean;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.AppUtils;
import com.belsatro.shareme.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutWeActivity extends BaseActivity {

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_versions_code)
    TextView tvVersionsCode;
    private AboutWeAdapter aboutAdapter;

    @Override
    protected void initViews() {
        tvVersionsCode.setText("版本号：" + AppUtils.getVersionName(mContext));

    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is created empty so it exists before the first reply arrives and before the
        // click listener reads getData().
        aboutAdapter = new AboutWeAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(aboutAdapter);
        sessionManager.getAboutUs(mContext, this);


        //item控件点击事件
        aboutAdapter.setOnItemChildClickListener((adapter, view, position) -> ActivityNavigator.openWebView(mContext, aboutAdapter.getData().get(position).getName(), aboutAdapter.getData().get(position).getUrl()));
    }

    @Override
    protected void onDataReceived(JSONObject data, String action, String msg) {
        try {
            // Every reply is treated as the list, whatever its action. A missing "data" key is
            // only logged and leaves the previous list in place.
            List<AboutWeBean> array = JsonUtils.fromJsonList(data.getString("data"), AboutWeBean.class);

            aboutAdapter.setNewData(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleCommand(ResponseBean event) {
        super.handleCommand(event);
        if (event.getCommand().equals("rx_login_success")) {
            sessionManager.getAboutUs(mContext, this);
        }
    }

    @Override
    public void onViewClicked(View v) {
        super.onViewClicked(v);
        switch (v.getId()) {
            // The base class handles the click first; a click on the reload view then repeats the
            // fetch.
            case R.id.load_reload:
                sessionManager.getAboutUs(mContext, this);
                break;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_about_we;
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "关于我们";
    }


}
