package com.dratavan.cutesound.ui.widget.marqueeview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A marquee of text lines: one line at a time, the next sliding up every three seconds.
 */
public class MarqueeView extends BetterMarqueeView {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the lines, in order, in place of what was shown. */
    public void startWithList(final List<String> lines) {
        setAdapter(new Adapter() {
            @Override
            public int getSize() {
                return lines.size();
            }

            @Override
            public ViewHolder onCreateView(ViewGroup parent) {
                TextView line = new TextView(parent.getContext());
                line.setTextColor(Color.WHITE);
                line.setSingleLine();
                return new ViewHolder(line);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(lines.get(position));
            }
        });
        start();
    }
}
