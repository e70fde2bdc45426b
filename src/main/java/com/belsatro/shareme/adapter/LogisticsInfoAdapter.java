/*
 * Displays a logistics timeline with time, day and location per row. It highlights the row at
 * adapter position 1 and trims the connector lines at the ends. After binding, linkifyAddress
 * replaces the address view's URL spans with click handlers. Web links open in a web view; other
 * links are dialed through the hosting LogisticsInfoActivity.
 */
package com.belsatro.shareme.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.LogisticsInfoBean;
import com.belsatro.shareme.ui.mine.LogisticsInfoActivity;
import com.belsatro.shareme.utils.ActivityNavigator;

import java.util.List;

public class LogisticsInfoAdapter extends BaseQuickAdapter<LogisticsInfoBean.ListBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, LogisticsInfoBean.ListBean item) {
        bindLogisticsItem(helper, item);
    }

    public LogisticsInfoAdapter(List<LogisticsInfoBean.ListBean> data) {
        super(R.layout.adapter_logistics_info_detail, data);
    }

    protected void bindLogisticsItem(BaseViewHolder helper, LogisticsInfoBean.ListBean item) {
        Log.e("dev_Tag", getItemCount() + "----" + helper.getAdapterPosition());
        // Position 1 is the highlighted entry, with a black dot and black text and no top line;
        // every other row is gray. The bottom line is hidden on the last row: with 4 items, on
        // position 3, since 4 == 3 + 1.
        int position = helper.getAdapterPosition();
        helper.setText(R.id.time, item.getTime())
                .setText(R.id.data, item.getDay())
                .setText(R.id.address, item.getName())
                .setVisible(R.id.view_top, position != 1)
                .setVisible(R.id.view_bottom, getItemCount() != (position + 1))
                .setImageResource(R.id.img_cir, position == 1 ? R.drawable.circle_hot_list_two_black : R.drawable.circle_hot_list_two)
                .setTextColor(R.id.time, position == 1 ? mContext.getResources().getColor(R.color.black) : mContext.getResources().getColor(R.color.gray_9))
                .setTextColor(R.id.data, position == 1 ? mContext.getResources().getColor(R.color.black) : mContext.getResources().getColor(R.color.gray_9))
                .setTextColor(R.id.address, position == 1 ? mContext.getResources().getColor(R.color.black) : mContext.getResources().getColor(R.color.gray_9));

        TextView tvContent = helper.getView(R.id.address);
        // A null result means the text was not Spannable, so the plain text set above stays.
        SpannableStringBuilder value = linkifyAddress(tvContent, mContext);
        if (value != null)
            tvContent.setText(value);
    }

    /**
     * Returns null unless the view's text is Spannable. Otherwise it copies the text, drops all
     * its spans and adds one ClickableSpan over each former URLSpan range. Links starting with
     * http open in a web view with an empty title. Any other link is dialed using the part after
     * the first colon, so tel:12345 dials 12345. The context must be a LogisticsInfoActivity,
     * since dialing casts it to one.
     */
    public static SpannableStringBuilder linkifyAddress(TextView mAddress, Context context) {
        SpannableStringBuilder spannable = null;
        if (mAddress.getText() instanceof Spannable) {

            int end = mAddress.getText().length();
            Spannable mSpanabletext = (Spannable) mAddress.getText();
            URLSpan[] urls = mSpanabletext.getSpans(0, end, URLSpan.class);
            spannable = new SpannableStringBuilder(mAddress.getText());
            spannable.clearSpans();
            for (URLSpan span : urls) {
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if(span.getURL().startsWith("http")){
                            ActivityNavigator.openWebView(context, "", span.getURL());
                        }else{
                            String phone = "";
                            if (span.getURL().contains(":")) {
                                phone = span.getURL().split(":")[1];
                            } else {
                                phone = span.getURL();
                            }

                            LogisticsInfoActivity logisticsInfoActivity = (LogisticsInfoActivity)context;
                            logisticsInfoActivity.dialPhone(phone);
                        }
                    }
                }, mSpanabletext.getSpanStart(span),
                        mSpanabletext.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // Link movement is installed only when at least one URL span exists; it is what
                // delivers taps to the new spans.
                mAddress.setMovementMethod(LinkMovementMethod.getInstance());
            }

        }
        return spannable;
    }

}
