/*
 * A profile overlay shows the user's name, rank, score and avatar and offers logout. If the user
 * model has a fb_id, the constructor shows the spinner and posts czt and fb_id to the login URL
 * through WAsyncTask. doFinish then hides the spinner and passes the reply to app.loginData, and
 * it refreshes the labels from app.userModel when that returns "1". Logout asks for confirmation,
 * revokes Facebook permissions with a Graph DELETE, logs out, resets the user model, starts
 * UnityPlayerActivity and finishes the current activity. The return button removes the overlay and
 * notifies the delegate with an empty string.
 */
package com.selratro.mycafe.views;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selratro.mycafe.App;
import com.selratro.mycafe.MainActivity;
import com.selratro.mycafe.R;
import com.selratro.mycafe.UnityPlayerActivity;
import com.selratro.mycafe.Utility;
import com.selratro.mycafe.callback.ConnectDataDelegate;
import com.selratro.mycafe.callback.DataChangeDelegate;
import com.selratro.mycafe.callback.WAsyncTask;
import com.selratro.mycafe.model.UserModel;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.squareup.picasso.Picasso;

import java.util.Hashtable;

/**
 * Implementing ConnectDataDelegate lets WAsyncTask call doFinish with the reply text and, as type,
 * the URL the task was built with.
 */
public class profile_view extends RelativeLayout implements ConnectDataDelegate {
    Activity activity;
    ViewGroup viewGroup;
    DataChangeDelegate delegate;
    App app;

    /**
     * Spinner overlay, visible while the login request or the logout is in progress.
     */
    RelativeLayout watingView_profile;
    /**
     * Confirmation panel for logout, hidden until the logout button is tapped.
     */
    RelativeLayout profile_msg;
    TextView txt_name;

    TextView rank;
    TextView txt_score;
    TextView txt_note;
    ImageView img_avatar;

    public profile_view(Activity activity, ViewGroup viewGroup, DataChangeDelegate delegate) {
        super(activity);
        this.activity = activity;
        this.viewGroup = viewGroup;
        this.delegate = delegate;
        app = (App) activity.getApplication();
        inflate(activity, R.layout.activity_profile, this);
        // Consume clicks so they don't reach the views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        watingView_profile = (RelativeLayout) findViewById(R.id.watingView_profile);
        watingView_profile.setVisibility(GONE);
        profile_msg = (RelativeLayout) findViewById(R.id.profile_msg);
        profile_msg.setVisibility(GONE);
        ImageView profile_img_msg = (ImageView) findViewById(R.id.profile_img_msg);
        // The panel image is picked once, at construction: an existing access token means it shows
        // the logout prompt, otherwise the login prompt.
        if (AccessToken.getCurrentAccessToken() != null) {
            profile_img_msg.setImageResource(R.drawable.msg_logout);
        } else {
            profile_img_msg.setImageResource(R.drawable.msg_login);
        }
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_name.setTypeface(App.icielBrandonText_Bold);
        rank = (TextView) findViewById(R.id.txt_rank);
        rank.setTypeface(App.icielBrandonText_Bold);
        // The rank shows "-" until a successful login reply fills it in updateUI.
        rank.setText("-");
        txt_score = (TextView) findViewById(R.id.txt_score);
        txt_score.setTypeface(App.icielBrandonText_Bold);
        TextView profile_lbl_note = (TextView) findViewById(R.id.profile_lbl_note);
        profile_lbl_note.setTypeface(App.icielBrandonText_Bold);
        txt_note = (TextView) findViewById(R.id.txt_note);
        img_avatar = (ImageView) findViewById(R.id.img_avatar);
        ImageButton profile_btn_return = (ImageButton) findViewById(R.id.profile_btn_return);
        profile_btn_return.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showARView();
            }
        });

        // An empty fb_id means no user is known, so no request is sent and the labels keep their
        // layout defaults.
        if (!app.userModel.fb_id.isEmpty()) {
            Hashtable param = new Hashtable();
            param.put("czt", activity.getString(R.string.CZT));
            param.put("fb_id", app.userModel.fb_id);
            watingView_profile.setVisibility(VISIBLE);
            // The URL string also serves as the task's type, which doFinish compares against to
            // route the reply.
            new WAsyncTask(this, activity.getString(R.string.URL_LOGIN)).execute(param);
        }
        ImageButton btn_logout = (ImageButton) findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cmd_logout();
            }
        });
    }

    /**
     * Each time the panel opens the listeners are set again; setOnClickListener replaces the old
     * one, so handlers do not pile up.
     */
    private void cmd_logout() {
        profile_msg.setVisibility(VISIBLE);
        Button profile_logout_cancle = (Button) findViewById(R.id.profile_logout_cancle);
        profile_logout_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProfileMsg();
            }
        });
        Button profile_logout_oke = (Button) findViewById(R.id.profile_logout_oke);
        profile_logout_oke.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fblogout();
            }
        });
    }

    private void hideProfileMsg() {
        profile_msg.setVisibility(GONE);
    }

    private void fblogout() {
        watingView_profile.setVisibility(VISIBLE);
        // With no token there is nothing to revoke, so it goes straight to the login screen.
        if (AccessToken.getCurrentAccessToken() == null) {
            showLoginView();
        } else {
            // A DELETE on /me/permissions/ revokes the app's permissions for this user; the
            // callback does not read graphResponse, so it goes on whatever the result.
            GraphRequest graphRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    // The local logout and the fresh UserModel come after the request completes,
                    // so the next activity starts with no user.
                    LoginManager.getInstance().logOut();
                    app.userModel = new UserModel();
                    showLoginView();
                }
            });
            graphRequest.executeAsync();
        }
    }

    private void showLoginView() {
        Intent intent = new Intent(activity, UnityPlayerActivity.class);
        // Only MainActivity carries bVideoShow; it is forwarded under MainActivity.MSG, and other
        // activities start the next screen without that extra.
        if (activity instanceof MainActivity) {
            activity.onWindowFocusChanged(false);
            intent.putExtra(MainActivity.MSG, ((MainActivity) activity).bVideoShow);
        }
        activity.startActivity(intent);
        // finish() runs after startActivity, so the current activity is not left on the back stack
        // under the login screen.
        activity.finish();
        watingView_profile.setVisibility(GONE);
    }


    private void showARView() {
        viewGroup.removeView(this);
        delegate.dataChanged("");
    }

    private void updateUI() {
        // Values come from app.userModel, which app.loginData has just filled from the reply.
        txt_name.setText(app.userModel.name.toUpperCase());
        txt_score.setText(app.userModel.save);
        rank.setText(app.userModel.rank);
        // Picasso loads the avatar in the background; the same drawable shows while loading and
        // when the load fails.
        Picasso.with(activity).load(app.userModel.image)
                .placeholder(R.drawable.icn_bg_avatar)
                .error(R.drawable.icn_bg_avatar)
                .into(img_avatar);
    }
    @Override
    public void doFinish(String dataString, String type) {
        // Replies for other URLs are ignored; an empty reply or a loginData result other than "1"
        // both give the network error toast.
        if (type.equals(activity.getString(R.string.URL_LOGIN))) {
            watingView_profile.setVisibility(GONE);
            if (dataString.length() == 0) {
                Utility.showLongToastMsg(activity, activity.getString(R.string.network_error));
            } else {
                if (!app.loginData(dataString).equals("1")) {
                    Utility.showLongToastMsg(activity, activity.getString(R.string.network_error));
                } else {
                    updateUI();
                }
            }
        }

    }
}
