/*
 * Renders a system notice in a chat list row and lets the user agree to it or reject it. On each
 * bind, the notice info comes from the locally stored copy of the message when one exists, and
 * otherwise from the incoming attachment; either way it is written back to local storage. The
 * notice's layout JSON fills the title, the time and a content body with mixed styles, and its
 * state picks which result line replaces the agree and reject buttons. A button click sends a
 * request through the view model. The returned status updates the row if the row still shows the
 * same message, and it is always saved under the clicked message's uuid.
 */
package com.dratavan.cutesound.ui.im.chat;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.im.ErbanSysMsgViewModel;
import com.dratavan.cutesound.ui.im.RouterHandler;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgAttachment;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.msg.sys.ApproveMsgInfo;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgComponent;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgInfo;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgLayout;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;
import java.util.Objects;

/**
 * The views are reused for different messages, so the binding code resets text and click targets
 * whenever a field is absent.
 */
public class SysMsgViewHolder extends MsgViewHolderBase implements View.OnClickListener {

    // 根View
    private View container;

    // 审批结果的那一行
    private TextView approvalState;
    /**
     * Holds the result line. The display methods show it, and it is hidden when the attachment's
     * second value is 231 or 232.
     */
    private RelativeLayout resultLayout;
    // 操作按钮们
    private RelativeLayout operationLayout;
    // 顶部标题
    private TextView title;
    // 时间
    private TextView timestamp;
    // 文字content
    private TextView content;

    /**
     * Info for the message currently bound. It is replaced on each bind, and the click handler
     * reads its url, params and router target from it.
     */
    private ErbanSysMsgInfo erbanSysMsgInfo;
    /**
     * Created once in inflateContentView and reused for every agree or reject request sent from
     * this row.
     */
    private ErbanSysMsgViewModel viewModel;

