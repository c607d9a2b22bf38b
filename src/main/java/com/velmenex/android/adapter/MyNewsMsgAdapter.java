/*
 * Binds system messages into item_rl_news_msg as expandable cards. Each item's isShow flag chooses
 * between a collapsed pair of views (tv_title1, tv_msg1) and an expanded pair (tv_title2, tv_msg2)
 * whose body has a clickable hotline number. The same flag sets the arrow icon and the 查看详情 or 收起
 * label. Call and video help bars appear only when an expanded message's text contains certain
 * phrases.
 */
package com.velmenex.android.adapter;

import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmenex.android.R;
import com.velmenex.android.bean.NewMsgListResult;
import com.velmenex.android.utils.SpanUtils;
import com.velmenex.android.utils.Tools;

public class MyNewsMsgAdapter extends MyBaseEmptyAdapter<NewMsgListResult> {

    public MyNewsMsgAdapter() {
        super(R.layout.item_rl_news_msg);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewMsgListResult item) {
        try {

            // Content first has double spaces collapsed to one, then each space turned into a line
            // break, so "a  b c" shows a, b and c on three lines.
            helper.setText(R.id.tv_title1, item.getTitle())
                    .setText(R.id.tv_title2, item.getTitle())
                    .setText(R.id.tv_msg1, Tools.getString(item.getContent()).replace("  "," ").replace(" ","\n"))
                    .setText(R.id.tv_msg2, SpanUtils.changeTextColorAndClick(new ClickableSpan[]{new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // Tapping the number reports a child click on tv_lxkf at the
                                    // row's current adapter position, so the contact button's
                                    // listener handles it too.
                                    BaseQuickAdapter.OnItemChildClickListener listener = getOnItemChildClickListener();
                                    if (listener != null) {
                                        listener.onItemChildClick(MyNewsMsgAdapter.this, helper.getView(R.id.tv_lxkf), helper.getAdapterPosition());
                                    }
                                }
                            }},
                            Tools.getString(item.getContent()).replace("  "," ").replace(" ","\n"),
                            R.color.blue0d79ff,
                            new String[]{"400-000-0000"}))
                    .setText(R.id.tv_date, item.getTime().split(" ")[0])
                    .setText(R.id.tv_look, item.isShow() ? "收起" : "查看详情")
                    .setImageResource(R.id.iv_look, item.isShow() ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down)
                    .addOnClickListener(R.id.tv_lxkf, R.id.tv_wsxx, R.id.tv_lxkf2);


            ((TextView) helper.getView(R.id.tv_msg2)).setMovementMethod(LinkMovementMethod.getInstance());

            helper.getView(R.id.tv_title1).setVisibility(item.isShow() ? View.GONE : View.VISIBLE);
            helper.getView(R.id.tv_msg1).setVisibility(item.isShow() ? View.GONE : View.VISIBLE);
            helper.getView(R.id.tv_title2).setVisibility(item.isShow() ? View.VISIBLE : View.GONE);
            helper.getView(R.id.tv_msg2).setVisibility(item.isShow() ? View.VISIBLE : View.GONE);

            // The call bar needs an expanded message whose content holds the hotline number and
            // whose title contains 初审不通过 or 认证不通过.
            helper.getView(R.id.ll_call).setVisibility(
                    (item.isShow()
                            && Tools.getString(item.getContent()).contains("400-000-0000")
                            && (Tools.getString(item.getTitle()).contains("初审不通过")
                            || Tools.getString(item.getTitle()).contains("认证不通过"))) ? View.VISIBLE : View.GONE);

            // The video bar needs the same expanded state and number, a title containing 审核不通过 or
            // 审核未通过, and 视频 in that title as well.
            helper.getView(R.id.ll_video).setVisibility(
                            (item.isShow()
                            && Tools.getString(item.getContent()).contains("400-000-0000")
                            && (Tools.getString(item.getTitle()).contains("审核不通过")
                            || Tools.getString(item.getTitle()).contains("审核未通过"))
                            && Tools.getString(item.getTitle()).contains("视频")) ? View.VISIBLE : View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
