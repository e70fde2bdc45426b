/*
 * Shows the user's shopping bag as one flat list of rows and keeps the checkout price in step with
 * what is ticked. Each brand in the cart answer becomes a header row (type 0), one row per goods
 * line (type 1) and a footer row (type 2) that holds the brand's subtotal and check state. Every
 * later edit finds a row's group by scanning back to the header and forward to the footer. Server
 * calls go through sessionManager with this activity as listener, and onSuccess branches on the
 * url. editPosition and newNum are set before a request and read when its answer arrives, so only
 * one edit should be in flight at a time. When the bag is empty, rvEmpty shows a grid of other
 * goods instead.
 */
package com.belsatro.shareme.ui.home;

import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.ShoppingBagAdapter;
import com.belsatro.shareme.adapter.ShoppingBagEmptyAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.GiftGoodsDetailBean;
import com.belsatro.shareme.bean.GoodsDetailBean;
import com.belsatro.shareme.bean.GoodsSpecificationBean;
import com.belsatro.shareme.bean.ShoppingBagBean;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.ui.mine.OrderGoodsConfirmActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.ArithmeticUtils;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingBagActivity extends BaseActivity {

    @Bind(R.id.rv_empty)
    RecyclerView rvEmpty;
    @Bind(R.id.rv_shopping)
    RecyclerView rvShopping;
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout smoothRefreshLayout;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.img_all_select)
    ImageView imgAllSelect;

    private ShoppingBagEmptyAdapter emptyAdapter;
    private ShoppingBagAdapter bagAdapter;
    /**
     * Passed to bagAdapter's constructor; the code below reads items by adapter positions, so both
     * must list rows in the same order.
     */
    List<ShoppingBagBean> items = new ArrayList<>();
    /**
     * Quantity sent with the last change request, written into the row at editPosition when the
     * Car/cgnum answer arrives.
     */
    private int newNum;
    /**
     * Row index of the goods line being deleted or edited; read back in the Car/delcar, Car/cgnum
     * and spec popup callbacks.
     */
    private int editPosition;
    /**
     * Mirrors the bottom select-all icon; a select-all click applies its opposite.
     */
    private boolean allSelected = true;
    private PopupWindow specificationPopup;
    /**
     * Kept from the Goods/details answer so the Goods/attribute case can build the spec popup for
     * that goods.
     */
    private GoodsDetailBean goodsDetail;

    @Override
    protected String getTitleText() {
        return "购物袋";
    }

    @Override
    protected void initViews() {
        // Three-column grid for the suggested goods shown when the bag is empty.
        rvEmpty.setLayoutManager(new GridLayoutManager(mContext, 3));
        ((SimpleItemAnimator)rvShopping.getItemAnimator()).setSupportsChangeAnimations(false);
        rvShopping.setLayoutManager(new LinearLayoutManager(mContext));
        emptyAdapter = new ShoppingBagEmptyAdapter(new ArrayList<>());
        bagAdapter = new ShoppingBagAdapter(items);
        bagAdapter.openLoadAnimation();
        rvEmpty.setAdapter(emptyAdapter);
        rvShopping.setAdapter(bagAdapter);
        // The header comes from getView, whose buy button closes this screen.
        emptyAdapter.addHeaderView(getView(R.layout.head_shopping_bag_empty));
        emptyAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));
        bagAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));
        // A tap on a suggestion opens its detail page, passing that goods id.
        emptyAdapter.setOnItemClickListener((adapter, view, position) ->
                ActivityNavigator.openActivityWithObject(mContext, GoodsDetailActivity.class, emptyAdapter.getData().get(position).getId()));
    }


    private View getView(int layout) {
        // Inflated against rvEmpty's parent with attach set to false, so layout params resolve
        // without adding the view there; the adapter places it as a header.
        View view = getLayoutInflater().inflate(layout, (ViewGroup) rvEmpty.getParent(), false);
        view.findViewById(R.id.btn_buy).setOnClickListener(v -> finish());
        return view;
    }


    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected void initData() {
        // Each pull reloads the bag, and the answer is handled in the Car/clist case.
        setupRefresh(smoothRefreshLayout, new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean b) {
                // onRefreshBegin reloads the whole cart list.
                sessionManager.getCartList(mContext, ShoppingBagActivity.this);
            }
        });

        // Handles taps on controls inside bag rows; position is the adapter position and is used
        // directly as an index into items.
        bagAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ShoppingBagBean item = bagAdapter.getData().get(position);
            // Header and footer rows have no goods bean, so num and repertory fall back to 0 for
            // them.
            int num = item.getType() == 1 ? item.getGoodsBean().getNum() : 0;
            int repertory = item.getType() == 1 ? item.getGoodsBean().getRepertory() : 0;
            switch (view.getId()) {
                case R.id.item_goods_del:
                    // Deletion waits for the confirm button; editPosition is stored only then, for
                    // removeItem to use when Car/delcar answers.
                    dialog = DialogUtils.showHintDialog(mContext, R.mipmap.icon_hit_cry, "是否删除该商品？", "删除", "取消", v -> {
                        switch (v.getId()) {
                            case R.id.btn_cancel:
                                dialog.dismiss();
                                break;
                            case R.id.btn_confire:
                                dialog.dismiss();
                                showTipDialog(true);
                                editPosition = position;
                                sessionManager.removeFromCart(mContext, item.getGoodsBean().getCaid(), this);
                                break;
                        }
                    });
                    break;
                case R.id.item_cb:
                    // Toggles the line's tick locally with no server call, then refreshSelection
                    // recomputes its brand footer and the total.
                    if (!item.getGoodsBean().isSelect()) {
                        items.get(position).getGoodsBean().setSelect(true);
                        refreshSelection(position);
                    } else {
                        items.get(position).getGoodsBean().setSelect(false);
                        refreshSelection(position);
                    }

                    break;
                // A spec change starts a chain: goods details, then attributes, then a popup whose
                // choice is sent as an attribute change.
                case R.id.item_select_specification:
                    editPosition = position;
                    showTipDialog(true);
                    sessionManager.getGoodsDetails(mContext, item.getGoodsBean().getGid(), this);
                    break;
                case R.id.item_mul:
                    if (!helper.isFastClick()) {
                        // Taps flagged by helper.isFastClick() are ignored. The quantity never
                        // drops below 1 from this button: num 3 sends 2, num 1 does nothing, and
                        // the row shows the new value only after Car/cgnum succeeds.
                        if (num > 1) {
                            showTipDialog(true);
                            newNum = num - 1;
                            editPosition = position;
                            sessionManager.changeCartNum(mContext, item.getGoodsBean().getCaid(), newNum, this);
                        }
                    }
                    break;
                case R.id.item_add:
                    if (!helper.isFastClick()) {
                        // The increase is capped at stock: with repertory 5, num 4 sends 5, while
                        // num 5 shows a toast instead.
                        if (num < repertory) {
                            showTipDialog(true);
                            newNum = num + 1;
                            editPosition = position;
                            sessionManager.changeCartNum(mContext, item.getGoodsBean().getCaid(), newNum, this);
                        } else {
                            DialogUtils.showShortToast(mContext, "库存不足");
                        }
                    }
                    break;

                case R.id.item_foot_select:
                    // A footer tap flips the whole brand group to the opposite of its current
                    // check state.
                    setGroupSelect(position, !item.getHeadFootBean().isSelect());
                    break;
            }
        });
    }

    @Override
    protected void onDataReceived(JSONObject response, String url, String tag) {
    }

    @Override
    public void onSuccess(JSONObject response, String url, String tag) {
        // Each url case handles one kind of server answer; any url not listed is ignored.
        switch (url) {
            // Suggested goods for the empty-bag grid.
            case "Car/blist":
                try {
                    hideLoading();
                    List<GiftGoodsDetailBean.GlistBean> list = JsonUtils.fromJsonList(response.getJSONObject("data").getString("list"), GiftGoodsDetailBean.GlistBean.class);
                    emptyAdapter.setNewData(list);
                    dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "Car/clist":
                try {
                    // Each bag reload also asks for the brand list through getCartBrands.
                    sessionManager.getCartBrands(mContext, this);
                    List<ShoppingBagBean> data = JsonUtils.fromJsonList(response.getJSONObject("data").getString("list"), ShoppingBagBean.class);
                    // A null or empty list shows the suggestion grid, clears the rows and sets the
                    // price to zero.
                    if (data != null && data.size() != 0) {
                        rvEmpty.setVisibility(View.GONE);
                        items.clear();
                        // totalprice sums price × num, rounded to 2 places, over every line whose
                        // getOver() is 0; those lines start ticked and the others start unticked.
                        // E.g. 12.5 × 3 = 37.5 plus 9.99 × 2 = 19.98 gives 57.48.
                        double totalprice = 0;
                        boolean isMatch = false;
                        for (ShoppingBagBean brandsBean : data) {
                            double brandFee = 0;
                            boolean brandCheck = false;
                            // Rows are built as header, goods lines, then footer for each brand,
                            // the layout every group scan below depends on.
                            ShoppingBagBean bean = new ShoppingBagBean(0);
                            bean.setHeadFootBean(brandsBean);
                            items.add(bean);

                            for (ShoppingBagBean.GlistBean glistBean : brandsBean.getGlist()) {
                                if (glistBean.getOver() == 0) {
                                    brandFee += ArithmeticUtils.round(ArithmeticUtils.multiply2(glistBean.getPrice(),
                                            Double.parseDouble(glistBean.getNum() + "")), 2);
                                    totalprice += ArithmeticUtils.round(ArithmeticUtils.multiply2(glistBean.getPrice(),
                                            Double.parseDouble(glistBean.getNum() + "")), 2);
                                    glistBean.setSelect(true);
                                    brandCheck = true;
                                    isMatch = true;
                                } else {
                                    glistBean.setSelect(false);
                                }
                                ShoppingBagBean body = new ShoppingBagBean(1);
                                body.setGoodsBean(glistBean);
                                items.add(body);
                            }
                            // A footer is enabled only when its brand has at least one line with
                            // getOver() 0; calcTotalPrice skips disabled footers and selectAll
                            // leaves them alone.
                            ShoppingBagBean foot = new ShoppingBagBean(2);
                            foot.setHeadFootBean(brandsBean);
                            foot.getHeadFootBean().setSubtotal(brandFee);
                            foot.getHeadFootBean().setSelect(brandCheck);
                            foot.getHeadFootBean().setEnabled(brandCheck);
                            items.add(foot);
                        }
                        bagAdapter.replaceData(items);
                        allSelected = isAllSelected();
                        if (allSelected) {
                            tvPrice.setText("￥" + ArithmeticUtils.round(totalprice, 2));
                            imgAllSelect.setImageResource(R.mipmap.icon_select_on);
                        } else {
                            tvPrice.setText("￥0");
                            imgAllSelect.setImageResource(R.mipmap.icon_ennable_no);
                        }
                        // Select-all stays disabled when no line in the bag has getOver() 0.
                        imgAllSelect.setEnabled(isMatch);
                    } else {
                        rvEmpty.setVisibility(View.VISIBLE);
                        items.clear();
                        bagAdapter.notifyDataSetChanged();
                        tvPrice.setText("￥0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The delete succeeded: the row at editPosition is dropped, then rx_shopping_index is
            // posted on the RxBus.
            case "Car/delcar":
                dismiss();
                removeItem(editPosition);
                RxBusHelper.post("rx_shopping_index");
                break;
            case "Goods/details":
                try {
                    goodsDetail = JsonUtils.fromJson(response.getString("data"), GoodsDetailBean.class);
                    // A missing body or missing transport ends the spec flow with a toast before
                    // any attributes are requested.
                    if (goodsDetail == null || goodsDetail.getTransport() == null) {
                        dismiss();
                        DialogUtils.showShortToast(mContext, "商品规格不全，无法加入购物袋，请联系卖家！");
                        return;
                    }
                    sessionManager.getGoodsAttributes(mContext, goodsDetail.getId(), this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Goods/attribute":
                dismiss();
                try {
                    List<GoodsSpecificationBean> specificationBeans = JsonUtils.fromJsonList(response.getJSONObject("data").getString("list"), GoodsSpecificationBean.class);
                    // An open popup is closed first, so two popups never stack.
                    if (specificationPopup != null && specificationPopup.isShowing()) {
                        specificationPopup.dismiss();
                    }
                    // The popup's choice is applied to the row at editPosition, which was set when
                    // the spec button was tapped.
                    specificationPopup = DialogUtils.showShoppingBagPopup(mContext, goodsDetail, specificationBeans, (view, itemTxt, num, item, group, specification) -> {
                        showTipDialog(true);
                        newNum = Integer.parseInt(num);
                        sessionManager.changeCartAttribute(mContext, bagAdapter.getData().get(editPosition).getGoodsBean().getCaid(), num, group, specification, this);
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The quantity change is confirmed: the row takes newNum, and its group subtotal and
            // the total are recomputed.
            case "Car/cgnum":
                dismiss();
                items.get(editPosition).getGoodsBean().setNum(newNum);
                refreshSelection(editPosition);
                break;
            case "Car/cgatt":
                dismiss();
                // The line may now show another spec or colour, or be merged with a line already
                // holding that choice, so the bag is loaded again.
                sessionManager.getCartList(mContext, this);
                break;

        }
    }

    /**
     * Finds the group bounds the same way refreshSelection does: headIndex is the first row after
     * the header and footIndex is the footer. With header 3, goods 4 and 5, footer 6, the
     * difference is 2, so only the goods row goes. With header 3, goods 4, footer 5 it is 1, and
     * the whole group is removed.
     */
    private void removeItem(int position) {
        int headIndex = 0;
        int footIndex = 0;
        for (int i = position; i >= 0; i--) {
            if (items.get(i).getType() == 0) {
                headIndex = i + 1;
                break;
            }
        }
        for (int i = headIndex; i < items.size(); i++) {
            if (items.get(i).getType() == 2) {
                footIndex = i;
                break;
            }
        }

        if (footIndex - headIndex > 1) {
            bagAdapter.remove(position);
            // Totals are recomputed 500 ms later; position then points at the next goods row of
            // the same group or at its footer, and both lead back to the right group.
            new Handler().postDelayed(() -> refreshSelection(position), 500);
        } else {
            // Three removals at the header index take the header, the goods row and the footer,
            // because each removal shifts the next row into that index.
            for (int i = 0; i < 3; i++) {
                bagAdapter.remove(headIndex - 1);
            }
            if (items.size() == 0) {
                rvEmpty.setVisibility(View.VISIBLE);
                tvPrice.setText("￥0");
            } else {
                // The remaining groups keep their footer subtotals, so the total is just their
                // sum.
                tvPrice.setText("￥" + calcTotalPrice());
            }
        }
    }

    /**
     * 刷新选择状态
     */
    private void refreshSelection(int pos) {
        // Scans back from pos to the header and forward to the footer; pos must lie inside a
        // group, and either a goods row or the footer works.
        int headIndex = 0, footIndex = 0;
        for (int i = pos; i >= 0; i--) {
            if (items.get(i).getType() == 0) {
                headIndex = i + 1;
                break;
            }
        }
        for (int i = headIndex; i < items.size(); i++) {
            if (items.get(i).getType() == 2) {
                footIndex = i;
                break;
            }
        }

        List<ShoppingBagBean.GlistBean> list = new ArrayList<>();
        for (int i = headIndex; i < footIndex; i++) {
            list.add(items.get(i).getGoodsBean());
        }
        // The footer is ticked when every line with getOver() 0 in the group is ticked; other
        // lines never block it, so a group made only of such lines counts as ticked.
        if (isGroupAllSelected(list)) {
            items.get(footIndex).getHeadFootBean().setSelect(true);
        } else {
            items.get(footIndex).getHeadFootBean().setSelect(false);
        }
        // The subtotal is summed back from the footer over ticked lines with getOver() 0, then the
        // bottom price is rebuilt from all enabled footers.
        items.get(footIndex).getHeadFootBean().setSubtotal(calcGroupSubtotal(footIndex));
        tvPrice.setText("￥" + calcTotalPrice());
        refreshAdapter();
        allSelected = isAllSelected();
        if (allSelected) {
            imgAllSelect.setImageResource(R.mipmap.icon_select_on);
        } else {
            imgAllSelect.setImageResource(R.mipmap.icon_select);
        }
    }

    private boolean isGroupAllSelected(List<ShoppingBagBean.GlistBean> list) {
        for (ShoppingBagBean.GlistBean item : list) {
            if (item.getOver() == 0) {
                if (!item.isSelect()) return false;
            }
        }
        return true;
    }

    /**
     * True when no line with getOver() 0 is unticked, which also holds for an empty bag.
     */
    private boolean isAllSelected() {
        for (ShoppingBagBean item : items) {
            if (item.getType() == 1) {
                if (!item.getGoodsBean().isSelect() && item.getGoodsBean().getOver() == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 是否没有选中任何商品
     */
    private boolean isNoneSelected() {
        // Checkout guard: true unless some line with getOver() 0 is ticked.
        for (ShoppingBagBean item : items) {
            if (item.getType() == 1) {
                if (item.getGoodsBean().isSelect() && item.getGoodsBean().getOver() == 0) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * position is the footer's index. Lines with getOver() 0 take the new state and the others
     * keep theirs, then the footer subtotal is summed back from position.
     */
    private void setGroupSelect(int position, boolean isSelect) {
        int headIndex = 0, footIndex = 0;
        for (int i = position; i >= 0; i--) {
            if (items.get(i).getType() == 0) {
                headIndex = i + 1;
                break;
            }
        }
        for (int i = headIndex; i < items.size(); i++) {
            if (items.get(i).getType() == 2) {
                footIndex = i;
                break;
            }
        }

        for (int i = headIndex; i < footIndex; i++) {
            if (items.get(i).getGoodsBean().getOver() == 0) {
                items.get(i).getGoodsBean().setSelect(isSelect);
            }
        }

        items.get(footIndex).getHeadFootBean().setSubtotal(calcGroupSubtotal(position));
        items.get(position).getHeadFootBean().setSelect(isSelect);
        tvPrice.setText("￥" + calcTotalPrice());
        refreshAdapter();
        allSelected = isAllSelected();
        if (allSelected) {
            imgAllSelect.setImageResource(R.mipmap.icon_select_on);
        } else {
            imgAllSelect.setImageResource(R.mipmap.icon_select);
        }
    }

    /**
     * Adds the subtotals of enabled footers only and rounds to 2 places; e.g. 37.5 and 19.98 give
     * 57.48.
     */
    private double calcTotalPrice() {
        double totalPrice = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == 2) {
                if (items.get(i).getHeadFootBean().isEnabled()) {
                    totalPrice += items.get(i).getHeadFootBean().getSubtotal();
                }
            }
        }
        return ArithmeticUtils.round(totalPrice, 2);
    }

    /**
     * Walks back from the row before pos until it reaches a header, adding price × num (rounded to
     * 2 places) for ticked lines with getOver() 0. pos is a footer index in every caller, so only
     * that group is counted.
     */
    private double calcGroupSubtotal(int pos) {
        double subtotal = 0;
        for (int i = (pos - 1); i >= 0; i--) {
            if (items.get(i).getType() == 1 && items.get(i).getGoodsBean().getOver() == 0
                    && items.get(i).getGoodsBean().isSelect()) {
                subtotal += ArithmeticUtils.round(ArithmeticUtils.multiply2(items.get(i).getGoodsBean().getPrice(),
                        Double.parseDouble(items.get(i).getGoodsBean().getNum() + "")), 2);
            }

            if (items.get(i).getType() == 0) {
                break;
            }
        }
        return subtotal;
    }


    @OnClick({R.id.btn_order, R.id.tv_all_select, R.id.img_all_select})
    @Override
    public void onViewClicked(View v) {
        super.onViewClicked(v);
        switch (v.getId()) {
            case R.id.btn_order:
                if (!helper.isFastClick()) {
                    if (isNoneSelected()) {
                        DialogUtils.showShortToast(mContext, "请选择要结算的商品！");
                        return;
                    }
                    // Collects the cart id of every ticked goods line, in list order, into a JSON
                    // array (two ticked lines give two elements) and passes its string form to the
                    // order confirm screen.
                    JSONArray array = new JSONArray();
                    int n = 0;
                    for (ShoppingBagBean item : items) {
                        if (item.getType() == 1) {
                            if (item.getGoodsBean().isSelect()) {
                                try {
                                    array.put(n, item.getGoodsBean().getCaid());
                                    n++;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    ActivityNavigator.openActivityWithObject(mContext, OrderGoodsConfirmActivity.class, array.toString());
                }
                break;
            case R.id.tv_all_select:
            case R.id.img_all_select:
                // Both the label and the icon apply the opposite of the current all-selected
                // state.
                selectAll(!allSelected);
                break;
        }
    }

    private void selectAll(boolean isCheck) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == 1) {
                if (items.get(i).getGoodsBean().getOver() == 0) {
                    items.get(i).getGoodsBean().setSelect(isCheck);
                }
            }

            // Enabled footers follow the new state and recompute their subtotal from the rows
            // above them, which this top-to-bottom loop has already updated.
            if (items.get(i).getType() == 2 && items.get(i).getHeadFootBean().isEnabled()) {
                items.get(i).getHeadFootBean().setSelect(isCheck);
                items.get(i).getHeadFootBean().setSubtotal(calcGroupSubtotal(i));
            }
        }

        tvPrice.setText("￥" + calcTotalPrice());
        refreshAdapter();
        if (isCheck) {
            imgAllSelect.setImageResource(R.mipmap.icon_select_on);
        } else {
            imgAllSelect.setImageResource(R.mipmap.icon_select);
        }
        // Unlike the other paths, allSelected takes the requested value directly instead of being
        // recounted.
        allSelected = isCheck;
    }

    private void refreshAdapter() {
        // Posted to the current thread's looper, so the refresh runs after the current handler
        // returns rather than in the middle of it.
        new Handler().post(() -> bagAdapter.notifyDataSetChanged());
    }

    @Override
    protected void handleCommand(ResponseBean res) {
        super.handleCommand(res);
        // An rx_shopping_refresh command from the bus reloads the bag.
        if (res.getCommand().equals("rx_shopping_refresh")) {
            sessionManager.getCartList(mContext, this);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_shopping_bag;
    }
}
