/*
 * An immutable choice of placeholder drawable for ZSImageView, built only through the two
 * factories: defaultOptions uses live_tourist_head, and withPlaceholder takes any drawable id.
 */
package com.zhongsou.souyue.live.utils;

import android.content.Context;

import com.zhongsou.souyue.live.R;

/**
 * How ZSImageView shows an image: the drawable it shows until the image is there.
 */
public class ImageOptions
{
    private final int placeholder;

    private ImageOptions(int placeholder)
    {
        this.placeholder = placeholder;
    }

    public static ImageOptions withPlaceholder(Context context, int drawableId)
    {
        return new ImageOptions(drawableId);
    }

    public static ImageOptions defaultOptions(Context context)
    {
        return new ImageOptions(R.drawable.live_tourist_head);
    }

    public int getPlaceholder()
    {
        return placeholder;
    }
}
