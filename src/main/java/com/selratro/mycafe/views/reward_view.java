/*
 * A reward overlay lists the user's vouchers and opens a chosen one in an embedded web view. The
 * constructor only wires the views, so callers must call load_data to fetch the list from the
 * bingo-list URL through WAsyncTask. doFinish parses the JSON reply: when "done" is "1", the
 * "bingos" array feeds a RewardArrayAdapter; otherwise it shows a toast with the message from
 * "log". Tapping a row shows viewDetailItem and loads that item's voucherLink, and the close
 * button hides the panel again.
 */
package com.selratro.mycafe.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selratro.mycafe.App;
import com.selratro.mycafe.R;
import com.selratro.mycafe.RewardArrayAdapter;
import com.selratro.mycafe.Utility;
import com.selratro.mycafe.callback.ConnectDataDelegate;
import com.selratro.mycafe.callback.DataChangeDelegate;
import com.selratro.mycafe.callback.WAsyncTask;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class reward_view extends RelativeLayout implements ConnectDataDelegate {
    Activity activity;
    ViewGroup viewGroup;
    DataChangeDelegate delegate;
    App app;

    ListView reward_listView;
    RelativeLayout viewDetailItem;
    /**
     * Web view inside viewDetailItem that shows the selected voucher page.
     */
    WebView rewardWeb;

    public reward_view(Activity activity, ViewGroup viewGroup, DataChangeDelegate delegate) {
        super(activity);
        this.activity = activity;
        this.viewGroup = viewGroup;
        this.delegate = delegate;
        app = (App) activity.getApplication();
        inflate(activity, R.layout.activity_reward, this);

        // Consume clicks so they don't reach the views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        reward_listView = (ListView) findViewById(R.id.reward_listView);
        ImageButton reward_btn_return = (ImageButton) findViewById(R.id.reward_btn_return);
        reward_btn_return.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showARView();
            }
        });
        viewDetailItem = (RelativeLayout) findViewById(R.id.viewDetailItem);
        rewardWeb = (WebView) findViewById(R.id.rewardWeb);
        ImageButton reward_web_close = (ImageButton) findViewById(R.id.reward_web_close);
        reward_web_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeWebView();
            }
        });
        TextView lbl_reward = (TextView) findViewById(R.id.lbl_reward);
        lbl_reward.setTypeface(App.icielBrandonText_Bold);

        TextView reward_lable = (TextView) findViewById(R.id.reward_lable);
        reward_lable.setTypeface(App.icielBrandonText_Bold);


    }

    public void load_data() {
        // Without a fb_id nothing is fetched and the list is hidden instead.
        if (!app.userModel.fb_id.isEmpty()) {
            Hashtable param = new Hashtable();
            param.put("czt", activity.getString(R.string.CZT));
            param.put("fb_id", app.userModel.fb_id);
            new WAsyncTask(this, activity.getString(R.string.URL_BINGOLIST)).execute(param);
        } else {
            reward_listView.setVisibility(GONE);
        }
    }

    private void showARView() {
        viewGroup.removeView(this);
        delegate.dataChanged(null);
    }

    @Override
    public void doFinish(String dataString, String type) {
        // An empty reply counts as a failed request, and the toast shows before the type is even
        // checked.
        if (dataString.length() == 0) {
            Utility.showLongToastMsg(activity, activity.getString(R.string.network_error));
        } else {
            if (type.equals(activity.getString(R.string.URL_BINGOLIST))) {
                try {
                    JSONObject jsonObj = new JSONObject(dataString);
                    if (jsonObj.getString("done").equals("1")) {
                        // The array is final so the click listener can read it; row position
                        // equals array index because the adapter is built from this same array.
                        final JSONArray array = jsonObj.getJSONArray("bingos");
                        if (array.length() == 0) {
                            reward_listView.setVisibility(GONE);
                        } else {
                            RewardArrayAdapter rewardArrayAdapter = new RewardArrayAdapter(activity, array);
                            reward_listView.setAdapter(rewardArrayAdapter);
                            reward_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    try {
                                        showGift(array.getJSONObject(position));
                                    } catch (JSONException e) {
                                    }
                                }
                            });
                        }
                    } else {
                        // Error message is the part after the '|' separator, or the whole log
                        // without one
                        String[] arr = jsonObj.getString("log").split("\\|", -1);
                        // Example: log "E01|No rewards" splits to ["E01", "No rewards"] and shows
                        // "No rewards"; "oops" shows as-is; the -1 limit keeps trailing empties,
                        // so "E01|" shows an empty toast.
                        Utility.showLongToastMsg(activity, arr.length > 1 ? arr[1] : arr[0]);
                    }
                } catch (JSONException e) {
                    // A missing "done", "bingos" or "log" key, or malformed JSON, is reported as a
                    // network error.
                    Utility.showLongToastMsg(activity, activity.getString(R.string.network_error));
                }
            }
        }
    }

    private void showGift(JSONObject jsonItem) {
        viewDetailItem.setVisibility(VISIBLE);
        // In ARGB, #D9FFFFFF is white with alpha 0xD9 (217 of 255, about 85% opaque), so the list
        // behind shows through faintly.
        rewardWeb.setBackgroundColor(Color.parseColor("#D9FFFFFF"));
        // JavaScript stays off, so voucher pages load as static content.
        rewardWeb.getSettings().setJavaScriptEnabled(false);
        try {
            // If voucherLink is absent the exception is ignored: the panel is still shown, but no
            // new page is loaded.
            rewardWeb.loadUrl(jsonItem.getString("voucherLink"));
        } catch (JSONException e) {
        }
    }

    private void removeWebView() {
        // This only hides the panel; the WebView keeps the page it last loaded until the next
        // showGift.
        viewDetailItem.setVisibility(GONE);
    }
}
