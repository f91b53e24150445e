/*
 * Fixed set of video MIME types that PublishActivity's video filter declares as the types its size
 * and length check covers.
 */
package com.mellador.siyu.circle.activity;

import com.zhihu.matisse.MimeType;

import java.util.HashSet;

class VideoMimeTypes extends HashSet<MimeType> {
    {
        add(MimeType.MPEG);
        add(MimeType.MP4);
        add(MimeType.QUICKTIME);
        add(MimeType.THREEGPP);
        add(MimeType.THREEGPP2);
        add(MimeType.MKV);
        add(MimeType.WEBM);
        add(MimeType.TS);
        add(MimeType.AVI);
    }
}
