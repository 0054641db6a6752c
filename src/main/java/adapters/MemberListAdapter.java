/*
 * Binds a list of strings to the platform's one-line list rows, each row showing its string as is.
 */
package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * A plain list of strings, such as the report reasons.
 */
public class MemberListAdapter extends ArrayAdapter<String>
{
    public MemberListAdapter(Context context, ArrayList<String> items)
    {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
