/*
 * Shows a list of categories and, in a child container, the detail fragment of the selected
 * category. lazyLoad sets up the list, its tap handler and any cached list, then sends a request
 * for a fresh list. onDataLoaded replaces the titles, builds one detail fragment per category,
 * shows the one at index and caches the list. fragments and index are shared by all of these, and
 * showFragment only works after fragments has been filled.
 */
package com.belsatro.shareme.ui.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.ClassfytitleAdapter;
import com.belsatro.shareme.base.BaseLazyFragment;
import com.belsatro.shareme.bean.NewClassfyBean;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassfyFragment extends BaseLazyFragment{
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Category type read from the arguments. It is used both for the request and as part of the
     * cache key.
     */
    private int type;
    private ClassfytitleAdapter titleAdapter;

    /**
     * 分類fragment集合
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Position of the selected category. It is kept across reloads, so a new list is shown at this
     * same position when the new list is long enough, otherwise at the first position.
     */
    private int index = 0;

    private FragmentManager childFragmentManager;
    private FragmentTransaction fragmentTransaction;

    public static ClassfyFragment newInstance(int param1) {
        ClassfyFragment fragment = new ClassfyFragment();
        Bundle args = new Bundle();
        args.putInt("value", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        childFragmentManager = getChildFragmentManager();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        titleAdapter = new ClassfytitleAdapter(new ArrayList<>());
        titleAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(titleAdapter);
        // A tap clears every select flag and then sets only the tapped one, so exactly one title
        // is marked. The position is also saved in index so a later reload keeps the choice.
        titleAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < titleAdapter.getData().size(); i++) {
                titleAdapter.getData().get(i).setSelect(false);
            }

            titleAdapter.getData().get(position).setSelect(true);
            titleAdapter.notifyDataSetChanged();

            index = position;
            showFragment(index);
        });

        type = getArguments().getInt("value");
        // Each type gets its own cache entry under KEY followed by type.
        KEY = KEY + type;
        if (dataStore.getAsObject(KEY) != null){
            List<NewClassfyBean> lists = (List<NewClassfyBean>) dataStore.getAsObject(KEY);
            hideLoading();
            // A cached list is never empty, because the reply handler stores only non-empty lists.
            // It keeps the selection it was stored with, so that is cleared first.
            for (int i = 0; i < lists.size(); i++) {
                lists.get(i).setSelect(false);
            }
            lists.get(0).setSelect(true);
            titleAdapter.replaceData(lists);

            fragments.clear();
            for (int i = 0; i <lists.size() ; i++) {
                fragments.add(ClassfyDetailFragment.newInstance(lists.get(i).getClist()));
            }
            showFragment(index);
        }
        // The request is sent whether or not the cache was used, so cached rows are replaced when
        // the reply arrives.
        manager.getCategoryList(mContext,type,this);
    }

    @Override
    protected void onDataLoaded(JSONObject data, String actionTag, String actionMsg) {
        try {
            JSONObject object = data.getJSONObject("data");
            List<NewClassfyBean> lists = JsonUtils.fromJsonList(object.getString("list"),NewClassfyBean.class);
            if (lists != null) {
                // An empty reply leaves the current titles and detail fragment in place, and
                // nothing is cached.
                if (lists.size() == 0){
                    return;
                }
                // index is brought back into range. With index 4 and a new list of 3 categories,
                // index becomes 0.
                if (index >= lists.size()){
                    index = 0;
                }
                lists.get(index).setSelect(true);

                // titleAdapter exists only after lazyLoad has run, hence the null check.
                if (titleAdapter != null){
                    titleAdapter.replaceData(lists);
                }
                // The detail fragments are rebuilt from the new list, so fragment i matches title
                // i.
                fragments.clear();
                for (int i = 0; i <lists.size() ; i++) {
                    fragments.add(ClassfyDetailFragment.newInstance(lists.get(i).getClist()));
                }
                showFragment(index);
                // The list is stored only after passing the size check, which keeps the cached
                // list non-empty.
                dataStore.put(KEY, (Serializable) lists);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onViewClicked() {
        super.onViewClicked();
        // Sends the same category request again for this type.
        manager.getCategoryList(mContext,type,this);
    }


    /**
     * Replaces the content of fragment_controller with the fragment at position, using fade
     * animations. position must be a valid index into fragments. commitAllowingStateLoss lets the
     * change go through even after the state has been saved, but the change can then be lost when
     * the state is restored.
     */
    private void showFragment(int position){

        fragmentTransaction = childFragmentManager
                .beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.fade_in_home,
                R.anim.fade_out_home
        );
        Fragment fragment = fragments.get(position);
        fragmentTransaction.replace(R.id.fragment_controller, fragment);

        fragmentTransaction
                .show(fragment);
        fragmentTransaction.commitAllowingStateLoss();

    }


    @Override
    protected void onLoginEvent(ResponseBean event) {
        super.onLoginEvent(event);
        // A successful login requests the list again, but only when firstLoad is false.
        if (event.getCommand().equals("rx_login_success") && !firstLoad){
            manager.getCategoryList(mContext,type,this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classfy;
    }

    @Override
    protected boolean isLoadingState() {
        return true;
    }
}
