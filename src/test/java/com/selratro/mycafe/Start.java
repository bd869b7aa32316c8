/*
 * Starts CafeServer before the activity, so requests sent while the screen is set up find it
 * listening. It then prints the screen's visible view tree depth-first and stops the server.
 */
package com.selratro.mycafe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.CafeServer;

/**
 * Starts the app in its host, Robolectric: the replacement server, then the launcher activity with
 * App as the application, and prints the visible views of the screen with their ids and texts.
 * Run by the README's start command; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The server listens on the port named in URL_LOGIN, so the app and the server agree
        // without a separate setting.
        CafeServer server = CafeServer.start(RuntimeEnvironment.getApplication().getString(R.string.URL_LOGIN));
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.findViewById(android.R.id.content), "");
        server.stop();
    }

    static void print(View view, String indent) {
        // A hidden view ends the walk for its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id print none; the others print their resource entry name, such as
        // btn_menu.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        // Button and EditText are TextViews and print their text; other views print their content
        // description, or nothing when it is null.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + (text == null ? "" : " \"" + text + "\""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
