/*
 * Reads the mic user's uid and nick from the arguments, puts the nick in the title and requests
 * the first ranking page from RoomContributeListModel. The result replaces the adapter's data, and
 * an error shows its message as a toast. The subscription is kept so that onDestroyView can
 * dispose of it.
 */
package com.dratavan.cutesound.ui.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.room.bean.RoomRankingsInfo;
import com.dratavan.xchat_android_core.room.model.RoomContributeListModel;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

/**
 * The true-love list of a user on a mic: who gave that user the most in this room.
 */
public class ListDataDialog extends DialogFragment {

    private static final int PAGE_SIZE = 20;

    private Disposable disposable;

    /**
     * The values travel in the arguments Bundle so they are still there if the fragment is
     * recreated; onCreateView reads them back under the same keys.
     */
    public static ListDataDialog newInstance(String micUid, String nick) {
        ListDataDialog dialog = new ListDataDialog();
        Bundle bundle = new Bundle();
        bundle.putString("micUid", micUid);
        bundle.putString("nick", nick);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Uses the class's simple name as the fragment tag.
     */
    public void show(FragmentManager manager) {
        show(manager, ListDataDialog.class.getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list_data, container, false);
        Bundle arguments = getArguments();
        // Without arguments both fall back to empty strings, so the title shows an empty nick and
        // the request goes out with an empty uid.
        String micUid = arguments == null ? "" : arguments.getString("micUid");
        String nick = arguments == null ? "" : arguments.getString("nick");
        ((TextView) view.findViewById(R.id.tv_title)).setText(getString(R.string.true_love_title, nick));
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RankAdapter adapter = new RankAdapter();
        recyclerView.setAdapter(adapter);
        // Only page 1 is requested, so at most PAGE_SIZE (20) entries are ever listed; nothing
        // loads more.
        disposable = RoomContributeListModel.get().getRoomLoveRanking(micUid, 1, PAGE_SIZE)
                .subscribe(info -> adapter.setNewData(info.getRankings()), throwable -> ToastUtils.show(throwable.getMessage()));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops a late result from reaching an adapter whose views are gone.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private static class RankAdapter extends BaseQuickAdapter<RoomRankingsInfo, BaseViewHolder> {

        RankAdapter() {
            super(R.layout.item_list_data, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoomRankingsInfo item) {
            // The rank is the holder's adapter position plus one, so the row at position 0 shows
            // 1; the list's own order is taken as the ranking.
            helper.setText(R.id.tv_rank, String.valueOf(helper.getAdapterPosition() + 1))
                    .setText(R.id.tv_nick, item.getNick())
                    .setText(R.id.tv_amount, String.valueOf(item.getAmount()));
            ImageLoadUtils.loadAvatar(helper.getView(R.id.iv_avatar), item.getAvatar());
        }
    }
}
