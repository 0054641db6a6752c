/*
 * Lists the live_share_channels string array as one-line rows, so a clicked position is that
 * channel's index in the array.
 */
package adapters;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.zhongsou.souyue.live.R;

/**
 * The share channels, in the order of shareLive's channel ids.
 */
public class ShareAdapter extends ArrayAdapter<String>
{
    public ShareAdapter(Activity activity)
    {
        super(activity, android.R.layout.simple_list_item_1,
                activity.getResources().getStringArray(R.array.live_share_channels));
    }
}
