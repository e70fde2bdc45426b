/*
 * Shows a message-center menu whose rows open other screens. It loads no data, so the data hooks
 * are empty and no loading indicator is requested. onViewClicked switches on the clicked row's id:
 * the headline, logistics assistant and inform rows open their activities, the net-line row calls
 * ActivityNavigator.openQq, and the interaction row does nothing.
 */
package com.belsatro.shareme.ui.mine;

import android.view.View;

import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.ui.msg.InformMsgActivity;
import com.belsatro.shareme.ui.msg.LogisticsAssistantActivity;
import com.belsatro.shareme.ui.msg.TopLineActivity;
import com.belsatro.shareme.utils.ActivityNavigator;

import org.json.JSONObject;

/**
 * 消息中心
 */
public class MessageCencerActivity extends BaseActivity {

    @Override
    protected String getTitleText() {
        return "消息中心";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_message_cencer;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDataReceived(JSONObject object, String api, String msg) {

    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    @OnClick({R.id.msg_ll_headline, R.id.msg_ll_logistics_assistant, R.id.msg_ll_shareme_interaction, R.id.msg_ll_net_line
            , R.id.msg_ll_inform_msg})
    public void onViewClicked(View view) {
        // The base click handling runs first, then the row's own action.
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.msg_ll_headline:
                ActivityNavigator.openActivity(mContext, TopLineActivity.class);
                break;
            case R.id.msg_ll_logistics_assistant:
                ActivityNavigator.openActivity(mContext, LogisticsAssistantActivity.class);

                break;
            case R.id.msg_ll_shareme_interaction:
                break;
            case R.id.msg_ll_net_line:
                ActivityNavigator.openQq(mContext);
                break;
            case R.id.msg_ll_inform_msg:
                ActivityNavigator.openActivity(mContext, InformMsgActivity.class);
                break;
            default:
                break;
        }
    }
}
