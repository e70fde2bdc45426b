/*
 * Runs the search screen: a text field whose Enter key opens results for the typed term, and a tag
 * layout of past terms that open results when tapped. historyList backs the tags. It is filled
 * from the Goods/serhis reply on start and again after a login event, grows locally with each
 * search, and is cleared by the clear-history button. Every change to the list is followed by
 * notifyDataChanged so the tags redraw.
 */
package com.belsatro.shareme.ui.home;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.SearchBean;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.view.MyImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

  @Bind(R.id.search_et_search) EditText searchEtSearch;
  @Bind(R.id.search_img_del) MyImageView searchImgDel;
  @Bind(R.id.search_flowlayout) TagFlowLayout searchFlowlayout;
  private TagAdapter<SearchBean> tagAdapter;
  private List<SearchBean> historyList = new ArrayList<>();

  @Override protected String getTitleText() {
    return "搜索";
  }

  @Override protected void initViews() {
    searchEtSearch.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        // The clear icon shows only while the field has text. Tapping it empties the field, which
        // hides the icon again.
        if (s.length() > 0) {
          searchImgDel.setVisibility(View.VISIBLE);
        } else {
          searchImgDel.setVisibility(View.GONE);
        }
      }
    });

    searchEtSearch.setOnKeyListener((v, keyCode, event) -> {
      // Only the key-up of Enter is handled and consumed; key-down and all other keys return false
      // and pass through. This code uses tagAdapter from initData, so initData must have run
      // before the first Enter.
      if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
        if (!TextUtils.isEmpty(searchEtSearch.getText().toString())) {
          // Each search appends its term, so repeating a search adds a second tag with the same
          // text.
          historyList.add(new SearchBean(searchEtSearch.getText().toString()));
          tagAdapter.notifyDataChanged();
          ActivityNavigator.openSearchDetail(mContext, "", "", "", "", searchEtSearch.getText().toString());
        } else {
          // An empty field shows a toast and opens nothing, but the key is still consumed.
          DialogUtils.showLongToast(mContext, "搜索内容不能为空");
        }
        return true;
      }
      return false;
    });
  }

  @Override protected void initData() {
    tagAdapter = new TagAdapter<SearchBean>(historyList) {
      @Override
      public View getView(FlowLayout parent, int position, SearchBean searchBean) {
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.flowlayout_search,
                searchFlowlayout, false);
        com.zhy.autolayout.utils.AutoUtils.auto(tv);
        tv.setText(searchBean.getName());
        return tv;
      }
    };
    searchFlowlayout.setAdapter(tagAdapter);
    searchFlowlayout.setOnTagClickListener((view, position, parent) -> {
      // The tag's position indexes historyList, in the same order getView drew the tags.
      ActivityNavigator.openSearchDetail(mContext, "", "", "", "", historyList.get(position)
              .getName());
      return true;
    });
    sessionManager.getSearchHistory(mContext, this);
  }

  @Override protected void onDataReceived(final JSONObject json, String url, String tag) {
    switch (url) {
      case "Goods/serhis":
        try {
          JSONObject data = json.getJSONObject("data");
          List<SearchBean> objects =
              JsonUtils.fromJsonList(data.getString("list"), SearchBean.class);
          // A null parse result keeps the current tags.
          if (objects == null) {
            return;
          }
          // Replaces what is listed, so a reload after login shows the account's terms once.
          historyList.clear();
          historyList.addAll(objects);
          tagAdapter.notifyDataChanged();
        } catch (JSONException e) {
          e.printStackTrace();
        }

        break;
    }
  }

  @OnClick({ R.id.search_img_del, R.id.search_del_history }) @Override
  public void onViewClicked(View view) {
    super.onViewClicked(view);
    switch (view.getId()) {
      case R.id.search_img_del:
        searchEtSearch.setText("");
        break;
      case R.id.search_del_history:
        // The local list is cleared right away, without waiting for the server's reply.
        sessionManager.deleteFootprintLog(mContext, this);
        historyList.clear();
        tagAdapter.notifyDataChanged();
        break;
    }
  }

  @Override protected void handleCommand(ResponseBean response) {
    if (response.getCommand().equals("rx_login_success")) {
      sessionManager.getSearchHistory(mContext, this);
    }
  }

  @Override protected int getContentLayoutId() {
    return R.layout.activity_search;
  }

  @Override protected boolean shouldShowLoading() {
    return false;
  }
}
