/*
 * Renders a product detail page as a multi-type list, where each GoodsDetailBean's type (0 to 5)
 * picks one of six row layouts and bindDetail fills that row from the bean's nested detail or
 * comment data. The type-0 row pairs an image banner with an optional video player. Rows 1 and 3
 * register child click ids for the host's listener, row 4 nests a horizontal list of other goods,
 * and row 5 pages two content fragments through the FragmentManager given to the constructor. The
 * row-5 tab fields are shared between bindDetail and the two private helpers, so those helpers
 * only run after a type-5 row has been bound.
 */
package com.belsatro.shareme.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.GiftGoodsDetailBean;
import com.belsatro.shareme.bean.GoodsDetailBean;
import com.belsatro.shareme.ui.home.EvaluateDetailActivity;
import com.belsatro.shareme.ui.home.GoodsDetailActivity;
import com.belsatro.shareme.ui.home.fragment.GoodsDetailFragment;
import com.belsatro.shareme.ui.mine.BrandListActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.ImageLoader;
import com.belsatro.shareme.view.ExpandableTextView;
import com.belsatro.shareme.view.PlayVideoView;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * @function: 商品详情Adapter
 */
public class GoodsDetailAdapter extends BaseQuickAdapter<GoodsDetailBean, BaseViewHolder> {

    /**
     * Position last selected in the type-0 banner, written by its page-change listener.
     */
    private int index;
    /**
     * Views of the type-5 tab row, captured at bind time so switchHitPage and highlightHitTab can
     * reach them; each new bind of that row replaces them.
     */
    private TextView hitTitleOne;
    private TextView hitTitleTwo;
    private View hitViewOne;
    private View hitViewTwo;
    private ViewPager hitViewPager;
    /**
     * Reassigned on every bind of a type-4 row, so these always refer to the most recently bound
     * one.
     */
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BaseQuickAdapter adapter;
    /**
     * Used only to build the pager adapter for the type-5 row's fragments.
     */
    private FragmentManager fragmentManager;

    public GoodsDetailAdapter(List<GoodsDetailBean> data,
                              FragmentManager fragmentManager) {
        super(data);
        this.fragmentManager = fragmentManager;
        // The delegate picks each row's layout from bean.getType(), so the view type equals the
        // bean's type code.
        setMultiTypeDelegate(new MultiTypeDelegate<GoodsDetailBean>() {

            @Override
            protected int getItemType(GoodsDetailBean entity) {
                return typeOf(entity);
            }

            protected int typeOf(GoodsDetailBean bean) {
                return bean.getType();
            }

        });
        // These type codes must match both the values getType() returns and the case labels in
        // bindDetail.
        getMultiTypeDelegate().registerItemType(0, R.layout.adapter_goods_detail_bananer)
                .registerItemType(1, R.layout.adapter_goods_detail_intro)
                .registerItemType(2, R.layout.adapter_goods_detail_evaluate)
                .registerItemType(3, R.layout.adapter_goods_detail_parameter)
                .registerItemType(4, R.layout.adapter_goods_detail_all_buy)
                .registerItemType(5, R.layout.adapter_goods_detail_hit);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsDetailBean item) {
        bindDetail(helper, item);
    }


