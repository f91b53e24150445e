/*
 * Builds placeholder views for lists with nothing to show. One method inflates a plain layout and
 * sets caller-given text; the other picks a hint text and image by a numeric type and inflates a
 * full-size layout. The type-based method checks connectivity first, so with no network the
 * no-network variant replaces whatever type was asked for.
 */
package com.dratavan.cutesound.avroom.empty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_library.utils.NetworkUtil2;

public class EmptyViewFactory {

    public static View createEmptyViewWithText(Context context, String str){
        // Inflated with a null parent and attachToRoot false, so the caller must add the returned
        // view to a container itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_circle_empty, null, false);
        TextView textView = view.findViewById(R.id.tv_circle_empty);
        textView.setText(str);
        return view;
    }

    public static View createEmptyViewForType(Context context, int type){
        // without network always show the "no network" state
        if(!NetworkUtil2.isNetworkAvailable(context)){
            // Example: a request for type 3 (no room) while offline becomes type 1 and shows the
            // empty_ktv_no_net image.
            type = 1;
        }
        String str = "";
        // Any type outside 1 to 5 falls to default and leaves text and drawable at these initial
        // values.
        int drawable = 0;
        switch (type){
            case 1:
                str = "断网了,慌的一比";
                drawable = R.drawable.empty_ktv_no_net;
                break;
            case 2:
                str = "无点唱歌曲";
                drawable = R.drawable.empty_ktv_no_song;
                break;
            case 3:
                str = "暂无房间开唱";
                drawable = R.drawable.empty_ktv_no_room;
                break;
            case 5:
                str = "无搜索结果";
                drawable = R.drawable.empty_ktv_no_data;
                break;
            // Case 4 is listed after case 5; label order does not affect which branch runs.
            case 4:
                str = "暂无数据";
                drawable = R.drawable.img_circle_empty;
                break;
            default:
                break;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_ktv_empty, null);
        // The root was inflated without a parent and so has no layout params; setting match-parent
        // makes it fill the container it is added to.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView textView = view.findViewById(R.id.tv_hint);
        textView.setText(str);
        ImageView imageView = view.findViewById(R.id.iv_status);
        imageView.setImageResource(drawable);

        return view;
    }
}