    public SysMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        // Runs once per holder, before any bind. The root view and both buttons share this holder
        // as their click listener, and onClick tells them apart by view id.
        container = findViewById(R.id.ll_container);
        approvalState = (TextView) findViewById(R.id.tv_result);
        resultLayout = (RelativeLayout) findViewById(R.id.rl_result_layout);
        operationLayout = (RelativeLayout) findViewById(R.id.rl_operators);
        title = (TextView) findViewById(R.id.tv_title);
        timestamp = (TextView) findViewById(R.id.tv_timestamp);
        content = (TextView) findViewById(R.id.tv_content);
        viewModel = new ErbanSysMsgViewModel();
        container.setOnClickListener(this);
        findViewById(R.id.btn_reject).setOnClickListener(this);
        findViewById(R.id.btn_agree).setOnClickListener(this);
    }

    @Override
    protected void bindContentView() {
        // 本地已保存的消息优先使用本地扩展中的状态
        IMMessage orMessage = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
        SysMsgAttachment attachment;
        // With no local copy, the incoming message is saved and its attachment info becomes the
        // starting state. That state is stored as the message's local extension, so later binds
        // find it.
        if (orMessage == null) {
            attachment = ((SysMsgAttachment) message.getAttachment());
            IMNetEaseManager.get().saveMessageToLocal(message);
            erbanSysMsgInfo = attachment.getErbanSysMsgInfo();
            message.setLocalExtension(ErbanSysMsgInfo.convertToMap(erbanSysMsgInfo));
            IMNetEaseManager.get().updateErbanSysMsgInfoMessage(message.getUuid(), erbanSysMsgInfo);
        } else {
            // The stored copy's attachment is used here. Its local extension, when present, is
            // converted back to info in place of the attachment's.
            attachment = ((SysMsgAttachment) orMessage.getAttachment());
            if (orMessage.getLocalExtension() != null) {
                erbanSysMsgInfo = ErbanSysMsgInfo.convertMapToObject(orMessage.getLocalExtension());
            } else {
                erbanSysMsgInfo = attachment.getErbanSysMsgInfo();
            }
            // The chosen info is written back in both branches, so a stored message without an
            // extension gains one on its first bind.
            orMessage.setLocalExtension(ErbanSysMsgInfo.convertToMap(erbanSysMsgInfo));
            IMNetEaseManager.get().updateErbanSysMsgInfoMessage(orMessage.getUuid(), erbanSysMsgInfo);
        }
        // Only 231 and 232 are handled: 231 hides both the buttons and the result line, and 232
        // shows the buttons. Any other value leaves visibility as the previous bind set it.
        switch (attachment.getSecond()) {
            case 231: {
                operationLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
            }
            break;
            case 232: {
                operationLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
            }
            break;
        }
        // The layout field is a JSON string, parsed on every bind into title, time and content
        // components.
        ErbanSysMsgLayout erbanSysMsgLayout = JSON.parseObject(erbanSysMsgInfo.getLayout(), ErbanSysMsgLayout.class);
        setupView(title, erbanSysMsgLayout.getTitle());
        setupView(timestamp, erbanSysMsgLayout.getTime());
        List<ErbanSysMsgComponent> components = erbanSysMsgLayout.getContents();
        // With no content components, the content text is cleared.
        content.setText("");
        if (components != null) {
            // Components are appended in order into one builder. Each one records its start
            // offset, so its spans cover only its own text.
            final SpannableStringBuilder builder = new SpannableStringBuilder();
            for (final ErbanSysMsgComponent erbanSysMsgComponent : components) {
                int start = builder.length();
                String l_content = erbanSysMsgComponent.getContent();
                // A component whose content is the literal text /r/n becomes a CRLF line break and
                // gets no styling.
                if (Objects.equals(l_content, "/r/n")) {
                    builder.append("\r\n");
                } else {
                    builder.append(l_content);
                    if (erbanSysMsgComponent.getFontColor() != null) {
                        // INCLUSIVE_EXCLUSIVE means text appended later at the span's end falls
                        // outside the span, so styles do not leak into the next component.
                        // Color.parseColor accepts forms such as #RRGGBB and throws on a string it
                        // cannot parse.
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor(erbanSysMsgComponent.getFontColor())), start,
                                builder.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // The size is in sp and is converted at measure and draw time. For example, 14 sp at a
                    // scaled density of 3.0 draws at 42 px.
                    if (erbanSysMsgComponent.getFontSize() > 0.0f) {
                        // The size is set in both the measure and the draw pass, so the line
                        // height follows the text size. A size of zero or less keeps the
                        // TextView's own size.
                        builder.setSpan(new MetricAffectingSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                        erbanSysMsgComponent.getFontSize(), content.getContext().getResources().getDisplayMetrics()));
                            }

                            @Override
                            public void updateMeasureState(TextPaint p) {
                                p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                        erbanSysMsgComponent.getFontSize(), content.getContext().getResources().getDisplayMetrics()));
                            }
                        }, start, builder.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    }
                    // Every text component gets this span, with bold set true or false from its
                    // flag. Since updateMeasureState is empty, bold takes effect only when
                    // drawing.
                    builder.setSpan(new MetricAffectingSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setFakeBoldText(erbanSysMsgComponent.isFontBold());
                        }

                        @Override
                        public void updateMeasureState(TextPaint p) {

                        }
                    }, start, builder.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // The builder replaces the cleared text only when a component list exists.
            content.setText(builder);
        }
        // State 2 shows agreed, 3 shows rejected and 4 shows out of date, and each of these hides
        // the buttons. Other states keep what the earlier switch set.
        switch (erbanSysMsgInfo.getState()) {
            case 2:
                displayAgreedResult();
                break;
            case 3:
                displayRejectedResult();
                break;
            case 4:
                displayOutDateResult();
                break;

        }
    }

    /**
     * A null component clears the view's text and click target, so a recycled row keeps nothing
     * of the previous message.
     */
    public void setupView(TextView textView, ErbanSysMsgComponent erbanSysMsgComponent) {
        if (erbanSysMsgComponent != null) {
            setupComponent(textView, erbanSysMsgComponent.getContent(), erbanSysMsgComponent.getFontColor(), erbanSysMsgComponent.getFontSize(), erbanSysMsgComponent.getRouterType(), erbanSysMsgComponent.getRouterValue());
        } else {
            textView.setText("");
            textView.setOnClickListener(null);
            textView.setClickable(false);
        }
    }

    /**
     * Applies one component to a single TextView. TextView.setTextSize(float) reads the size as
     * sp, and a null color keeps the current color. A positive router type makes the view route on
     * click: for example, type 3 with value 12 calls RouterHandler.handle with "12". A type of
     * zero or less removes any listener.
     */
    public void setupComponent(TextView textView, String content, String color, float fontSize, int routerType, int routerValue) {
        textView.setText(content);
        if (color != null) {
            textView.setTextColor(Color.parseColor(color));
        }
        textView.setTextSize(fontSize);
        if (routerType > 0) {
            textView.setOnClickListener(v -> {
                RouterHandler.handle(context, routerType, String.valueOf(routerValue));
            });
        } else {
            textView.setOnClickListener(null);
            textView.setClickable(false);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_sys_msg_view_holder;
    }


    @Override
    public void onClick(View v) {
        // The uuid and info are captured at click time because the async reply can arrive after
        // this holder has been rebound to another message.
        final String clickedUuid = message.getUuid();
        final ErbanSysMsgInfo clickedInfo = erbanSysMsgInfo;
        switch (v.getId()) {
            case R.id.ll_container:
                // A tap on the row body follows the notice's own router target.
                RouterHandler.handle(context, erbanSysMsgInfo.getRouterType(), String.valueOf(erbanSysMsgInfo.getRouterValue()));
                break;
            case R.id.btn_agree:
                // On error the trace is printed and the message toasted, and the row is left as it
                // was. On success, while the row still shows the clicked message, status 4 shows
                // out of date and 2 shows agreed. Any status is still stored for that message.
                viewModel.requestUrl(erbanSysMsgInfo.getUrl(), 1, erbanSysMsgInfo.getParams()).subscribe((approveMsgInfo, throwable) -> {
                    if (throwable != null) {
                        throwable.printStackTrace();
                        ToastUtils.show(context, throwable.getMessage(), 0);
                    } else {

                        if (clickedUuid.equals(message.getUuid()) && approveMsgInfo.getStatus() == 4) {
                            //过期了
                            displayOutDateResult();
                        } else if (clickedUuid.equals(message.getUuid()) && approveMsgInfo.getStatus() == 2) {
                            displayAgreedResult();
                        }
                        updateMessageToLocal(clickedUuid, clickedInfo, approveMsgInfo);
                    }
                });
                break;
            case R.id.btn_reject:
                // Reject sends 0 where agree sends 1. A returned status of 3 shows rejected and 4
                // shows out of date, and the status is saved as in the agree branch.
                viewModel.requestUrl(erbanSysMsgInfo.getUrl(), 0, erbanSysMsgInfo.getParams()).subscribe((approveMsgInfo, throwable) -> {
                    if (throwable != null) {
                        throwable.printStackTrace();
                        ToastUtils.show(context, throwable.getMessage(), 0);
                    } else {

                        if (clickedUuid.equals(message.getUuid()) && approveMsgInfo.getStatus() == 4) {
                            //过期了
                            displayOutDateResult();
                        } else if (clickedUuid.equals(message.getUuid()) && approveMsgInfo.getStatus() == 3) {
                            displayRejectedResult();
                        }
                        updateMessageToLocal(clickedUuid, clickedInfo, approveMsgInfo);
                    }
                });
                break;
        }
    }

    /**
     * Writes the returned status onto the info captured at click time. It then stores that info
     * under the clicked message's uuid, not under the uuid of whatever message the row now shows.
     */
    private void updateMessageToLocal(String uuid, ErbanSysMsgInfo info, ApproveMsgInfo approveMsgInfo) {
        info.setState(approveMsgInfo.getStatus());
        IMNetEaseManager.get().updateErbanSysMsgInfoMessage(uuid, info);
    }

    /**
     * Each display method hides the buttons and shows the result line with its own text and color.
     */
    private void displayAgreedResult() {
        resultLayout.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.GONE);
        approvalState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_state_agreed, 0, 0, 0);
        approvalState.setText(R.string.text_erban_sys_msg_state_agreed);
        approvalState.setTextColor(ContextCompat.getColor(context, R.color.green_color_light));
    }

    private void displayRejectedResult() {
        resultLayout.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.GONE);
        approvalState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_state_rejected, 0, 0, 0);
        approvalState.setText(R.string.text_erban_sys_msg_state_rejected);
        approvalState.setTextColor(ContextCompat.getColor(context, R.color.color_FF6565));
    }

    private void displayOutDateResult() {
        resultLayout.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.GONE);
        approvalState.setText(R.string.text_erban_sys_msg_state_out_date);
        approvalState.setTextColor(ContextCompat.getColor(context, R.color.color_FF6565));
    }
}
