// Stand-in for the game engine runtime's player interface: not the real engine.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
