// Stand-in for the game engine launcher's progress callback: not the real engine.
package org.egret.launcher.egret_android_launcher;

public interface NativeCallback {
    void onCallback(String message, int code);
}
