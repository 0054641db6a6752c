/*
 * Shows each GiftInfo in a one-line platform list row whose text is the gift's name rather than
 * the object's toString.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zhongsou.souyue.live.model.GiftInfo;

import java.util.ArrayList;

/**
 * The room's gifts, each shown by its name.
 */
public class GiftAdapter extends ArrayAdapter<GiftInfo>
{
    public GiftAdapter(Context context, ArrayList<GiftInfo> gifts)
    {
        super(context, android.R.layout.simple_list_item_1, gifts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The base adapter inflates or reuses the simple_list_item_1 row, a single TextView, so
        // the cast holds and only its text is replaced.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
