package com.nortetec.firstidol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import com.nortetec.firstidol.activity.HWCodecCameraStreamingOfficialActivity;
import com.nortetec.firstidol.activity.PLVideoViewActivity;
import com.nortetec.firstidol.persionalzhibocenter.PersonalZhiboActivity;
import com.nortetec.firstidol.persionalzhibocenter.UserZhiboListActivity;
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

    /** The list's adapter, once the backend's answer has filled it. */
    private static ListAdapter adapterOf(final Activity screen, int id) throws Exception {
        final AdapterView<?> list = screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        return (ListAdapter) list.getAdapter();
    }

    /** The text of the view with that id in the adapter's row. */
    private static String row(ListAdapter adapter, int position, int id) {
        View row = adapter.getView(position, null, null);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aLiveIsWatchedWithItsChatAndItsHostsLivesAreListed() throws Exception {
        login();
        PersonalZhiboActivity lives = openEntry(PersonalZhiboActivity.class, R.string.live_list);
        ListAdapter on = adapterOf(lives, R.id.personalzhibo_grid);
        assertEquals(2, on.getCount());
        assertEquals("吉他教学", row(on, 0, R.id.item_personal_Zhibo_Text));
        assertEquals("主播小柔", row(on, 1, R.id.item_personal_Zhibo_Name));
        ((AdapterView<?>) lives.findViewById(R.id.personalzhibo_grid)).performItemClick(null, 1, 1);

        PLVideoViewActivity watch = next(lives, PLVideoViewActivity.class);
        assertEquals("http://live.example/hls/z1.firstidol.live8000.m3u8",
                shadowOf((VideoView) watch.findViewById(R.id.plvideo_view)).getVideoURIString());
        ListAdapter chat = adapterOf(watch, R.id.plvideo_chat_list);
        assertEquals(2, chat.getCount());
        assertEquals("主播小柔: 欢迎大家来到直播间", row(chat, 0, R.id.item_chat_list_name));
        assertEquals("阿月: 来啦来啦", row(chat, 1, R.id.item_chat_list_name));
        assertEquals("周末唱歌直播", text(watch, R.id.plvideo_title));
        assertTrue(backend.calls.stream().anyMatch(c -> c.startsWith("GET live.example/api02/v1.0/lives/8000/chats?key=")));

        tap(watch, R.id.plvideo_host);
        UserZhiboListActivity host = next(watch, UserZhiboListActivity.class);
        ListAdapter hostLives = adapterOf(host, R.id.userzhibo_grid);
        assertEquals(2, hostLives.getCount());
        assertEquals("新歌首唱回顾", row(hostLives, 0, R.id.item_personal_Zhibo_Text));
        assertEquals("回顾", row(hostLives, 0, R.id.item_personal_Zhibo_live));
        assertEquals("356", row(hostLives, 0, R.id.item_personal_Zhibo_count));
        assertEquals("直播中", row(hostLives, 1, R.id.item_personal_Zhibo_Name));
    }

    @Test
    public void theLiveApiRefusesACallWhoseSignIsWrong() throws Exception {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = com.nortetec.firstidol.util.SignUtil.findSign("/api02/v1.0/lives",
                "key=" + Constant.AppKey + "&time=" + time, Constant.secret);
        String url = Constant.URL_startlives + "?key=" + Constant.AppKey + "&time=" + time + "&sign=";
        assertTrue(get(url + sign).contains("\"code\":\"200\""));
        assertTrue(get(url + sign.replace(sign.charAt(0), sign.charAt(0) == 'A' ? 'B' : 'A')).contains("签名错误"));
        assertTrue(get(url.replace("time=" + time, "time=" + (Long.parseLong(time) + 1)) + sign).contains("签名错误"));
    }

    private static String get(String url) throws Exception {
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        return new String(conn.getInputStream().readAllBytes(), "UTF-8");
    }
}
