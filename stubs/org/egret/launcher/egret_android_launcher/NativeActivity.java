// Stand-in for the game engine launcher's activity: not the real engine.
package org.egret.launcher.egret_android_launcher;

import android.app.Activity;

public class NativeActivity extends Activity {
    public NativeLauncher launcher = new NativeLauncher(this);
    public NativeCallback progressCallback;
}
