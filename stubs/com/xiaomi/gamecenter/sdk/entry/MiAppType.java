// Stand-in for the game service's app type: not the real SDK.
package com.xiaomi.gamecenter.sdk.entry;

public enum MiAppType {
    online
}
