/*
 * Binds team members for the one management action fixed at construction. Each row shows the
 * avatar, nick, ID, gender and level icons, plus a role badge. An action icon appears only when
 * the member's role and the current user's role in TeamModel's current team allow it, and its
 * image depends on the action and on the member's state. Tapping the icon reports the row
 * position, the member and the action to MemberOperationListener.
 */
package com.dratavan.cutesound.team.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;
import com.dratavan.xchat_android_core.team.model.TeamModel;

public class TeamMemberListAdapter extends BaseAdapter {

    /**
     * Any value other than 1 to 3 hides the action icon on every row.
     */
    private int operationType;  // 操作类型 1-移除成员 2-设置/取消管理员 3-设置/取消禁言
    private Context context;

    public TeamMemberListAdapter(Context context, int operationType) {
        this(R.layout.item_team_member_list, 29, context, operationType);
    }

    public TeamMemberListAdapter(int layoutResId, int bindingVariable, Context context, int operationType) {
        super(layoutResId, bindingVariable);
        this.context = context;
        this.operationType = operationType;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindMember((BindingViewHolder) holder, (TeamMemberInfo) item);
    }

    @Override
    protected void convert(BindingViewHolder holder, Object item) {
        bindMember(holder, (TeamMemberInfo) item);
    }

    protected void bindMember(BindingViewHolder holder, TeamMemberInfo item) {
        holder.getBinding();
        HeadImageView avatarIv = holder.getView(R.id.iv_avatar);
        ImageView officePositionIv = holder.getView(R.id.iv_user_office_position);
        TextView nameTv = holder.getView(R.id.tv_name);
        TextView erbanIdTv = holder.getView(R.id.tv_erban_id);
        // An empty avatar URL loads the default drawable directly. The same drawable is used as
        // the placeholder and on error.
        GlideApp.with(context)
                .load(TextUtils.isEmpty(item.getAvatar()) ? R.drawable.default_avatar : item.getAvatar())
                .placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
                .into(avatarIv);
        nameTv.setText(item.getNick());
        erbanIdTv.setText(context.getString(R.string.family_member_erban_id, String.valueOf(item.getErbanNo())));
        // 操作图标
        ImageView operationIcon = holder.getView(R.id.btn_member_operation);
        ImageView iv_user_gander = holder.getView(R.id.iv_user_gander);
        // Gender 1 shows the male icon, any other nonzero value shows the female icon, and 0 hides
        // the view.
        if (item.getGender() != 0) {
            iv_user_gander.setVisibility(View.VISIBLE);
            iv_user_gander.setImageResource(item.getGender() == 1 ? R.drawable.icon_man : R.drawable.icon_women);
        } else {
            iv_user_gander.setVisibility(View.GONE);
        }

        // 显示魅力等级和用户等级图标
        UserLevelVo userLevelVo = item.getUserLevelVo();
        ImageView iv_user_charm_level = holder.getView(R.id.iv_user_charm_level);
        // Each level icon is shown only when userLevelVo exists and its URL is not empty.
        // Otherwise it is hidden, so a recycled row cannot keep showing a previous member's icon.
        if (userLevelVo == null || TextUtils.isEmpty(userLevelVo.getCharmUrl())) {
            iv_user_charm_level.setVisibility(View.GONE);
        } else {
            ImageLoadUtils.loadImage(mContext, userLevelVo.getCharmUrl(), iv_user_charm_level);
            iv_user_charm_level.setVisibility(View.VISIBLE);
        }
        ImageView iv_user_level = holder.getView(R.id.iv_user_level);
        if (userLevelVo == null || TextUtils.isEmpty(userLevelVo.getExperUrl())) {
            iv_user_level.setVisibility(View.GONE);
        } else {
            iv_user_level.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(mContext, userLevelVo.getExperUrl(), iv_user_level);
        }
        // 根据用户角色显示职位
        int curRole = TeamModel.get().getCurrentTeamInfo().getRole();
        // Role 1 gets the boss badge and never an action icon. Roles 2 and 3 show the icon only
        // when the member is not the current user and the current user's role is not 3. For
        // example, a role-2 user viewing another manager sees it, while a role-3 user never does.
        // Other roles leave both views as they were.
        switch (item.getRole()) {
            case 1: {
                officePositionIv.setVisibility(View.VISIBLE);
                officePositionIv.setImageResource(R.drawable.icon_family_office_position_boss);
                operationIcon.setVisibility(View.GONE);
            }
            break;
            case 2: {
                officePositionIv.setVisibility(View.VISIBLE);
                officePositionIv.setImageResource(R.drawable.icon_family_office_position_manager);
                operationIcon.setVisibility(item.getUid() != AuthModel.get().getCurrentUid() && curRole != 3 ? View.VISIBLE: View.GONE);
            }
            break;
            case 3: {
                officePositionIv.setVisibility(View.GONE);
                operationIcon.setVisibility(item.getUid() != AuthModel.get().getCurrentUid() && curRole != 3 ? View.VISIBLE: View.GONE);
            }
            break;
            default:
                break;
        }

        // 修改操作图标
        switch (operationType) {
            case 1:
                operationIcon.setImageResource(R.drawable.ic_family_member_remove);
                break;
            case 2:
                if (item.getRole() == 2) {
                    operationIcon.setImageResource(R.drawable.ic_family_member_remove_manager);
                } else {
                    operationIcon.setImageResource(R.drawable.ic_family_member_set_manager);
                }
                break;
            case 3:
                if (item.isDisable()) {
                    operationIcon.setImageResource(R.drawable.ic_family_member_remove_quiet);
                } else {
                    operationIcon.setImageResource(R.drawable.ic_family_member_set_quiet);
                }
                break;
            default:
                operationIcon.setVisibility(View.GONE);
                break;
        }

        // 去掉最后一条分割线
        if (mData != null && mData.size() > 0) {
            if (mData.indexOf(item) == mData.size() - 1) {
                holder.getView(R.id.diver).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.diver).setVisibility(View.VISIBLE);
            }
        }

        // 点击事件
        operationIcon.setOnClickListener(v -> {
            listener.onOperationClick(holder.getAdapterPosition(), item, operationType);
        });
    }

    private MemberOperationListener listener;

    public void setListener(MemberOperationListener listener) {
        this.listener = listener;
    }

    public interface MemberOperationListener {

        void onOperationClick(int itemPosition, TeamMemberInfo item, int opType);
    }
}
