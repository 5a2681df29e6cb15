/*
 * Drives the activity under Robolectric and checks what it asks of the launcher and the game
 * service, whose classes record each call: requested tokens, registered interfaces, messages
 * handed to the game, and the last order and bundle. Each test builds a fresh activity in launch
 * and then plays the game's side through callFromGame. Outcomes that reach no recorder are read
 * from the "miLog" log tag.
 */
package com.garbedor.hstx.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.egret.launcher.egret_android_launcher.NativeLauncher;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The pay handler is expected to copy callBackInfo into the order and the seven remaining role
     * fields into the bundle.
     */
    private static final String ORDER = "{\"callBackInfo\":\"cb1\",\"MiBi\":6,\"balance\":\"100\",\"vip\":\"2\",\"lv\":\"30\","
            + "\"partyName\":\"p\",\"roleName\":\"r\",\"roleId\":\"7\",\"serverName\":\"s1\"}";
    private MainActivity activity;
    private NativeLauncher launcher;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        launcher = activity.launcher;
    }

    private String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("miLog");
        // Throws IndexOutOfBoundsException when nothing was logged under the tag, so a missing log
        // fails the test.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void startRequestsRuntimeStartsGameAndClosesLoadingView() {
        FrameLayout rootLayout = activity.findViewById(R.id.rootLayout);
        assertEquals(R.id.activity_main, ((FrameLayout) rootLayout.getParent()).getId());
        // The activity must register exactly these three names, since callFromGame looks a handler
        // up by name.
        assertEquals(Set.of("callLogin", "callPlatName", "pay"), launcher.externalInterfaces.keySet());
        assertEquals(List.of("YOUR_EGRET_TOKEN"), launcher.requestedTokens);
        assertTrue(launcher.gameStarted);
        assertEquals(R.drawable.gamebg, shadowOf(launcher.loadingView.getBackground()).getCreatedFromResId());
        // The launcher removes its loading view only when closeLoadingViewAutomatically is 1, so
        // an empty root layout shows that flag was set.
        assertEquals(0, rootLayout.getChildCount());
    }

    @Test
    public void retryRequestsRuntimeAgainOneSecondLater() {
        activity.progressCallback.onCallback("retryRequestingRuntime", 0);
        // At 999 ms the retry has not fired yet, and at 1000 ms the second token request appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(1, launcher.requestedTokens.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("YOUR_EGRET_TOKEN", "YOUR_EGRET_TOKEN"), launcher.requestedTokens);
    }

    @Test
    public void platNameIsHandedToTheGame() {
        launcher.callFromGame("callPlatName", "anything");
        assertEquals(List.of("getPlatName {\"plat\":\"xiaomi\",\"isDevlop\":\"0\"}"), launcher.handedToGame);
    }

    @Test
    public void loginHandsTheAccountOnlyWhenSignedIn() {
        launcher.callFromGame("callLogin", "");
        assertEquals(List.of(), launcher.handedToGame);
        assertEquals("xiaomiLoginFalied", lastLog());
        // With no signed-in account, the service answers login with -102 and a null account.
        // Signing in makes it answer 0 with this account.
        MiCommplatform.getInstance().signIn(new MiAccountInfo(123, "abc"));
        launcher.callFromGame("callLogin", "");
        assertEquals(List.of("loginSuc {\"uid\":123,\"session\":\"abc\"}"), launcher.handedToGame);
    }

    @Test
    public void paySendsAFreshOrderWithRoleFields() {
        // getInstance returns the instance made by the latest Init, so read it after setup.
        MiCommplatform service = MiCommplatform.getInstance();
        launcher.callFromGame("pay", ORDER);
        MiBuyInfoOnline first = service.lastBuyInfo;
        // Throws IllegalArgumentException unless the order id is a UUID string.
        UUID.fromString(first.cpOrderId);
        assertEquals("cb1", first.cpUserInfo);
        assertEquals(6, first.miBi);
        Bundle bundle = service.lastBundle;
        assertEquals(Set.of("balance", "vip", "lv", "partyName", "roleName", "roleId", "serverName"), bundle.keySet());
        assertEquals("s1", bundle.getString("serverName"));
        // The service's default pay answer is -18003, and the test expects this log line for it.
        assertEquals("xiaomiLoginFailed", lastLog());

        service.setPayAnswer(0);
        launcher.callFromGame("pay", ORDER);
        // Each pay call must build a new order id.
        assertNotEquals(first.cpOrderId, service.lastBuyInfo.cpOrderId);
        assertEquals("xiaomiPaySuc", lastLog());
    }

    @Test
    public void payWithBadOrders() {
        MiCommplatform service = MiCommplatform.getInstance();
        launcher.callFromGame("pay", "not json");
        assertNull(service.lastBuyInfo);
        // Renaming one required key must stop the order before it reaches the service.
        launcher.callFromGame("pay", ORDER.replace("\"vip\"", "\"vipLevel\""));
        assertNull(service.lastBuyInfo);
    }
}
