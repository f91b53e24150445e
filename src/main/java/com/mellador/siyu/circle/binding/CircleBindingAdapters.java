/*
 * Data-binding adapters that turn timestamps, like and visit counts, and privacy codes on moment
 * items into TextView text. Number and time formatting is delegated to helper classes.
 */
package com.mellador.siyu.circle.binding;

import android.databinding.BindingAdapter;
import android.widget.TextView;

import com.dratavan.xchat_android_library.utils.TimeFormatter;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.mellador.siyu.circle.util.CountFormatter;

public class CircleBindingAdapters {

    /**
     * With requireAll false, data binding also calls these adapters when only some attributes are
     * set, and passes 0 for the missing primitives.
     */
    @BindingAdapter(value = {"time"}, requireAll = false)
    public static void bindTime(TextView view, long time) {
        view.setText(TimeFormatter.format(BasicConfig.INSTANCE.getAppContext(),time));
    }

    @BindingAdapter(value = {"liked", "likeCount"}, requireAll = false)
    public static void bindLikeCount(TextView view, long isLiked, int count) {
        String str = CountFormatter.formatCount(isLiked, count);
        view.setText(str);
    }


    @BindingAdapter(value = {"visit", "visitCount"}, requireAll = false)
    public static void bindVisitCount(TextView view, long visit, int count) {
        String str = CountFormatter.formatBrowseCount(visit, count);
        view.setText(str);
    }

    /**
     * Codes 3 to 0 match the privacy values sent from CircleDetailActivity. Any other value leaves
     * the current text unchanged.
     */
    @BindingAdapter(value = {"pubPrivacy"}, requireAll = false)
    public static void bindPubPrivacy(TextView view, int privacy) {
        if (privacy == 3) {
            view.setText("公开");
        }else if (privacy == 2) {
            view.setText("仅关注");
        }else if (privacy == 1) {
            view.setText("仅好友");
        }else if (privacy == 0) {
            view.setText("仅自己");
        }
    }

}
