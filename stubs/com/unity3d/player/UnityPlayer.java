// Stand-in for Unity's UnityPlayer (game engine): not the engine. A plain view that shows where the
// engine would draw and remembers whether it is paused.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public boolean paused;
    public boolean focused;

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x1B, 0x3A, 0x4B));
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void windowFocusChanged(boolean hasFocus) {
        focused = hasFocus;
    }

    /**
     * Only marks it paused; the real quit shuts the engine down.
     */
    public void quit() {
        paused = true;
    }
}
