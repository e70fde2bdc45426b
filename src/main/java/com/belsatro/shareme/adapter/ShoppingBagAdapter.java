/*
 * Renders a shopping bag as one flat list in which each bean's type picks one of three layouts: 0
 * for a header with an image and a country title, 1 for a goods row, 2 for a footer with a select
 * box and a subtotal. The delegate built in the constructor maps beans to these numbers, and
 * bindBagItem switches on the same numbers, so the two must stay in step. Goods rows also work out
 * a free-postage notice from the goods' postage rules. They register child click targets that
 * whoever owns the adapter handles through the library's child-click callbacks.
 */
package com.belsatro.shareme.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.ShoppingBagBean;
import com.belsatro.shareme.utils.ImageLoader;

import java.util.List;

/**
 * 文件描述：购物袋适配器
 */
public class ShoppingBagAdapter extends BaseQuickAdapter<ShoppingBagBean, BaseViewHolder> {

    public ShoppingBagAdapter(List<ShoppingBagBean> data) {
        super(data);
        // The delegate asks for a view type per bean and simply returns the bean's own type. A
        // type with no registered layout below has no layout to inflate.
        setMultiTypeDelegate(new MultiTypeDelegate<ShoppingBagBean>() {
            @Override
            protected int getItemType(ShoppingBagBean myBlog) {
                return getBagType(myBlog);
            }

            protected int getBagType(ShoppingBagBean myBlog) {
                return myBlog.getType();
            }
        });
        // These ids are the same numbers the switch in bindBagItem handles. A new row kind needs
        // both a registration here and a case there.
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.adapter_shopping_bag_head)
                .registerItemType(1, R.layout.adapter_shopping_bag)
                .registerItemType(2, R.layout.adapter_shopping_bag_foot);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingBagBean item) {
        bindBagItem(helper, item);
    }

    protected void bindBagItem(BaseViewHolder helper, ShoppingBagBean item) {
        // Switches on the holder's view type, which comes from the bean's type through the
        // delegate. Any other value binds nothing.
        switch (helper.getItemViewType()) {
            case 0:
                // Header and footer rows read their data from the bean's head/foot part, while
                // goods rows read from its goods part.
                ImageLoader.loadImage(mContext, helper.getView(R.id.item_head_img), item.getHeadFootBean().getCountryimg());
                helper.setText(R.id.item_head_title, item.getHeadFootBean().getCountry());

                break;
            case 1:

                // Decides whether the postage row is shown. It stays false when the rule list is
                // null or empty, and setGone below then hides the row.
                boolean ysPostage = false;
                if (item.getGoodsBean().getPostagefree() != null && item.getGoodsBean().getPostagefree().size() != 0) {
                    ysPostage = true;


                    // Collects the names of the rules checked so far that the goods do not meet.
                    // Each unmet rule rewrites the text with everything gathered up to that point.
                    // Example: rules [fnum 3 "A", fprice 100 "B"], quantity 2, price 150: at i=0,
                    // 2 < 3, so the text becomes "A\\n"; at i=1, 150 >= 100, so the met message
                    // replaces it and the loop stops.
                    StringBuilder postageNames = new StringBuilder();
                    // 满足任一包邮条件即结束检查
                    postageLoop:
                    for (int i = 0; i < item.getGoodsBean().getPostagefree().size(); i++) {

                        switch (item.getGoodsBean().getPostagefree().get(i).getType()) {
                            case "fnum":
                                // The quantity is turned into a string and parsed back as a double
                                // so it can be compared with the rule's threshold. For example, a
                                // quantity of 2 against a threshold of 3 is not met.
                                if (Double.parseDouble(item.getGoodsBean().getNum() + "") >= item.getGoodsBean().getPostagefree().get(i).getNum()) {
                                    helper.setText(R.id.item_tv_rule_postage, "您已满足包邮条件")
                                            .setGone(R.id.item_foot_go, false);
                                    break postageLoop;
                                } else if (i == item.getGoodsBean().getPostagefree().size() - 1) {
                                    helper.setText(R.id.item_tv_rule_postage, postageNames.append(item.getGoodsBean().getPostagefree().get(i).getName()).toString())
                                            .setGone(R.id.item_foot_go, false);
                                } else {
                                    helper.setText(R.id.item_tv_rule_postage, postageNames.append(item.getGoodsBean().getPostagefree().get(i).getName() + "\\n").toString())
                                            .setGone(R.id.item_foot_go, false);
                                }
                                break;
                            // Same pattern as the quantity rule, comparing the goods price with
                            // the rule's threshold.
                            case "fprice":
                                if (item.getGoodsBean().getPrice() >= item.getGoodsBean().getPostagefree().get(i).getNum()) {
                                    helper.setText(R.id.item_tv_rule_postage, "您已满足包邮条件")
                                            .setGone(R.id.item_foot_go, false);
                                    break postageLoop;
                                } else if (i == item.getGoodsBean().getPostagefree().size() - 1) {
                                    helper.setText(R.id.item_tv_rule_postage, postageNames.append(item.getGoodsBean().getPostagefree().get(i).getName()).toString())
                                            .setGone(R.id.item_foot_go, false);
                                } else {
                                    helper.setText(R.id.item_tv_rule_postage, postageNames.append(item.getGoodsBean().getPostagefree().get(i).getName() + "\\n").toString())
                                            .setGone(R.id.item_foot_go, false);
                                }
                                break;
                            // Same pattern again, comparing the goods weight with the rule's
                            // threshold.
                            case "fweight":
                                if (item.getGoodsBean().getWeight() >= item.getGoodsBean().getPostagefree().get(i).getNum()) {
                                    helper.setText(R.id.item_tv_rule_postage, "您已满足包邮条件")
                                            .setGone(R.id.item_foot_go, false);
                                    break postageLoop;
                                } else if (i == item.getGoodsBean().getPostagefree().size() - 1) {
                                    helper.setText(R.id.item_tv_rule_postage, postageNames.append(item.getGoodsBean().getPostagefree().get(i).getName()).toString())
                                            .setGone(R.id.item_foot_go, false);
                                } else {
                                    helper.setText(R.id.item_tv_rule_postage, postageNames.append(item.getGoodsBean().getPostagefree().get(i).getName() + "\\n").toString())
                                            .setGone(R.id.item_foot_go, false);
                                }
                                break;
                            // A rule of any other type counts as met, shows the met message and
                            // ends the loop.
                            default:
                                helper.setText(R.id.item_tv_rule_postage, "您已满足包邮条件")
                                        .setGone(R.id.item_foot_go, false);
                                break postageLoop;
                        }
                    }
                }
                // The spec line is the colour, two spaces and then the attribute, for example "Red
                // XL". When the colour is empty, it is the attribute alone.
                String Standard;
                if (TextUtils.isEmpty(item.getGoodsBean().getColor())) {
                    Standard = item.getGoodsBean().getAtt();
                } else {
                    Standard = item.getGoodsBean().getColor() + "  " + item.getGoodsBean().getAtt();
                }

                ImageLoader.loadImage(mContext, helper.getView(R.id.item_img), item.getGoodsBean().getImg());
                // The add, subtract, checkbox, delete and spec-choice views are only registered
                // for child clicks here. What each one does is decided by the adapter's
                // child-click listener outside this class.
                helper.setText(R.id.item_name, item.getGoodsBean().getName())
                        .setText(R.id.item_describe, Standard)
                        .addOnClickListener(R.id.item_add)
                        .addOnClickListener(R.id.item_mul)
                        .addOnClickListener(R.id.item_cb)
                        .addOnClickListener(R.id.item_goods_del)
                        .addOnClickListener(R.id.item_select_specification)
                        .setGone(R.id.item_ll_rule_postage, ysPostage)
                        .setChecked(R.id.item_cb, item.getGoodsBean().isSelect())
                        .setText(R.id.item_price, "￥" + item.getGoodsBean().getPrice())
                        .setText(R.id.item_num, item.getGoodsBean().getNum() + "");

                // An over value of 0 keeps the checkbox enabled with an icon matching the
                // selection. Any other value disables it and shows the unavailable icon, whatever
                // the selection is.
                ImageView item_cb = helper.getView(R.id.item_cb);
                if (item.getGoodsBean().getOver() == 0) {
                    item_cb.setEnabled(true);
                    if (item.getGoodsBean().isSelect()) {
                        item_cb.setImageResource(R.mipmap.icon_select_on);
                    } else {
                        item_cb.setImageResource(R.mipmap.icon_select);
                    }
                } else {
                    item_cb.setEnabled(false);
                    item_cb.setImageResource(R.mipmap.icon_ennable_no);
                }
                break;
            case 2:

                // The footer's checkbox and subtotal come from the head/foot bean, and its select
                // view reports taps through the child-click callback.
                helper.setChecked(R.id.item_foot_cb, item.getHeadFootBean().isSelect())
                        .addOnClickListener(R.id.item_foot_select)
                        .setText(R.id.item_foot_all_price, "￥" + item.getHeadFootBean().getSubtotal());
                ImageView item_foot_cb = helper.getView(R.id.item_foot_cb);
                // The enabled flag sets both whether the footer checkbox can be tapped and which
                // icon it shows, following the same icon rule as goods rows.
                if (item.getHeadFootBean().isEnabled()) {
                    item_foot_cb.setEnabled(true);
                    if (item.getHeadFootBean().isSelect()) {
                        item_foot_cb.setImageResource(R.mipmap.icon_select_on);
                    } else {
                        item_foot_cb.setImageResource(R.mipmap.icon_select);
                    }
                } else {
                    item_foot_cb.setEnabled(false);
                    item_foot_cb.setImageResource(R.mipmap.icon_ennable_no);
                }
                break;
        }
    }
}
