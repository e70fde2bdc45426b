/*
 * Renders the home feed as a list of several row kinds. Each HomeBean's getType picks one of the
 * registered row layouts, and bindHomeItem fills that row from getList, getGoodsBean or
 * getEditBean. List rows build a nested RecyclerView with one of the inner adapters declared
 * below. Taps on banner pages, nested items and the large image open screens through
 * ActivityNavigator with the tapped entry's id. The collect and more buttons are only registered
 * as child clicks for the adapter's owner.
 */
package com.belsatro.shareme.adapter;

import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.HomeBean;
import com.belsatro.shareme.bean.HomeBean.ListBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.ui.home.CountryPlaceActivity;
import com.belsatro.shareme.ui.home.GoodsDetailActivity;
import com.belsatro.shareme.ui.home.SpecialGoodsActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.ImageLoader;
import com.belsatro.shareme.utils.LogUtils;
import com.stx.xhb.xbanner.XBanner;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeBean, BaseViewHolder> {

    /**
     * Shared by every nested-list row: each bind of view type 1, 2, 3 or 6 replaces all three, so
     * they point only at the most recently bound nested list, never at a particular row.
     */
    private BaseQuickAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    public HomeAdapter(List<HomeBean> data) {
        super(data);

        // The item's own type is its view type. Types 0 to 6, 8 and 9 get layouts below. The
        // switch in bindHomeItem fills 0, 1, 2, 3, 4, 6 and 9, so rows of type 5 or 8 show their
        // layout as inflated.
        setMultiTypeDelegate(new MultiTypeDelegate<HomeBean>() {
            @Override
            protected int getItemType(HomeBean homeBean) {
                return homeBean.getType();
            }
        });

        getMultiTypeDelegate()
                .registerItemType(0, R.layout.adapter_home_bananer)
                .registerItemType(1, R.layout.adapter_home_new_goods)
                .registerItemType(2, R.layout.adapter_home_national_pavilion)
                .registerItemType(3, R.layout.adapter_home_hot_list)
                .registerItemType(4, R.layout.adapter_home_edit_recommend)
                .registerItemType(5, R.layout.adapter_home_good_choiceness)
                .registerItemType(6, R.layout.adapter_home_good_choiceness_big_img)
                .registerItemType(8, R.layout.adapter_gift_detail_title)
                .registerItemType(9, R.layout.adapter_home_love);
    }


    @Override
    protected void convert(BaseViewHolder helper, HomeBean item) {
        bindHomeItem(helper, item);
    }

    protected void bindHomeItem(BaseViewHolder helper, HomeBean item) {

        switch (helper.getItemViewType()) {
            case 0:
                ((XBanner) helper.getView(R.id.headview_home_xbanner)).setData(item.getList(), null);
                ((XBanner) helper.getView(R.id.headview_home_xbanner)).setmAdapter((xBanner, o, view, position) -> {
                    ImageLoader.loadImage(mContext, (ImageView) view, item.getList().get(position).getImg());
                });

                ((XBanner) helper.getView(R.id.headview_home_xbanner)).setOnItemClickListener(new XBanner.OnItemClickListener() {
                    @Override
                    public void onItemClick(XBanner banner, Object model, View view, int position) {
                        ActivityNavigator.openActivityWithObject(mContext, SpecialGoodsActivity.class, item.getList().get(position).getId());

                    }
                });
                break;
            case 7:
                break;
            case 9:
                // A like value of exactly 1 shows the filled collect icon; any other value, such
                // as 0, shows the outline one.
                if (item.getGoodsBean().getLike() == 1) {
                    helper.setImageResource(R.id.item_collect, R.mipmap.icon_collect_on);
                } else {
                    helper.setImageResource(R.id.item_collect, R.mipmap.icon_collect);
                }
                ImageLoader.loadImage(mContext, helper.getView(R.id.item_goods), item.getGoodsBean().getImg());
                // Prices get a yuan sign prepended, so 128 shows as ￥128. The collect icon only
                // goes to the adapter's child-click listener; no handler is bound here.
                helper.setText(R.id.item_title, item.getGoodsBean().getBrand())
                        .addOnClickListener(R.id.item_collect)
                        .setText(R.id.item_describe, item.getGoodsBean().getName())
                        .setText(R.id.item_price, "￥" + item.getGoodsBean().getPrice())
                        .setText(R.id.item_mi, item.getGoodsBean().getIntegral())
                        .setText(R.id.item_transportation, item.getGoodsBean().getTransport());
                break;

            case 1:

                // Without a list the row is left as it is: no nested adapter is set and the more
                // button's child click is never registered.
                if (item.getList() == null) return;

                recyclerView = helper.getView(R.id.item_new_goods_rv);
                // A fresh layout manager and NewGoodsAdapter are made on every bind, so a recycled
                // row shows the current item's list.
                layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new NewGoodsAdapter(item.getList());
                recyclerView.setAdapter(adapter);

                helper.addOnClickListener(R.id.item_new_goods_more);
                adapter.setOnItemClickListener((adapter, view, position) -> {
                    // Nested new-goods clicks use the entry's gid, not its id, as the detail key.
                    ActivityNavigator.openActivityWithObject(mContext, GoodsDetailActivity.class, item.getList().get(position).getGid());
                });


                break;
            case 2:

                // A null or empty list returns early, since the looping adapter needs at least one
                // item (see getLoopItem).
                if (item.getList() == null || item.getList().isEmpty()) return;
                recyclerView = helper.getView(R.id.item_national_pavilion_rv);
                layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new NationalPavilionAdapter(item.getList());
                recyclerView.setAdapter(adapter);

                adapter.setOnItemClickListener((adapter, view, position) -> {
                    // The looping adapter reports positions far past the list end, so the tapped
                    // position is folded back onto the list: with 3 countries, position 7 gives 7
                    // % 3 = 1, the second country.
                    int newPosition = position % (item.getList().size());
                    ActivityNavigator.openActivityWithObject(mContext, CountryPlaceActivity.class, item.getList().get(newPosition).getId());
                });
                break;
            case 3:

                if (item.getList() == null) return;
                recyclerView = helper.getView(R.id.item_home_hot_list_rv);
                layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new HotListAdapter(item.getList());
                recyclerView.setAdapter(adapter);

                adapter.setOnItemClickListener((adapter, view, position) -> {
                    ActivityNavigator.openActivityWithObject(mContext, GoodsDetailActivity.class, item.getList().get(position).getGid());
                });

                break;
            case 4:

                // Holders are reused, so on a later bind of the same holder its first child is
                // already scaled and the loop below ends at once instead of scaling the children
                // again.
                ConstraintLayout constraintLayout = helper.getView(R.id.item_edit_recommend_constraintLayout);
                // stops at the first child that has already been processed
                for (int i = 0; i < constraintLayout.getChildCount() && !AutoUtils.autoed(constraintLayout.getChildAt(i)); i++) {
                    AutoUtils.auto(constraintLayout.getChildAt(i));
                }

                ImageLoader.loadImage(mContext,
                        helper.getView(R.id.item_edit_recommend_img), item.getEditBean().getImg());

                ImageLoader.loadImage(mContext,
                        helper.getView(R.id.item_edit_recommend_pimg), item.getEditBean().getPimg());

                helper.setText(R.id.item_edit_recommend_title, item.getEditBean().getPname())
                        .setText(R.id.item_edit_recommend_time, item.getEditBean().getPtime())
                        .setText(R.id.item_edit_recommend_content, item.getEditBean().getRemark())
                        .setText(R.id.item_edit_recommend_describe, item.getEditBean().getName());
                break;
            case 6:
                // The large image and its click are set before the glist check. A row without
                // glist therefore still shows the picture and opens the special-goods screen with
                // the edit bean's id.
                ImageLoader.loadImage(mContext,
                        helper.getView(R.id.item_home_good_choiceness_big_img), item.getEditBean().getImg());

                helper.setOnClickListener(R.id.item_home_good_choiceness_big_img, v -> {
                    ActivityNavigator.openActivityWithObject(mContext, SpecialGoodsActivity.class, item.getEditBean().getId());
                });

                if (item.getEditBean().getGlist() == null) return;

                recyclerView = helper.getView(R.id.item_home_good_choiceness_content_rv);
                layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new EditGoodsAdapter(item.getEditBean().getGlist());
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener((adapter, view, position) -> {
                    // Goods in this nested list open by their own id, read from the edit bean's
                    // glist at the tapped position.
                    ActivityNavigator.openActivityWithObject(mContext, GoodsDetailActivity.class, item.getEditBean().getGlist().get(position).getId());
                });
                break;
        }
    }

    /**
     * Horizontal strip of new goods, each showing name, price with a yuan sign, and picture; it
     * uses the same row layout as EditGoodsAdapter.
     */
    class NewGoodsAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {

        public NewGoodsAdapter(@Nullable List<ListBean> data) {
            super(R.layout.adapter_home_new_good, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ListBean item) {
            bindNewGoods(helper, item);
        }

        protected void bindNewGoods(BaseViewHolder helper, ListBean item) {
            helper.setText(R.id.item_new_goods_title, item.getName())
                    .setText(R.id.item_new_goods_price, "￥" + item.getPrice());
            ImageLoader.loadImage(mContext, helper.getView(R.id.item_new_goods_goods), item.getImg());

        }
    }

    /**
     * Endless carousel: getItemCount reports Integer.MAX_VALUE and every position is folded back
     * onto the data with a modulo, so the countries repeat as the user scrolls.
     */
    class NationalPavilionAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {

        public NationalPavilionAdapter(@Nullable List<ListBean> data) {
            super(R.layout.adapter_home_national_pavilion_country, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ListBean item) {
            bindCountry(helper, item);
        }

        @Nullable
        @Override
        public ListBean getItem(int position) {
            // Routes the library's item lookups through the modulo mapping, so any position past
            // the end still finds an entry.
            return getLoopItem(position);
        }

        protected void bindCountry(BaseViewHolder helper, ListBean item) {
            ImageLoader.loadImage(mContext, helper.getView(R.id.home_national_pavilion_img), item.getImg());
        }

        @Nullable
        public ListBean getLoopItem(int position) {
            // Maps an endless position to a data index: position 5 with 2 entries gives index 1. A
            // size of 0 makes the modulo throw ArithmeticException.
            int newPosition = position % (getData().size());
            return getData().get(newPosition);
        }

        @Override
        public int getItemViewType(int position) {
            // Folds the position onto data plus header count before asking the library for the
            // type. A total of 0 is raised to 1 so the modulo cannot divide by zero. With 3
            // entries and no header, position 10 maps to 1.
            int dataSize = getData().size() + getHeaderLayoutCount();
            dataSize = dataSize <= 0 ? 1 : dataSize;
            int newPosition = position % (dataSize);
            LogUtils.logErrorWithTag("TEST", "newPosition：" + newPosition);
            return super.getItemViewType(newPosition);
        }

        @Override
        public int getItemCount() {
            // The largest int as the count means the list never reaches an end; the overrides
            // above reduce each position.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Vertical hot-sellers list limited by getItemCount to its first five entries, with the top
     * three ranks styled differently.
     */
    class HotListAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {

        public HotListAdapter(@Nullable List<ListBean> data) {
            super(R.layout.adapter_home_hot_list_goods, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ListBean item) {
            bindHotItem(helper, item);
        }

        @Override
        public int getItemCount() {
            return super.getItemCount() > 5 ? 5 : super.getItemCount();
        }

        protected void bindHotItem(BaseViewHolder helper, ListBean item) {
            // The rank shown is the adapter position plus one, so the first row reads 1.
            helper.setText(R.id.item_home_hot_list_goods_num, "" + (helper.getAdapterPosition() + 1))
                    .setText(R.id.item_home_hot_list_goods_title, item.getName())
                    .setText(R.id.item_home_hot_list_goods_price, "￥" + item.getPrice())
                    .setOnClickListener(R.id.item_home_hot_list_goods_add, v -> {
                        // The add button posts two events on RxBusHelper, the row's image view
                        // first and then the item, so subscribers receive them in that order.
                        RxBusHelper.post(helper.getView(R.id.item_home_hot_list_goods_img));
                        RxBusHelper.post(item);
            });

            ImageLoader.loadImage(mContext, helper.getView(R.id.item_home_hot_list_goods_img), item.getImg());       //  商品图片
            // Ranks 1 to 3 show the type icon with their own circle and icon; from rank 4 on, the
            // icon is hidden and the default circle is used. Every branch sets both views, so a
            // recycled holder keeps no other rank's style.
            switch (helper.getAdapterPosition()) {
                case 0:
                    helper.setGone(R.id.item_home_hot_list_goods_type, true)
                            .setBackgroundRes(R.id.item_home_hot_list_goods_num, R.drawable.circle_hot_list_one)
                            .setImageResource(R.id.item_home_hot_list_goods_type, R.mipmap.icon_hot_list_1);
                    break;
                case 1:
                    helper.setGone(R.id.item_home_hot_list_goods_type, true)
                            .setBackgroundRes(R.id.item_home_hot_list_goods_num, R.drawable.circle_hot_list_two)
                            .setImageResource(R.id.item_home_hot_list_goods_type, R.mipmap.icon_hot_list_2);
                    break;
                case 2:
                    helper.setGone(R.id.item_home_hot_list_goods_type, true)
                            .setBackgroundRes(R.id.item_home_hot_list_goods_num, R.drawable.circle_hot_list_three)
                            .setImageResource(R.id.item_home_hot_list_goods_type, R.mipmap.icon_hot_list_3);
                    break;
                default:
                    helper.setGone(R.id.item_home_hot_list_goods_type, false)
                            .setBackgroundRes(R.id.item_home_hot_list_goods_num, R.drawable.circle_hot_list_defaut);
                    break;
            }

        }
    }

    /**
     * Bound like NewGoodsAdapter, with the same row layout, but from a card's GlistBean goods.
     */
    class EditGoodsAdapter extends BaseQuickAdapter<ListBean.GlistBean, BaseViewHolder> {

        public EditGoodsAdapter(@Nullable List<ListBean.GlistBean> data) {
            super(R.layout.adapter_home_new_good, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ListBean.GlistBean item) {
            bindGoods(helper, item);
        }

        protected void bindGoods(BaseViewHolder helper, ListBean.GlistBean item) {
            helper.setText(R.id.item_new_goods_title, item.getName())
                    .setText(R.id.item_new_goods_price, "￥" + item.getPrice());
            ImageLoader.loadImage(mContext, helper.getView(R.id.item_new_goods_goods), item.getImg());
        }
    }

}
