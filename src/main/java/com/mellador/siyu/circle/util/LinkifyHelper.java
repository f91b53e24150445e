/*
 * Turns plain text into a SpannableStringBuilder with clickable colored spans. URL matches open an
 * ACTION_VIEW intent, and eleven-digit numbers of the mobile pattern open the dialer. Null or
 * empty input yields an empty builder.
 */
package com.mellador.siyu.circle.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.mellador.siyu.circle.widget.ColoredClickableSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkifyHelper {

  public static SpannableStringBuilder linkify(String content) {
    SpannableStringBuilder b;
    if (!TextUtils.isEmpty(content)) {
      b = new SpannableStringBuilder(content);
      try{

        // After the scheme, the pattern accepts only ASCII letters, digits and / ? . = &, so any
        // other character ends or prevents a match.
        Pattern p = Pattern.compile("(http|https|ftp|svn)://([a-zA-Z0-9]+[/?.?])+[a-zA-Z0-9]*\\??([a-zA-Z0-9]*=[a-zA-Z0-9]*&?)*");
        Matcher m = p.matcher(content);

        while(m.find()){
          String url = m.group();
          if (!TextUtils.isEmpty(url)) {
            b.setSpan(new ColoredClickableSpan() {
              @Override
              public void onClick(View view) {
                // Each span captures its own url, so each one opens the address it covers.
                Uri uri = Uri.parse(url);
                Context context = view.getContext();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                context.startActivity(intent);
              }
            }, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
        }

        // Matches a 1, then one of 3, 4, 5, 7 or 8, then nine more digits, for 11 digits in all.
        p = Pattern.compile("[1][34578][0-9]{9}");
        m = p.matcher(content);

        while(m.find()){
          String phone = m.group();
          if (!TextUtils.isEmpty(phone)) {
            b.setSpan(new ColoredClickableSpan() {
              @Override
              public void onClick(View view) {
                Context context = view.getContext();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
                // FLAG_ACTIVITY_NEW_TASK allows starting the dialer from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
              }
            }, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
        }
      }catch(Exception e){
        // On an exception, the builder is still returned with whatever spans were added before it.
        e.printStackTrace();
      }
    } else {
      b = new SpannableStringBuilder();
    }
    return b;
  }

}
