// Stand-in for the game engine launcher: not the real engine. It keeps what the activity asks of
// it, reports the runtime's progress, and plays the game's side of the external interfaces.
package org.egret.launcher.egret_android_launcher;

import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.egret.runtime.launcherInterface.INativePlayer;

public class NativeLauncher {
    public int closeLoadingViewAutomatically;
    public int clearGameCache;
    public int logLevel;
    public final List<String> requestedTokens = new ArrayList<>();
    public boolean gameStarted;
    public View loadingView;
    /** What the game was handed, in order, each as "name message". */
    public final List<String> handedToGame = new ArrayList<>();
    public final Map<String, INativePlayer.INativeInterface> externalInterfaces = new HashMap<>();
    private final NativeActivity activity;
    private FrameLayout rootLayout;

    NativeLauncher(NativeActivity activity) {
        this.activity = activity;
    }

    public void initViews(FrameLayout rootLayout, int drawable, int timeout) {
        this.rootLayout = rootLayout;
        loadingView = new View(activity);
        loadingView.setBackgroundResource(drawable);
        rootLayout.addView(loadingView);
    }

    public void loadRuntime(String token) {
        requestedTokens.add(token);
        for (String message : new String[] {"requestingRuntime", "loadingRuntime", "loadingGame"}) {
            activity.progressCallback.onCallback(message, 0);
        }
    }

    public void startRuntime(boolean showFPS) {
        gameStarted = true;
        activity.progressCallback.onCallback("gameStarted", 0);
        if (closeLoadingViewAutomatically == 1) {
            rootLayout.removeView(loadingView);
        }
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface handler) {
        externalInterfaces.put(name, handler);
    }

    public void callExternalInterface(String name, String message) {
        handedToGame.add(name + " " + message);
    }

    /** The game's script calls a registered interface. */
    public void callFromGame(String name, String message) {
        externalInterfaces.get(name).callback(message);
    }
}
