/*
 * Binds family members into a selectable list: each row's check icon mirrors isSelect, and a tap
 * on the row asks the listener to select or deselect that member. The adapter never changes the
 * selection itself. The listener must update the data and rebind before the icon changes. The
 * divider is hidden on the last row.
 */
package com.dratavan.cutesound.team.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;

public class AddTeamMemberAdapter extends BaseAdapter {

    protected Context context;

    public AddTeamMemberAdapter(Context context) {
        this(R.layout.item_add_team_member, 29, context);
    }

    public AddTeamMemberAdapter(int layoutResId, int bindingVariable, Context context) {
        super(layoutResId, bindingVariable);
        this.context = context;
    }

    /**
     * Both convert overloads go to bindMember. This one casts the holder, so the holders it
     * receives must be BindingViewHolder.
     */
    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindMember((BindingViewHolder) holder, (FamilyMemberInfo) item);
    }

    @Override
    protected void convert(BindingViewHolder holder, Object item) {
        bindMember(holder, (FamilyMemberInfo) item);
    }

    protected void bindMember(BindingViewHolder holder, FamilyMemberInfo item) {
        super.convert(holder, item);
        ImageView selectIv = holder.getView(R.id.iv_member_add);

        selectIv.setSelected(item.isSelect());
        View memberLayout = holder.getView(R.id.ll_member_layout);
        // Both the listener and isSelect are read at tap time, so a listener set after binding
        // still gets the taps. With no listener set, taps do nothing.
        memberLayout.setOnClickListener(v -> {
            if (listener != null) {
                if (item.isSelect()) {
                    listener.onDeselect(item);
                } else {
                    listener.onSelect(item);
                }
            }
        });
        // indexOf returns the first element that equals the item, so only a row that matches the
        // last element loses its divider.
        if (mData.indexOf(item) == mData.size() - 1) {
            holder.getView(R.id.diver).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.diver).setVisibility(View.VISIBLE);
        }

    }

    private MemberSelectListener listener;

    public void setListener(MemberSelectListener listener) {
        this.listener = listener;
    }

    public interface MemberSelectListener {

        void onSelect(FamilyMemberInfo member);

        void onDeselect(FamilyMemberInfo member);
    }

}
