package com.nortetec.firstidol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.nortetec.firstidol.activity.HWCodecCameraStreamingOfficialActivity;
import com.nortetec.firstidol.activity.LiveAdministrationActivity;
import com.nortetec.firstidol.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveTest extends AppTest {

    /** Taps the view with that id in the dialog shown last. */
    private static void tapInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        assertTrue(!dialog.isShowing());
    }

    /** Waits until from asked for a screen (from a worker thread too). */
    private static void waitForNext(final Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    @Test
    public void administrationHandsTheChosenQualityAndChannelToStreaming() throws Exception {
        login();
        LiveAdministrationActivity admin = openEntry(LiveAdministrationActivity.class, R.string.live_administration);
        tap(admin, R.id.activity_livepixel);
        tapInDialog(R.id.livepixel_SD);
        tap(admin, R.id.activity_livepushflow);
        tapInDialog(R.id.pushflow_channel3);
        assertEquals("标清", text(admin, R.id.activity_livepixel));
        assertEquals("推流频道三", text(admin, R.id.activity_livepushflow));
        tap(admin, R.id.activity_liveadministration_start);
        waitForNext(admin);
        HWCodecCameraStreamingOfficialActivity streaming = next(admin, HWCodecCameraStreamingOfficialActivity.class);
        assertEquals(1, Constant.pixel);
        assertEquals("推流就绪：z1.demohub.Chanel3", text(streaming, R.id.streaming_state));
        assertTrue(text(streaming, R.id.streaming_info).contains("画质：标清"));
        assertTrue(text(streaming, R.id.streaming_info).contains("rtmp://pili-publish.streamhost.example/demohub/Chanel3"));
    }

    @Test
    public void administrationWithoutAChannelStartsNothing() throws Exception {
        LiveAdministrationActivity admin = openEntry(LiveAdministrationActivity.class, R.string.live_administration);
        tap(admin, R.id.activity_liveadministration_start);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Stream Json Got Fail!", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(admin).peekNextStartedActivity() == null);
    }
}
