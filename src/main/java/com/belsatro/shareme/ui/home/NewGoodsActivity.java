/*
 * Lists goods for a tag id, taken from the launching intent, in a two-column grid with
 * pull-to-refresh and paged loading. Refresh and load-more both request Goods/tggoods with
 * pageIndex. onDataReceived then replaces or appends the returned page and moves pageIndex
 * forward. Tapping a child view of an item records its position in index and asks the server to
 * toggle the collection; the History/setcoll reply flips that item's like flag and icon. A scroll
 * listener shows a back-to-top button, and its click scrolls the grid back to the start.
 */
package com.belsatro.shareme.ui.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.GiftDetailAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.GiftGoodsDetailBean;
import com.belsatro.shareme.interfaces.LoadMoreListener;
import com.belsatro.shareme.decoration.GridSpacingItemDecoration;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.AnimUtils;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class NewGoodsActivity extends BaseActivity {

  @Bind(R.id.mRecyclerView) RecyclerView mRecyclerView;
  @Bind(R.id.smoothRefreshLayout) MaterialSmoothRefreshLayout smoothRefreshLayout;
  @Bind(R.id.totop) MyImageView toTop;
  private int pageIndex = 1;
  private String id;
  private GiftDetailAdapter giftAdapter;
  private int index;

  @Override protected String getTitleText() {
    // The intent must carry a String extra under "obj"; a missing extras bundle or a null value
    // makes this throw. Only id "3" has a title, and any other id gets an empty one.
    id = (String)getIntent().getExtras().getSerializable("obj");
    switch (id) {
      case "3":
        return "新到商品";
    }
    return "";
  }

  @Override protected void initViews() {
    ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 2, false));
    mRecyclerView.addOnScrollListener(new ToTopScrollListener());

    giftAdapter = new GiftDetailAdapter(new ArrayList<>());
    mRecyclerView.setAdapter(giftAdapter);

    View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null);
    giftAdapter.setEmptyView(emptyView);
  }

  @Override protected void initData() {
    setupRefreshWithAdapter(smoothRefreshLayout, mRecyclerView, giftAdapter, new LoadMoreListener() {
      @Override public void onRefresh() {
        // Refresh restarts at page 1. Load-more reuses pageIndex, which onDataReceived has already
        // moved past the last page loaded.
        pageIndex = 1;
        sessionManager.getTagGoods(mContext, pageIndex, id, NewGoodsActivity.this);
      }

      @Override public void onLoadMoreRequested() {
        sessionManager.getTagGoods(mContext, pageIndex, id, NewGoodsActivity.this);
      }
    });

    giftAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
          // index is set before the request so that the History/setcoll reply can find the item.
          // If login is needed, nothing is stored or sent.
          if (helper.needLogin()) {
            return;
          }
          index = position;
          sessionManager.setCollection(mContext, String.valueOf(giftAdapter.getData()
              .get(position)
              .getId()), NewGoodsActivity.this);
        });

    giftAdapter.setOnItemClickListener((adapter, view1, position) -> {
          ActivityNavigator.openActivityWithObject(mContext, GoodsDetailActivity.class,
              giftAdapter.getData().get(position).getId());
        });
  }

  @Override protected void onDataReceived(final JSONObject json, String url, String tag) {
    switch (url) {
      case "Goods/tggoods":
        try {
          JSONObject data = json.getJSONObject("data");
          List<GiftGoodsDetailBean.GlistBean> objects =
              JsonUtils.fromJsonList(data.getString("glist"), GiftGoodsDetailBean.GlistBean.class);
          if (objects == null) {
            return;
          }

          // Trace: page 1 with items replaces the list and sets pageIndex to 2; page 2 with items
          // is appended and sets it to 3; an empty page 3 ends load-more and leaves pageIndex at
          // 3. An empty page 1 replaces the list with nothing, so the empty view shows.
          giftAdapter.setEnableLoadMore(true);
          if (objects.size() > 0) {
            if (pageIndex == 1) {
              giftAdapter.replaceData(objects);
              giftAdapter.disableLoadMoreIfNotFullPage();
            } else {
              giftAdapter.addData(objects);
              giftAdapter.loadMoreComplete();
            }
            pageIndex++;
          } else {
            if (pageIndex == 1) {
              giftAdapter.replaceData(objects);
            } else {
              giftAdapter.loadMoreEnd();
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
          // A parse failure on page 1 leaves the list as it was. On later pages it marks the
          // load-more as failed.
          if (pageIndex > 1) {
            giftAdapter.loadMoreFail();
          }
        }
        break;
      case "History/setcoll":
        RxBusHelper.post("rx_home_refresh");
        // The icon view may be null when its row is not laid out, but the like flag is still
        // toggled.
        ImageView imageView = (ImageView) giftAdapter.getViewByPosition(index, R.id.item_collect);
        GiftGoodsDetailBean.GlistBean bean = giftAdapter.getData().get(index);
        // like works as a 1/0 toggle: 1 becomes 0 with the plain icon, and any other value becomes
        // 1 with the filled icon and a bounce.
        if (bean.getLike() == 1) {
          bean.setLike(0);
          if (imageView != null) {
            imageView.setImageResource(R.mipmap.icon_collect);
          }
        } else {
          bean.setLike(1);
          if (imageView != null) {
            imageView.setImageResource(R.mipmap.icon_collect_on);
            AnimUtils.playBounceAnimation(imageView);
          }
        }
        break;
    }
  }

  @OnClick({ R.id.totop }) @Override
  public void onViewClicked(View view) {
    if (view.getId() != R.id.totop && helper.needLogin()) {
      return;
    }
    super.onViewClicked(view);
    switch (view.getId()) {
      case R.id.totop:
        mRecyclerView.smoothScrollToPosition(0);
        break;
    }
  }

  @Override protected int getContentLayoutId() {
    return R.layout.activity_new_goods;
  }

  @Override protected boolean shouldShowLoading() {
    return true;
  }

  // Shows the back-to-top button when scrolling stops away from the first item
  private class ToTopScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Hidden while dragging. Shown when scrolling stops and findFirstVisibleItemPosition() is not 0, otherwise hidden.
     */
    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
      int position = layoutManager.findFirstVisibleItemPosition();
      // While the list is settling, visibility stays as it was until the scroll comes to rest.
      if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        if (position != 0) {
          toTop.setVisibility(View.VISIBLE);
        } else {
          toTop.setVisibility(View.INVISIBLE);
        }
      } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
        toTop.setVisibility(View.INVISIBLE);
      }
    }
  }
}
