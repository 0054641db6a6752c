/*
 * Extends ImageView with a URI loader that always shows the options' placeholder first. A res: URI
 * is shown at once by drawable id. An http or https URI is fetched on a new thread, decoded to a
 * Bitmap and posted back to the view's thread. Any other scheme keeps the placeholder. The field
 * wanted is written on every call, so a late download can tell that a newer call has replaced it.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zhongsou.souyue.live.utils.ImageOptions;
import com.zhongsou.souyue.live.utils.SxbLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The project's image view: setImageURI shows the options' placeholder, then the image. A res: URI
 * names a drawable by its id; an http(s) image is downloaded off the main thread.
 */
public class ZSImageView extends ImageView
{
    /**
     * The image last asked for; a download that ends after another call is dropped.
     */
    private Uri wanted;

    public ZSImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setImageURI(String url, ImageOptions options)
    {
        // A null or empty string counts as no image, leaving only the placeholder.
        setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url), options);
    }

    public void setImageURI(final Uri uri, ImageOptions options)
    {
        // Recorded before anything else, so an earlier download still in flight compares against
        // this newer URI and drops its result.
        wanted = uri;
        setImageResource(options.getPlaceholder());
        if (uri == null)
        {
            return;
        }
        if ("res".equals(uri.getScheme()))
        {
            // The last path segment must be a decimal drawable id; anything else makes parseInt
            // throw.
            setImageResource(Integer.parseInt(uri.getLastPathSegment()));
        }
        else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        InputStream in = new URL(uri.toString()).openStream();
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        // Views may only be touched on their own thread, so the bitmap is handed
                        // over through post.
                        post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // A null bitmap means the bytes did not decode, and a URI other
                                // than wanted means a newer call replaced this one; in both cases
                                // the current image stays.
                                if (bitmap != null && uri.equals(wanted))
                                {
                                    setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                    catch (IOException e)
                    {
                        // On a failed download the placeholder stays and the error is only logged.
                        SxbLog.e("ZSImageView", "load " + uri + ": " + e);
                    }
                }
            }).start();
        }
    }
}
