/*
 * A Dialog with the host_info_dlg style; the layout is set in the constructor, so findViewById
 * works right after construction.
 */
package com.zhongsou.souyue.live.views;

import android.app.Dialog;
import android.content.Context;

import com.zhongsou.souyue.live.R;

/**
 * A dialog without a title that shows one layout.
 */
public class LiveDialog extends Dialog
{
    public LiveDialog(Context context, int layoutId)
    {
        super(context, R.style.host_info_dlg);
        setContentView(layoutId);
    }
}
