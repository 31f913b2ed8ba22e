/*
 * Robolectric tests of the app's entry flows: the home list and its login label, login with a
 * right, wrong or half-filled form, a kept login read back when the application is created again,
 * the full-screen image viewer and the coupon screen. Each test drives real activities through
 * helpers inherited from AppTest. Results are checked in the static DataManager fields, in toasts
 * and log lines, and in the fake backend's call list, whose entries read as method plus host path.
 */
package com.nortetec.firstidol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.nortetec.firstidol.activity.CouponActivity;
import com.nortetec.firstidol.activity.ImageViewActivity;
import com.nortetec.firstidol.activity.LoginActivity;
import com.nortetec.firstidol.activity.MainActivity;
import com.nortetec.firstidol.constant.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest extends AppTest {

    @Test
    public void homeShowsEntriesAndLoginState() throws Exception {
        // Logged out, the label shows the not-logged-in text, the first list row is the login
        // entry, and at least one more entry follows it.
        MainActivity main = start(MainActivity.class);
        assertEquals("未登录", text(main, R.id.main_login_state));
        ListView list = main.findViewById(R.id.main_list);
        assertEquals("登录", list.getAdapter().getItem(0));
        assertTrue(list.getAdapter().getCount() >= 2);

        // A fresh MainActivity is started after login(), and its label must now carry the
        // logged-in user's nickname.
        login();
        assertEquals("已登录：小星", text(start(MainActivity.class), R.id.main_login_state));
    }

    @Test
    public void loggedOutAnEntryWhoseScreenReadsTheUserOpensLogin() throws Exception {
        // With no user logged in, the live-centre entry must lead to LoginActivity instead of its
        // own screen; openEntry is given the screen that should open.
        openEntry(LoginActivity.class, R.string.live_center);
    }

    @Test
    public void rightPasswordLogsInAndIsKept() throws Exception {
        login();
        assertTrue(DataManager.isLogin);
        assertEquals(1001, DataManager.userModel.UserId);
        assertEquals("token-1001", DataManager.userModel.Token);
        assertTrue(backend.calls.contains("POST shop.example/api/user/login"));

        // Clearing the in-memory login and running the application's onCreate again checks that
        // the login was stored and is read back at start-up, not only held in the static fields.
        DataManager.isLogin = false;
        DataManager.userModel = null;
        ((BaseApp) RuntimeEnvironment.getApplication()).onCreate();
        assertTrue(DataManager.isLogin);
        assertEquals("小星", DataManager.userModel.NickName);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity login = openEntry(LoginActivity.class, R.string.login);
        type(login, R.id.login_phone, "13800000001");
        type(login, R.id.login_password, "wrong");
        tap(login, R.id.login_btn);
        // The password check needs a backend round trip, so the test waits for a toast before
        // asserting; the login screen must stay open and DataManager must stay logged out.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(DataManager.isLogin);
        assertNull(DataManager.userModel);
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldIsRefusedBeforeSending() throws Exception {
        LoginActivity login = openEntry(LoginActivity.class, R.string.login);
        type(login, R.id.login_phone, "13800000001");
        tap(login, R.id.login_btn);
        // With the password left empty, the refusal toast is already shown after the tap and no
        // request at all reaches the backend.
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.calls.isEmpty());
    }

    @Test
    public void fullImageShowsTheServedImageAndClosesOnTap() throws Exception {
        // The image URL travels in the "Image" extra; the viewer must fetch it from the CDN host
        // and show a drawable 64 pixels wide before a tap on the image closes the screen.
        Intent intent = new Intent().putExtra("Image", "http://qn.cdn.example/red.png");
        final ImageViewActivity screen = start(ImageViewActivity.class,
                intent.setClassName("com.nortetec.firstidol", ImageViewActivity.class.getName()));
        waitFor(() -> backend.calls.contains("GET qn.cdn.example/red.png"));
        final ImageView image = screen.findViewById(R.id.image_iv);
        waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 64);
        tap(screen, R.id.image_iv);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void couponsOfTheLoggedInUserComeFromTheBackend() throws Exception {
        login();
        openEntry(CouponActivity.class, R.string.coupon);
        // The coupon reply is read from the log line the screen writes under this tag; it must
        // hold both coupons expected for user 1001 and leave out the 满50减5 one.
        waitFor(() -> ShadowLog.getLogsForTag("--getusercoupon---").size() > 0);
        String reply = ShadowLog.getLogsForTag("--getusercoupon---").get(0).msg;
        assertTrue(reply.contains("满100减10") && reply.contains("满300减50"));
        assertFalse(reply.contains("满50减5"));
    }
}
