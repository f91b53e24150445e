/*
 * Shows a user picker with two lists, aitDescList and allFriendsList. Both are filled from one
 * six-entry list in which every entry is the same default CommentSelectUserBean instance. Each
 * list gets its own SelectUserAdapter and vertical LinearLayoutManager, but both receive that one
 * list object. Nothing is loaded from the view model, and no selection handling is set up here.
 */
package com.mellador.siyu.circle.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.feiyan.duoduo.R;
import com.dratavan.cutesound.databinding.SearchFriendsBinding;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.xchat_android_core.circle.bean.CommentSelectUserBean;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.mellador.siyu.circle.adapter.SelectUserAdapter;

import java.util.ArrayList;

@LayoutId(R.layout.ds)
public class SelectUserActivity extends BaseVmActivity<SearchFriendsBinding,BaseViewModel> {

    @Override
    protected BaseViewModel creatModel() {
        return new BaseViewModel();
    }

    @Override
    protected void init() {
        initTitleBar("选择用户");
        // All six entries reference one bean, so a change made through any row's item is seen by
        // every row in both lists.
        ArrayList<CommentSelectUserBean> list = new ArrayList<>();
        CommentSelectUserBean commentSelectUserBean = new CommentSelectUserBean();
        list.add(commentSelectUserBean);
        list.add(commentSelectUserBean);
        list.add(commentSelectUserBean);
        list.add(commentSelectUserBean);
        list.add(commentSelectUserBean);
        list.add(commentSelectUserBean);
        SelectUserAdapter aitDescAdapter = new SelectUserAdapter();
        mBinding.aitDescList.setLayoutManager(new LinearLayoutManager(this));
        mBinding.aitDescList.setAdapter(aitDescAdapter);
        aitDescAdapter.setNewData(list);

        // The same list instance goes to this adapter as to the one above.
        SelectUserAdapter allUserAdapter = new SelectUserAdapter();
        mBinding.allFriendsList.setLayoutManager(new LinearLayoutManager(this));
        mBinding.allFriendsList.setAdapter(allUserAdapter);
        allUserAdapter.setNewData(list);
    }
}
