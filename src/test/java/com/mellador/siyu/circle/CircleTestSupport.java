package com.mellador.siyu.circle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.testutil.StandInServerTest;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.circle.bean.MeCircleBean;
import com.dratavan.xchat_android_core.user.UserModel;
import com.mellador.siyu.circle.moment.CircleListViewModel;
import com.mellador.siyu.circle.moment.MomentPublishViewModel;

import org.junit.After;

import java.util.ArrayList;
import java.util.List;

/** Signs in the seed users (10001 小甜 and 10002 阿杰 follow each other) and finds what the screens show. */
abstract class CircleTestSupport extends StandInServerTest {
    static final String XIAOTIAN = "13800000001";
    static final String AJIE = "13800000002";

    /** A screen to put a fragment in, as MainActivity does. */
    public static class Host extends BaseActivity {
    }

    @After
    public void dropDraft() {
        MomentPublishViewModel.getInstance().clearInstance();
    }

    void signIn(String phone) throws Exception {
        await(AuthModel.get().login(phone, "123456")).assertNoErrors();
        await(UserModel.get().updateCurrentUserInfo()).assertNoErrors();
    }

    /** The views of a type under root, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * The first list under root whose adapter is of the given type and holds at least one item (an
     * empty view, shown while the first page loads, does not count).
     */
    static RecyclerView list(View root, Class<?> adapterType) {
        for (RecyclerView list : views(root, RecyclerView.class)) {
            if (adapterType.isInstance(list.getAdapter()) && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty()) {
                return list;
            }
        }
        return null;
    }

    /** A moment list as the server gives it to the signed-in user. */
    static List<MeCircleBean> moments(int tagType, long targetUid) throws Exception {
        CircleListViewModel model = new CircleListViewModel();
        model.tagType = tagType;
        model.targetUid = targetUid;
        model.setCallback(tick -> { });
        return await(model.loadData(false)).values().get(0);
    }

    static MeCircleBean withText(List<MeCircleBean> moments, String text) {
        for (MeCircleBean m : moments) {
            if (text.equals(m.getText())) {
                return m;
            }
        }
        return null;
    }
}
