/*
 * Shows one unpaged list of entries fetched with getArticleList for the fragment's "value"
 * argument, and opens a tapped entry in a web view. The request is sent on lazy load, again when a
 * "rx_login_success" command arrives, and from onViewClicked. Each reply replaces the whole list.
 */
package com.belsatro.shareme.ui.mine.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.ContactAdapter;
import com.belsatro.shareme.base.BaseLazyFragment;
import com.belsatro.shareme.bean.ContactClientBean;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends BaseLazyFragment {

    private ContactAdapter contactAdapter;

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;


    public static ContactFragment newInstance(int value) {

        Bundle args = new Bundle();
        args.putInt("value", value);
        ContactFragment fragment = new ContactFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    protected void lazyLoad() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        contactAdapter = new ContactAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(contactAdapter);

        // The "value" set by newInstance selects which list is requested; the reply arrives in
        // onDataLoaded.
        manager.getArticleList(mContext, getArguments().getInt("value"), this);

        // For a tap on any child view the adapter registers, opens the entry's url and passes its
        // name along with it.
        contactAdapter.setOnItemChildClickListener((adapter, view, position) -> ActivityNavigator.openWebView(mContext,
                contactAdapter.getData().get(position).getName(), contactAdapter.getData().get(position).getUrl()));
    }

    @Override
    protected void onDataLoaded(JSONObject result, String method, String desc) {
        try {
            // Parses the data object into ContactClientBean and replaces the adapter's rows with
            // its list. A missing data key is only logged, and the current rows stay.
            ContactClientBean contactClientBean = JsonUtils.fromJson(result.getString("data"), ContactClientBean.class);
            contactAdapter.setNewData(contactClientBean.getList());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLoginEvent(ResponseBean bean) {
        super.onLoginEvent(bean);
        if (bean.getCommand().equals("rx_login_success")) {
            manager.getArticleList(mContext, getArguments().getInt("value"), this);
        }
    }

    @Override
    public void onViewClicked() {
        super.onViewClicked();
        // Runs the base handling first, then requests the same list again.
        manager.getArticleList(mContext, getArguments().getInt("value"), this);
    }

    @Override
    protected boolean isLoadingState() {
        return true;
    }

}
