/*
 * A HorizontalScrollView that holds one LinearLayout row. bindAdapter builds every item view at
 * once instead of recycling them. Clicks go to an AdapterView-style listener, which may be set
 * before or after binding.
 */
package com.zhongsou.souyue.live.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of an adapter's items that scrolls sideways.
 */
public class HorizontalListView extends HorizontalScrollView
{
    private final LinearLayout row;
    private AdapterView.OnItemClickListener itemClickListener;

    public HorizontalListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void bindAdapter(final ListAdapter adapter)
    {
        // Rebinding clears the old views, so each call shows the adapter's current count.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++)
        {
            final int position = i;
            // convertView is always null here, so every item is a new view.
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The listener is read at click time, so one set after bindAdapter still gets
                    // clicks; the AdapterView argument passed to it is null.
                    if (itemClickListener != null)
                    {
                        itemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(item);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        itemClickListener = listener;
    }
}
