package com.nortetec.firstidol;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetec.firstidol.activity.MainActivity;
import com.nortetec.firstidol.constant.DataManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.Backend;

/** What the screen tests share: a fresh backend, nobody logged in, and steps a user takes. */
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        DataManager.isLogin = false;
        DataManager.userModel = null;
        DataManager.sum = 0;
        // The image loader outlives a test: set it up anew on this test's application.
        ImageLoader.getInstance().destroy();
        ((BaseApp) RuntimeEnvironment.getApplication()).onCreate();
    }

    /** Lets the calls still under way (reloads, images) reach the backend before the next test resets it. */
    @After
    public void settle() throws Exception {
        int seen = backend.calls.size();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 300) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            if (backend.calls.size() != seen) {
                seen = backend.calls.size();
                quietSince = System.currentTimeMillis();
            }
        }
    }

    /** Runs the main looper until condition holds, while the backend answers. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits, without running the main looper, until the backend hands out an upload token: the app's reply stays queued. */
    protected void awaitUploadToken() throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (backend.table("uptokens").size() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** Waits until the backend hands out an upload token, then drops it before the app (its reply still queued) uploads. */
    protected void dropUploadTokenOnceHandedOut() throws Exception {
        awaitUploadToken();
        synchronized (backend) {
            backend.table("uptokens").remove(0);
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that from asked for last; fails if it asked for none or for another. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was opened", intent != null);
        assertTrue("opened " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the home's entry with that label. */
    protected static void tapEntry(MainActivity main, int label) {
        ListView list = main.findViewById(R.id.main_list);
        String text = main.getString(label);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** Opens the home's entry with that label and hands back the screen it opens. */
    protected static <T extends Activity> T openEntry(Class<T> type, int label) throws Exception {
        MainActivity main = start(MainActivity.class);
        tapEntry(main, label);
        return next(main, type);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void tap(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertTrue("no view to tap", v != null);
        v.performClick();
    }

    /** Logs in from the home as the seed user with that phone number and password. */
    protected void login(String tel, String password) throws Exception {
        final Activity login = openEntry(com.nortetec.firstidol.activity.LoginActivity.class, R.string.login);
        type(login, R.id.login_phone, tel);
        type(login, R.id.login_password, password);
        tap(login, R.id.login_btn);
        waitFor(() -> login.isFinishing());
    }

    protected void login() throws Exception {
        login("13800000001", "123456");
    }
}
