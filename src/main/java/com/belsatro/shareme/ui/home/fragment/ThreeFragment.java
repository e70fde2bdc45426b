/*
 * Shows a pull-to-refresh account summary: participation count, balance, points, group size, a
 * progress head view, a level tag row and a time-filtered record list. A refresh starts a chain of
 * requests. The User/tuannum response fills the counters and requests the seven-day data, and the
 * User/getsevenlist response styles the level tags and requests the record list with filter 0,
 * which fills the adapter. onDataLoaded dispatches every response by its url string. Clicks either
 * open other screens or send requests with this fragment as the callback. onTouch lets the inner
 * list scroll on its own only while the outer ScrollView is at its bottom.
 */
package com.belsatro.shareme.ui.home.fragment;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.RollTimeAdapter;
import com.belsatro.shareme.base.BaseFragment;
import com.belsatro.shareme.bean.SevenBean;
import com.belsatro.shareme.bean.TuanNumBean;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.ui.roll.AllPropertyDetailActivity;
import com.belsatro.shareme.ui.roll.MyGroupActivity;
import com.belsatro.shareme.ui.roll.ShareActivity;
import com.belsatro.shareme.ui.roll.SignInActivity;
import com.belsatro.shareme.ui.roll.WithdrawTypeActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.ImageLoader;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.view.RiceBallHeadView;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreeFragment extends BaseFragment implements View.OnTouchListener {

  @Bind(R.id.roll_tv_integral_num) TextView rollTvIntegralNum;
  @Bind(R.id.roll_value) TextView rollValue;
  @Bind(R.id.fl_roll_head) FrameLayout flRollHead;
  @Bind(R.id.roll_tv_price_num) TextView rollTvPriceNum;
  @Bind(R.id.roll_tv_group_num) TextView rollTvGroupNum;
  @Bind(R.id.roll_rv_time) RecyclerView rollRvTime;
  @Bind(R.id.roll_tv_jocin) TextView rollTvJocin;
  @Bind(R.id.smoothRefreshLayout) MaterialSmoothRefreshLayout smoothRefreshLayout;
  @Bind(R.id.roll_ll_price) LinearLayout rollLlPrice;
  @Bind(R.id.roll_ll_integral) LinearLayout rollLlIntegral;
  @Bind(R.id.roll_ll_tag) LinearLayout rollLlTag;
  @Bind(R.id.show_time) TextView showTime;
  @Bind(R.id.roll_scrollview) ScrollView rollScrollview;
  /**
   * Children of this container line up by index with the children of rollLlTag: image i belongs to
   * tag i.
   */
  @Bind(R.id.roll_ll_tag_img) LinearLayout rollLlLagImg;
  @Bind(R.id.img_head) ImageView imgHead;
  @Bind(R.id.riceballheadview) RiceBallHeadView mRiceBallHeadView;


  private RollTimeAdapter rollTimeAdapter;
  /**
   * Tag style state for the loop in the seven-day case. It starts as the "on" background with red
   * text and switches once the tag matching the user's level is reached.
   */
  private int tagBackgroundRes = R.mipmap.icon_rich_tag_bg_on;
  private int tagTextColorRes = R.color.btn_red;
  /**
   * Kept in a field so the popup's own item callback can dismiss it.
   */
  private PopupWindow popupWindow;
  private Dialog hintDialog;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_three;
  }

  @Override
  protected void initViews() {
    // getUser() comes from BaseFragment. The same avatar is loaded again later into the image of
    // the matching level tag.
    ImageLoader.loadAvatar(mContext,imgHead,getUser().getImg());
    // The head view reports its progress as text, which is shown in rollValue while setStartAnim
    // runs.
    mRiceBallHeadView.setProgressListener(s -> rollValue.setText(s));
    rollRvTime.setLayoutManager(new LinearLayoutManager(mContext));
    rollTimeAdapter = new RollTimeAdapter(new ArrayList<>());
    rollRvTime.setAdapter(rollTimeAdapter);
    // The inner list starts with nested scrolling off. onTouch turns it on only at the bottom of
    // the outer ScrollView.
    rollRvTime.setNestedScrollingEnabled(false);
    rollScrollview.setOnTouchListener(this);
    // The empty layout is shown while the adapter has no rows, which is the case until the first
    // User/getoutlist response.
    rollTimeAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));
  }

  @Override
  protected void initData() {
    // manager comes from BaseFragment. A refresh issues only the tuannum request, and the rest of
    // the screen fills through the chain in onDataLoaded.
    setRefreshListener(smoothRefreshLayout, new RefreshingListenerAdapter() {
      @Override public void onRefreshBegin(boolean b) {
        manager.getGroupBuyNum(mContext, ThreeFragment.this);
      }
    });
  }

  @Override
  protected void onDataLoaded(JSONObject data, String url, String requestCode) {
    // Urls that match no case are ignored without any error.
    switch (url) {
      case "User/tuannum":

        // This request is sent before parsing, so the chain continues even if this response fails
        // to parse.
        manager.getSevenDayList(mContext, this);

        try {
          TuanNumBean tuanNumBean = JsonUtils.fromJson(data.getString("data"), TuanNumBean.class);
          rollTvJocin.setText("已参与" + tuanNumBean.getOut() + "次");
          rollTvPriceNum.setText(tuanNumBean.getAccount());
          rollTvIntegralNum.setText(tuanNumBean.getCash());
          rollTvGroupNum.setText(tuanNumBean.getShare());//拼团人数
          // The percent value starts the head view's animation, which in turn updates rollValue
          // through the listener set in initViews.
          mRiceBallHeadView.setStartAnim(tuanNumBean.getPercent());
        } catch (JSONException e) {
          e.printStackTrace();
        }

        break;

      case "User/getsevenlist":
        try {
          // Filter index 0 is the value the time popup sends for its first entry ("最近一周"), so the
          // first load matches that option. This request goes out before parsing, as in the case
          // above.
          manager.getWithdrawList(mContext, 0, this);
          SevenBean sevenBean = JsonUtils.fromJson(data.getString("data"), SevenBean.class);
          showTime.setText(sevenBean.getStime() + "至" + sevenBean.getEtime());

          // The style is reset for each response so that a previous refresh's switched style does
          // not carry over.
          tagBackgroundRes = R.mipmap.icon_rich_tag_bg_on;
          tagTextColorRes = R.color.btn_red;
          // Each tag's text is compared with the level number. Example: tags "1","2","3" with
          // level 2. Tag 0 keeps the on-background and red text. Tag 1 matches: its image shows
          // the avatar, its text is hidden, and it gets the plain background with white text. Tag
          // 2 keeps that second style, because the variables are not reset.
          for (int i = 0; i < rollLlTag.getChildCount(); i++) {
            // Children that are not TextViews are skipped. The same index i is used in
            // rollLlLagImg, so child i there must exist and, for a matching tag, be an ImageView,
            // or the cast below fails.
            if (rollLlTag.getChildAt(i) instanceof TextView) {
              TextView textView1 = (TextView) rollLlTag.getChildAt(i);
              textView1.setVisibility(View.VISIBLE);
              // Every tag image is hidden first, so after the loop only the matching tag's image
              // is visible.
              rollLlLagImg.getChildAt(i).setVisibility(View.INVISIBLE);

              if (textView1.getText().toString().equals(String.valueOf(sevenBean.getLevel()))) {

                tagBackgroundRes = R.mipmap.icon_rich_tag_bg;
                tagTextColorRes = R.color.white;
                ImageView imageView = (ImageView) rollLlLagImg.getChildAt(i);
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.loadAvatar(mContext, imageView, getUser().getImg());

                rollLlTag.getChildAt(i).setVisibility(View.INVISIBLE);
              }

              // The style is applied to every TextView, including the matched one that was just
              // made invisible.
              textView1.setBackgroundResource(tagBackgroundRes);
              textView1.setTextColor(mContext.getResources().getColor(tagTextColorRes));
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        break;
      case "User/getoutlist":
        try {
          JSONObject object = data.getJSONObject("data");
          // The rows come from data.list. replaceData swaps out all previous rows, so changing the
          // filter never appends rows.
          List<SevenBean> allTimeBeans = JsonUtils.fromJsonList(object.getString("list"), SevenBean.class);
          rollTimeAdapter.replaceData(allTimeBeans);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        break;
      // 推荐好友个数（申请提现页面）
      case "User/sharenumyz":
        try {
          JSONObject object = data.getJSONObject("data");
          int friNum = object.getInt("num");
          // A count of 0 goes straight to the withdraw type screen; any other count shows a hint
          // dialog built with that count.
          if (friNum == 0) {
            ActivityNavigator.openActivityWithObject(mContext, WithdrawTypeActivity.class, 0);
          } else {
            // hintDialog is assigned before the button can be tapped, so the click lambda always sees
            // the shown dialog.
            hintDialog = DialogUtils.showHintTypeOneDialog(mContext,
                    "客官还没有推荐满" + friNum + "人哦", "请先推荐" + friNum + "位好友才能提现",
                    "去分享更多好友",
                    v -> {
                      hintDialog.dismiss();
                      ActivityNavigator.openActivity(mContext, ShareActivity.class);
                    });
          }

        } catch (JSONException e) {
          e.printStackTrace();
        }
        break;

      case "Article/getinfo":
        try {
          // Both fields are read from the same data object and passed as the web view's title and
          // content.
          String title = data.getJSONObject("data").getString("title");
          String content = data.getJSONObject("data").getString("content");
          ActivityNavigator.openWebView(mContext, title, content);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        break;

    }
  }

  @OnClick({
          R.id.roll_ll_join, R.id.roll_share, R.id.roll_img_price, R.id.roll_tv_price,
          R.id.roll_ima_integral, R.id.roll_tv_integral, R.id.roll_img_group, R.id.ll_filtrate_for_time, R.id.mi_info })
  public void onViewClicked(View view) {
    // One handler serves all nine ids bound in the view binder, and the switch tells them apart by
    // view id.
    switch (view.getId()) {

      case R.id.mi_info:
        // showDialog(true) is called before the request, with this fragment passed as the
        // callback.
        showDialog(true);
        manager.getArticleInfo(mContext, "mi", this);
        break;
      //参与记录
      case R.id.roll_ll_join:
        ActivityNavigator.openActivityWithObject(mContext, SignInActivity.class, 0);
        break;
      //分享赚钱
      case R.id.roll_share:
        ActivityNavigator.openActivity(mContext, ShareActivity.class);
        break;
      //余额详情
      case R.id.roll_img_price:
      case R.id.roll_tv_price:
        ActivityNavigator.openActivity(mContext, AllPropertyDetailActivity.class);
        break;
      //积分信息
      case R.id.roll_ima_integral:
      case R.id.roll_tv_integral:
        //申请提现
        showDialog(true);
        // This sends the share-count request. The User/sharenumyz case then decides between the
        // withdraw screen and the hint dialog.
        manager.getShareCount(mContext, this);
        break;
      //我的团队
      case R.id.roll_img_group:
        ActivityNavigator.openActivity(mContext, MyGroupActivity.class);
        break;
      //筛选时间
      case R.id.ll_filtrate_for_time:
        // The order of this list sets the filter index: positions 0 to 3 are passed as pos to
        // getWithdrawList.
        List<String> stringList = new ArrayList<>();
        stringList.add("最近一周");
        stringList.add("最近一个月");
        stringList.add("最近三个月");
        stringList.add("最近半年");
        // The popup is stored before any item can be tapped, so the lambda can dismiss it before
        // reloading the list with that position.
        popupWindow = DialogUtils.showRecyclerPopup(mContext, view, stringList, (itemView, pos) -> {
          popupWindow.dismiss();
          manager.getWithdrawList(mContext, pos, this);
        });
        break;
    }
  }

  /**
   * At the bottom, the content height minus the viewport height equals scrollY. For example, 2000
   * minus 800 gives 1200. Only there is the inner list's nested scrolling turned on. Every path
   * returns false, so the ScrollView still handles the touch itself.
   */
  @Override public boolean onTouch(View view, MotionEvent motionEvent) {
    //表示滚动到头部
    if (rollScrollview.getScrollY() == 0) {
      rollRvTime.setNestedScrollingEnabled(false);
    }
    if (rollScrollview.getChildAt(0).getHeight() - rollScrollview.getHeight()
            == rollScrollview.getScrollY()) {
      //表示滚动到底部
      rollRvTime.setNestedScrollingEnabled(true);
      return false;
    }
    rollRvTime.setNestedScrollingEnabled(false);
    return false;
  }

  @Override protected void onLoginEvent(ResponseBean bean) {
    super.onLoginEvent(bean);

    // autoRefresh runs the refresh listener set in initData, which restarts the whole request
    // chain.
    if (bean.getCommand().equals("rx_refresh_roll")) {
      smoothRefreshLayout.autoRefresh();
    }
  }

  /**
   * Returns false, while TwoFragment returns true; BaseFragment reads this flag.
   */
  @Override
  protected boolean isLoadingState() {
    return false;
  }
}
