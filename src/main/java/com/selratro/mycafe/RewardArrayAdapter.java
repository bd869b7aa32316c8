/*
 * Adapts a JSONArray of reward objects to a list. The count and the items come straight from the
 * array, and the ids are the positions. Rows are reused through convertView, so each call sets
 * only the typeface and the text of the name field.
 */
package com.selratro.mycafe;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;

/**
 * Rows of the reward list, one a reward of the server's bingos array, showing its name.
 */
public class RewardArrayAdapter extends BaseAdapter {
    Activity activity;
    JSONArray array;

    public RewardArrayAdapter(Activity activity, JSONArray array) {
        this.activity = activity;
        this.array = array;
    }

    @Override
    public int getCount() {
        return array.length();
    }

    @Override
    public Object getItem(int position) {
        return array.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = activity.getLayoutInflater().inflate(R.layout.reward_item, parent, false);
        }
        TextView reward_name = (TextView) row.findViewById(R.id.reward_name);
        reward_name.setTypeface(App.OpenSans_Regular);
        // optString returns an empty string for a missing name instead of throwing.
        reward_name.setText(array.optJSONObject(position).optString("name"));
        return row;
    }
}