    protected void bindDetail(BaseViewHolder helper, GoodsDetailBean item) {
        // Every case except 2 reads this nested detail bean; case 2 reads item.getCommentBean()
        // instead.
        final GoodsDetailBean detailBean = item.getDetailBean();
        switch (helper.getItemViewType()) {
            case 0:
                final PlayVideoView playVideoView = (PlayVideoView) helper.getView(R.id.videoplayer);
                final TextView typeTv = helper.getView(R.id.type_tv);
                final TextView typeImg = helper.getView(R.id.type_img);
                final TextView info = helper.getView(R.id.info);
                // The counter starts at the first image, e.g. 5 images show "1/5".
                info.setText(1 + "/" + detailBean.getImages().size());
                XBanner xBanner = (XBanner) helper.getView(R.id.headview_goods_detail_xbanner);
                xBanner.setData(detailBean.getImages(), null);
                xBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Pager positions are zero-based, so selecting position 2 of 5 images
                        // shows "3/5".
                        index = i;
                        info.setText((i + 1) + "/" + detailBean.getImages().size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Loads the image at the banner's page index into each page view.
                xBanner.setmAdapter((banner, o, view, i) ->
                        ImageLoader.loadImage(mContext, (ImageView) view, detailBean.getImages().get(i)));
                // The video controls are only set up when a video URL is present; its thumbnail
                // reuses the first banner image.
                if (!TextUtils.isEmpty(detailBean.getVediourl())) {
                    // Hands the image/video switcher and the counter to the player.
                    playVideoView.setControlViews(helper.getView(R.id.ll_type), helper.getView(R.id.info));
                    playVideoView.setUp(detailBean.getVediourl(), "", 0);
                    ImageLoader.loadImage(mContext, playVideoView.thumbImageView, detailBean.getImages().get(0));
                    // Choosing video starts playback, marks the video tab as selected and hides
                    // the image counter.
                    typeTv.setOnClickListener(v -> {
                        playVideoView.startVideo();
                        playVideoView.setVisibility(View.VISIBLE);
                        typeTv.setBackgroundResource(R.mipmap.icon_bananer_select);
                        typeImg.setBackground(null);
                        info.setVisibility(View.GONE);
                    });
                    // Choosing images pauses playback through the static call, hides the player
                    // and brings the counter back.
                    typeImg.setOnClickListener(v -> {
                        PlayVideoView.goOnPlayOnPause();
                        playVideoView.setVisibility(View.GONE);
                        typeImg.setBackgroundResource(R.mipmap.icon_bananer_select);
                        typeTv.setBackground(null);
                        info.setVisibility(View.VISIBLE);
                    });
                } else {
                    // With no video, both the player and the switcher are hidden, leaving only the
                    // banner.
                    playVideoView.setVisibility(View.GONE);
                    helper.setVisible(R.id.ll_type, false);
                }
                break;

            case 1:
                // A like value of exactly 1 shows the filled collect icon; any other value shows
                // the plain one.
                boolean isLike = detailBean.getLike() == 1;
                // The specification, collect and mi_info views are registered as child clicks, so
                // their handling belongs to whatever item-child click listener the host sets on
                // this adapter.
                helper.setText(R.id.intro_price, "￥" + detailBean.getPrice())
                        .setText(R.id.intro_mi, "￥" + detailBean.getMi())
                        .setText(R.id.intro_info, "持卡会员购物后可立即储蓄" + detailBean.getMi() + "元")
                        .setText(R.id.intro_name, detailBean.getName())
                        .setText(R.id.intro_reason, detailBean.getDescribe())
                        .setText(R.id.intro_baoyou, detailBean.getBao())
                        .addOnClickListener(R.id.intro_specification)
                        .addOnClickListener(R.id.intro_collect)
                        .addOnClickListener(R.id.mi_info)
                        .setText(R.id.intro_specification, detailBean.getSpecification())
                        .setText(R.id.intro_comment, "商品评价（" + detailBean.getCommentnum() + "）")
                        .setImageResource(R.id.intro_collect, isLike ? R.mipmap.icon_collect_on : R.mipmap.icon_collect);
                break;

            case 2:
                helper.setText(R.id.evaluate_name, item.getCommentBean().getName())
                        .setText(R.id.evaluate_time, item.getCommentBean().getTime())
                        .setText(R.id.evaluate_content, item.getCommentBean().getContent());
                ImageLoader.loadAvatar(mContext,
                        helper.getView(R.id.evaluate_head), item.getCommentBean().getHeadpic());
                break;

            case 3:
                LinearLayout linearLayout = helper.getView(R.id.parameter_ll);
                // A recycled holder may still hold property rows from an earlier bind; clearing
                // first stops them from piling up.
                linearLayout.removeAllViews();
                for (int i = 0; i < detailBean.getProperty().size(); i++) {
                    // One inflated title/content row is added per property, in list order.
                    LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_property, null);
                    ((TextView) view.findViewById(R.id.title)).setText(detailBean.getProperty().get(i).getName());
                    ((TextView) view.findViewById(R.id.content)).setText(detailBean.getProperty().get(i).getVal());
                    linearLayout.addView(view);
                }
                // The attention icon follows the same like==1 rule and is reported as a child
                // click, while the company logo and all_evaluate open their activities directly
                // with the brand id and goods id.
                boolean isLike2 = detailBean.getBrand().getLike() == 1;
                helper.setText(R.id.parameter_tv_num, detailBean.getBrand().getNum() + "")
                        .addOnClickListener(R.id.parameter_img_attention)
                        .setOnClickListener(R.id.parameter_timg_conmany, view ->
                                ActivityNavigator.openActivityForResult(mContext, BrandListActivity.class, detailBean.getBrand().getId()))
                        .setOnClickListener(R.id.all_evaluate, view ->
                                ActivityNavigator.openActivityForResult(mContext, EvaluateDetailActivity.class, detailBean.getId()))
                        .setImageResource(R.id.parameter_img_attention, isLike2 ? R.mipmap.icon_collect_on : R.mipmap.icon_collect);
                ImageLoader.loadImage(mContext, helper.getView(R.id.parameter_timg_conmany), detailBean.getBrand().getImg());
                ((ExpandableTextView) helper.getView(R.id.parameter_tv_content)).setText(detailBean.getBrand().getRemark());
                break;

            case 4:
                // Each bind builds a new layout manager and nested adapter over
                // detailBean.getBuy(), replacing the earlier ones held in the fields.
                recyclerView = helper.getView(R.id.item_all_buy_rv);
                layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayout.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new GoodsChoicenessAdapter(detailBean.getBuy());
                recyclerView.setAdapter(adapter);
                // Tapping a nested item opens another goods detail screen for that item's id.
                adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                    ActivityNavigator.openActivityForResult(mContext, GoodsDetailActivity.class, detailBean
                            .getBuy().get(i).getId());
                });
                break;

