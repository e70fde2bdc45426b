/*
 * Lists notification messages with title, time and content, and styles each row's two action
 * buttons by the message state. Both buttons are registered as child clicks, so the adapter's
 * owner handles the taps. MyButton.setTouch turns touch on button two on or off to match the
 * state.
 */
package com.belsatro.shareme.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.InformMsgBean;
import com.belsatro.shareme.view.MyButton;

import java.util.List;

public class InformMsgAdapter extends BaseQuickAdapter<InformMsgBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, InformMsgBean item) {
        bindInformMsg(helper, item);
    }

    public InformMsgAdapter(List<InformMsgBean> data) {
        super(R.layout.adapter_inform_msg, data);
    }

    protected void bindInformMsg(BaseViewHolder helper, InformMsgBean item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, item.getTime())
                .setText(R.id.tv_content, item.getContent())
                .addOnClickListener(R.id.item_btn_one)
                .addOnClickListener(R.id.item_btn_two);

        // Button two's touch flag is set in each state case below, together with its label and
        // style.
        MyButton btnTwo = helper.getView(R.id.item_btn_two);
        // State 0 hides the button bar. State 1 shows both buttons, with button two labelled to
        // agree, white on red and touchable. States 2 and 3 show button two alone, gray and
        // untouchable, labelled as agreed or refused.
        switch (item.getState()) {
            case 0:
                helper.setGone(R.id.ll_bottom_box, false);
                btnTwo.setTouch(false);
                break;
            case 1:
                helper.setGone(R.id.ll_bottom_box, true)
                        .setVisible(R.id.item_btn_one, true)
                        .setText(R.id.item_btn_two, "同意")
                        .setTextColor(R.id.item_btn_two, mContext.getResources().getColor(R.color.white))
                        .setBackgroundRes(R.id.item_btn_two, R.drawable.bg_5dp_btn_btnred);
                btnTwo.setTouch(true);
                break;
            case 2:
                helper.setGone(R.id.ll_bottom_box, true)
                        .setVisible(R.id.item_btn_one, false)
                        .setText(R.id.item_btn_two, "已同意")
                        .setTextColor(R.id.item_btn_two, mContext.getResources().getColor(R.color.gray))
                        .setBackgroundRes(R.id.item_btn_two, R.drawable.bg_5dp_btn_gray);
                btnTwo.setTouch(false);
                break;
            case 3:
                helper.setGone(R.id.ll_bottom_box, true)
                        .setVisible(R.id.item_btn_one, false)
                        .setText(R.id.item_btn_two, "已拒绝")
                        .setTextColor(R.id.item_btn_two, mContext.getResources().getColor(R.color.gray))
                        .setBackgroundRes(R.id.item_btn_two, R.drawable.bg_5dp_btn_gray);
                btnTwo.setTouch(false);
                break;
        }
    }

}
