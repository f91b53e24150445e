/*
 * Builds one inflated row per CommentsBean directly as children instead of through an adapter.
 * Each row is a single TextView whose text joins the author's name, an optional reply target's
 * name, a colored ": " and the linkified comment text; the names are clickable spans. setData
 * replaces the list and rebuilds every row through refreshItems. The click, long-click and
 * name-click listeners are read when an event fires, so they may be set before or after the data.
 */
package com.mellador.siyu.circle.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.circle.bean.CommentsBean;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.mellador.siyu.circle.util.LinkifyHelper;

import java.util.ArrayList;
import java.util.List;

public class CommentListView extends LinearLayout {
    private LayoutInflater inflater;

    private int nameColor, highlightColor;

    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;
    private ItemNameClickListener itemNameClickListener;

    /**
     * Starts null until setData is called; getDataCount reads it without a null check, so it needs
     * setData first.
     */
    private List<CommentsBean> data;

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setOnItemNameClickListener(ItemNameClickListener l) {
        itemNameClickListener = l;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(int position);
    }

    public interface ItemNameClickListener {
        void onItemNameClick(UserInfo m);
    }

    public void setData(List<CommentsBean> data) {
        // A null list becomes an empty list, so refreshItems then just clears the rows.
        this.data = data == null ? new ArrayList<CommentsBean>() : data;
        refreshItems();
    }

    public List<CommentsBean> getData() {
        return data;
    }

    public int getDataCount() {
        return data.size();
    }

    public CommentListView(Context context) {
        super(context);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }

    protected void loadAttributes(AttributeSet attrs) {
        // Index 0 of the styleable is read as the name color and index 1 as the highlight color,
        // each falling back to a color resource when absent; recycle in finally runs even if a
        // read throws.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.PraiseListView, 0, 0);
        try {
            nameColor = a.getColor(0,
                    getResources().getColor(com.feiyan.duoduo.R.color.sk));

            highlightColor = a.getColor(
                    1,
                    getResources().getColor(com.feiyan.duoduo.R.color.sl));
        } finally {
            a.recycle();
        }
    }

    public void refreshItems() {
        // Every call discards all existing rows and rebuilds them from data, so the cost grows
        // with the list length.
        removeAllViews();

        if (data == null || data.size() == 0) {
            return;
        }

        LayoutParams itemParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < data.size(); i++) {
            View view = createItemView(i);
            if (view == null) {
                throw new NullPointerException(
                        "listView item layout is null, please check getView()...");
            }
            // Index i keeps rows in data order; each row gets full width and its own content
            // height.
            addView(view, i, itemParams);
        }
    }

    private View createItemView(final int position) {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }

        View view = inflater.inflate(com.feiyan.duoduo.R.layout.n9, null, false);
        final TextView comment = (TextView) view.findViewById(com.feiyan.duoduo.R.id.ib);
        // A new movement method per row; its shouldPassClick() gates the row click and long-click
        // below, which fire only when it returns true.
        final SpanClickMovementMethod traversalOfCharacterClick = new SpanClickMovementMethod(
                highlightColor, highlightColor);
        final CommentsBean model = data.get(position);
        String targetNick = "";
        // The reply part is added only when a target exists and its nick is non-empty; e.g. me
        // "A", target "B", text "hi" gives "A 回复 B: hi", while a null target gives "A: hi".
        if (model.getTarget() != null) {
            targetNick = model.getTarget().getNick();
        }
        SpannableStringBuilder commentStr = new SpannableStringBuilder();
        commentStr.append(buildNameSpan(model.getMe()));
        if (!TextUtils.isEmpty(targetNick)) {
            commentStr.append(" 回复 ");
            commentStr.append(buildNameSpan(model.getTarget()));
        }
        // The separator uses nameColor too but carries no click span.
        commentStr.append(buildContentSpan(": "));
        commentStr.append(LinkifyHelper.linkify(model.getText()));
        comment.setText(commentStr);
        comment.setMovementMethod(traversalOfCharacterClick);
        comment.setOnClickListener(v -> {
            if (traversalOfCharacterClick.shouldPassClick()) {
                if (itemClickListener != null) {
                    // position is the index captured when this row was built.
                    itemClickListener.onItemClick(position);
                }
            }
        });
        comment.setOnLongClickListener(v -> {
            if (traversalOfCharacterClick.shouldPassClick()) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(position);
                }
                // true consumes the long press; when shouldPassClick() returns false the handler
                // returns false and leaves the press unconsumed.
                return true;
            }
            return false;
        });
        return view;
    }

    @NonNull
    private SpannableString buildNameSpan(final UserInfo user) {
        // user must be non-null since its nick is read; the whole nick becomes one span in
        // nameColor whose click passes this user to the name listener.
        final SpannableString nameSpan = new SpannableString(user.getNick());
        nameSpan.setSpan(new ColoredClickableSpan(nameColor) {
            @Override
            public void onClick(View view) {
                if (itemNameClickListener != null) {
                    itemNameClickListener.onItemNameClick(user);
                }
            }
        }, 0, nameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return nameSpan;
    }

    private SpannableString buildContentSpan(String content) {
        SpannableString contentSpan = new SpannableString(content);
        contentSpan.setSpan(new ForegroundColorSpan(nameColor), 0, contentSpan.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return contentSpan;
    }
}