            case 5:
                // Stored in fields because the tab helpers below read them outside this bind.
                hitTitleOne = helper.getView(R.id.hit_title_one);
                hitTitleTwo = helper.getView(R.id.hit_title_two);
                hitViewOne = helper.getView(R.id.hit_view_one);
                hitViewTwo = helper.getView(R.id.hit_view_two);
                hitViewPager = helper.getView(R.id.hit_viewpager);
                // Only the first two contentimg entries become pages, so that list needs at least
                // two entries or get(1) throws.
                List fragments = new ArrayList<>();
                fragments.add(GoodsDetailFragment.newInstance(detailBean.getContentimg().get(0)));
                fragments.add(GoodsDetailFragment.newInstance(detailBean.getContentimg().get(1)));
                FragmentListPagerAdapter pagerAdapter =
                        new FragmentListPagerAdapter(fragmentManager, fragments);
                hitViewPager.setAdapter(pagerAdapter);
                // A title tap only scrolls the pager; the page-change listener below then
                // highlights the matching tab.
                hitTitleOne.setOnClickListener(view -> switchHitPage(0));
                hitTitleTwo.setOnClickListener(view -> switchHitPage(1));
                // Clearing before adding keeps re-binds of this row from stacking duplicate
                // listeners on the same pager.
                hitViewPager.clearOnPageChangeListeners();
                hitViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Only positions 0 and 1 exist, matching the two fragments added above.
                        switch (i) {
                            case 0:
                                highlightHitTab(hitTitleOne);
                                break;
                            case 1:
                                highlightHitTab(hitTitleTwo);
                                break;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                break;

        }
    }

    private void switchHitPage(int i) {
        // Scrolls with animation to page i, which then fires onPageSelected.
        hitViewPager.setCurrentItem(i, true);
    }

    private void highlightHitTab(View view) {
        // Both tabs are reset to gray with their underlines hidden, and only the tab whose id
        // matches is turned red with its underline shown; a view with any other id leaves both
        // unselected.
        hitTitleOne.setTextColor(mContext.getResources().getColor(R.color.gray));
        hitTitleTwo.setTextColor(mContext.getResources().getColor(R.color.gray));
        hitViewOne.setVisibility(View.INVISIBLE);
        hitViewTwo.setVisibility(View.INVISIBLE);
        switch (view.getId()) {
            case R.id.hit_title_one:
                hitTitleOne.setTextColor(mContext.getResources().getColor(R.color.red));
                hitViewOne.setVisibility(View.VISIBLE);
                break;
            case R.id.hit_title_two:
                hitTitleTwo.setTextColor(mContext.getResources().getColor(R.color.red));
                hitViewTwo.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Inner adapter for the type-4 row's horizontal goods list; being non-static, it holds a
     * reference to the outer adapter.
     */
    class GoodsChoicenessAdapter extends BaseQuickAdapter<GiftGoodsDetailBean.GlistBean, BaseViewHolder> {

        public GoodsChoicenessAdapter(@Nullable List<GiftGoodsDetailBean.GlistBean> data) {
            super(R.layout.adapter_home_good_choiceness_content, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GiftGoodsDetailBean.GlistBean item) {
            bindGoodsItem(helper, item);
        }

        /**
         * Every item gets the same background color, and the price shows with a ￥ prefix.
         */
        protected void bindGoodsItem(BaseViewHolder helper, GiftGoodsDetailBean.GlistBean item) {
            ImageLoader.loadImage(mContext, helper.getView(R.id
                    .item_home_good_choiceness_content_img), item.getImg());
            helper.setText(R.id.item_home_good_choiceness_content_title, item.getName())
                    .setBackgroundColor(R.id.ll_backgound, mContext.getResources().getColor(R.color.background))
                    .setText(R.id.item_home_good_choiceness_content_price, "￥" + item.getPrice());
        }
    }
}
