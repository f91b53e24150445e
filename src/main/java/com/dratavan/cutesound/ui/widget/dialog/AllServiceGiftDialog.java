/*
 * Base class for the site-wide gift notices: it holds the data bean and the gift level. On its own
 * it shows a full-width banner near the top of the screen, whose enter-room button opens the room
 * by its erbanNo. Each subclass shown here overrides onCreate without calling it and builds its
 * own layout and window, so the setup below runs only for plain AllServiceGiftDialog instances.
 * The window never dims and passes outside touches and focus to the screen behind.
 */
package com.dratavan.cutesound.ui.widget.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.databinding.AllServiceGiftBinding;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

public class AllServiceGiftDialog extends BaseDialog {
    /**
     * The level constants run from 1 to 4. giftLevel starts at level 1, and the level-one
     * subclass's constructor overwrites it with its argument.
     */
    public static final int ALL_SERVICE_GIFT_LEVEL_1 = 1;
    public static final int ALL_SERVICE_GIFT_LEVEL_2 = 2;
    public static final int ALL_SERVICE_GIFT_LEVEL_3 = 3;
    public static final int ALL_SERVICE_GIFT_LEVEL_4 = 4;
    protected int giftLevel = ALL_SERVICE_GIFT_LEVEL_1;
    protected AllServiceGiftProtocol.DataBean dataBean;
    private AllServiceGiftBinding binding;

    public AllServiceGiftDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public AllServiceGiftDialog(@NonNull Context context, int themeResId, AllServiceGiftProtocol.DataBean dataBean) {
        super(context, themeResId);
        this.dataBean = dataBean;
    }

    /**
     * Chains to the theme constructor with 0, then stores the bean, which may be null.
     */
    public AllServiceGiftDialog(@NonNull Context context, AllServiceGiftProtocol.DataBean dataBean) {
        this(context, 0);
        this.dataBean = dataBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service, null);
        setContentView(view.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        binding = DataBindingUtil.bind(view);
        Window window = getWindow();
        // A null window skips all layout and flag setup, and the dialog keeps the theme's
        // defaults.
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Full width, with height wrapping the content. The banner sits at the top,
            // pushed down by 62 dp converted through UIUtil.
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.dimAmount = 0.0f;
            attributes.gravity = Gravity.TOP;
            attributes.x = 0;
            attributes.y = UIUtil.dip2px(getContext(), 62f);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setAttributes(attributes);
            window.setWindowAnimations(R.style.anim_left);
        }

        // A null bean leaves the banner unbound and the enter-room button with no click action.
        if (null != dataBean) {
            // The room number is read from the bean when the button is clicked, not when the
            // listener is set.
            binding.enterRoom.setOnClickListener(v -> AVRoomActivity.start(getContext(), dataBean.getRoomErbanNo()));
            binding.setDataBean(dataBean);

        }
    }
}
