/*
 * Robolectric tests that drive the live-streaming screens and check both what the screens show and
 * what the test backend (the inherited `backend`) records in its call log and tables. Most tests
 * log in, open a screen through openEntry, tap views, then poll with waitFor, because the screens
 * fill their lists and start the next screen only after replies that arrive off the main thread.
 * Static app state carries over from one test to the next, in particular Constant.pixel and
 * ApplyZhiboActivity.tempImagePath. The cover tests chain three helpers: applyTapped opens the
 * apply screen from the live centre, applyWithCover types a title and feeds back a picked red.png,
 * and streamsWithTheRedCover checks the upload and the streaming screen that follows.
 */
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

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.nortetec.firstidol.activity.ApplyZhiboActivity;
import com.nortetec.firstidol.activity.DirectSeedingAtivity;
import com.nortetec.firstidol.activity.HWCodecCameraStreamingActivity;
import com.nortetec.firstidol.activity.HWCodecCameraStreamingOfficialActivity;
import com.nortetec.firstidol.activity.LiveUpdateTel;
import com.nortetec.firstidol.activity.MyInfoActivity;
import com.nortetec.firstidol.persionalzhibocenter.MyZhiboCenterActivity;
import com.nortetec.firstidol.activity.PLVideoViewActivity;
import com.nortetec.firstidol.persionalzhibocenter.PersonalZhiboActivity;
import com.nortetec.firstidol.persionalzhibocenter.UserZhiboListActivity;
import com.nortetec.firstidol.activity.LiveAdministrationActivity;
import com.nortetec.firstidol.constant.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveTest extends AppTest {

    /** Taps the view with that id in the dialog shown last. */
    private static void tapInDialog(int id) {
        // getLatestDialog returns the dialog shown most recently, so this must run right after the
        // tap that opened the dialog; the assertion then checks that choosing an item also
        // dismisses it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        assertTrue(!dialog.isShowing());
    }

    /** Waits until from asked for a screen (from a worker thread too). */
    private static void waitForNext(final Activity from) throws Exception {
        // peekNextStartedActivity leaves the intent in the queue, unlike getNextStartedActivity,
        // so a later next(from, ...) can still take it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    @Test
    public void administrationHandsTheChosenQualityAndChannelToStreaming() throws Exception {
        // Logging in matters here: the following test taps start without logging in and gets the
        // stream-failure toast instead of the streaming screen.
        login();
        LiveAdministrationActivity admin = openEntry(LiveAdministrationActivity.class, R.string.live_administration);
        tap(admin, R.id.activity_livepixel);
        // Each tapInDialog has to follow the tap that opened its own dialog, because it acts on
        // whichever dialog was shown last.
        tapInDialog(R.id.livepixel_SD);
        tap(admin, R.id.activity_livepushflow);
        tapInDialog(R.id.pushflow_channel3);
        // The two labels take the text of the chosen dialog items before anything is started.
        assertEquals("标清", text(admin, R.id.activity_livepixel));
        assertEquals("推流频道三", text(admin, R.id.activity_livepushflow));
        tap(admin, R.id.activity_liveadministration_start);
        // The streaming screen can be requested after a reply, so the test polls for it instead of
        // reading the started activity at once.
        waitForNext(admin);
        HWCodecCameraStreamingOfficialActivity streaming = next(admin, HWCodecCameraStreamingOfficialActivity.class);
        // The quality choice reaches the streaming screen through the static Constant.pixel, which
        // reads 1 after SD was picked; the stream name and the publish URL both end in the Chanel3
        // chosen in the second dialog.
        assertEquals(1, Constant.pixel);
        assertEquals("推流就绪：z1.demohub.Chanel3", text(streaming, R.id.streaming_state));
        assertTrue(text(streaming, R.id.streaming_info).contains("画质：标清"));
        assertTrue(text(streaming, R.id.streaming_info).contains("rtmp://pili-publish.streamhost.example/demohub/Chanel3"));
    }

    @Test
    public void administrationWithoutAChannelStartsNothing() throws Exception {
        LiveAdministrationActivity admin = openEntry(LiveAdministrationActivity.class, R.string.live_administration);
        // With no login, the start tap still sends its request, but the reply is a failure, so
        // only a toast follows.
        tap(admin, R.id.activity_liveadministration_start);
        // The toast comes from a reply, so the test waits for any toast before reading its text.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Stream Json Got Fail!", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(admin).peekNextStartedActivity() == null);
    }

    /** The list's adapter, once the backend's answer has filled it. */
    private static ListAdapter adapterOf(final Activity screen, int id) throws Exception {
        // findViewById is generic on recent Android, so it is assigned to AdapterView<?> without a
        // cast; both GridView and ListView ids work here.
        final AdapterView<?> list = screen.findViewById(id);
        // The adapter is set only when the backend's reply has been handled, so a null adapter
        // means the list is still loading.
        waitFor(() -> list.getAdapter() != null);
        return (ListAdapter) list.getAdapter();
    }

    /** The text of the view with that id in the adapter's row. */
    private static String row(ListAdapter adapter, int position, int id) {
        // getView with a null convertView and a null parent inflates a fresh row on every call, so
        // rows can be read without laying out the list.
        View row = adapter.getView(position, null, null);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aLiveIsWatchedWithItsChatAndItsHostsLivesAreListed() throws Exception {
        login();
        PersonalZhiboActivity lives = openEntry(PersonalZhiboActivity.class, R.string.live_list);
        ListAdapter on = adapterOf(lives, R.id.personalzhibo_grid);
        // The list holds exactly the two lives the backend reports as started; row 0 is checked by
        // title and row 1 by host name.
        assertEquals(2, on.getCount());
        assertEquals("吉他教学", row(on, 0, R.id.item_personal_Zhibo_Text));
        assertEquals("主播小柔", row(on, 1, R.id.item_personal_Zhibo_Name));
        ((AdapterView<?>) lives.findViewById(R.id.personalzhibo_grid)).performItemClick(null, 1, 1);

        // Clicking position 1 opens the player for live 8000, which shows that the second row maps
        // to that id; its VideoView receives the HLS address built from the stream name.
        PLVideoViewActivity watch = next(lives, PLVideoViewActivity.class);
        assertEquals("http://live.example/hls/z1.firstidol.live8000.m3u8",
                shadowOf((VideoView) watch.findViewById(R.id.plvideo_view)).getVideoURIString());
        // Chat rows read "sender: message"; they come from the chats request that the call-log
        // check below confirms.
        ListAdapter chat = adapterOf(watch, R.id.plvideo_chat_list);
        assertEquals(2, chat.getCount());
        assertEquals("主播小柔: 欢迎大家来到直播间", row(chat, 0, R.id.item_chat_list_name));
        assertEquals("阿月: 来啦来啦", row(chat, 1, R.id.item_chat_list_name));
        assertEquals("周末唱歌直播", text(watch, R.id.plvideo_title));
        // Each entry in backend.calls is a method followed by host and path, so startsWith matches
        // whatever key, time and sign the query carries.
        assertTrue(backend.calls.stream().anyMatch(c -> c.startsWith("GET live.example/api02/v1.0/lives/8000/chats?key=")));

        // The host button leads to a list of that host's lives, both replays and current ones; row
        // 0 here shows the replay label and a count of 356, and row 1 shows the live label in its
        // name field.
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
        // The sign is computed from the API path, the query without sign, and the secret; time is
        // in whole seconds (milliseconds / 1000).
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = com.nortetec.firstidol.util.SignUtil.findSign("/api02/v1.0/lives",
                "key=" + Constant.AppKey + "&time=" + time, Constant.secret);
        // The URL ends with "sign=", so appending different signs produces the three variants
        // below.
        String url = Constant.URL_startlives + "?key=" + Constant.AppKey + "&time=" + time + "&sign=";
        // The correct sign gets a JSON body with code "200".
        assertTrue(get(url + sign).contains("\"code\":\"200\""));
        // String.replace(char, char) swaps every occurrence of the first character, turning A into
        // B and anything else into A (for example "AxA" becomes "BxB"), so the sign always changes
        // and the backend answers with its sign-error text.
        assertTrue(get(url + sign.replace(sign.charAt(0), sign.charAt(0) == 'A' ? 'B' : 'A')).contains("签名错误"));
        // Here the sign is kept and time is raised by one second, which shows that time is part of
        // what is signed.
        assertTrue(get(url.replace("time=" + time, "time=" + (Long.parseLong(time) + 1)) + sign).contains("签名错误"));
    }

    private static String get(String url) throws Exception {
        // HttpURLConnection.getInputStream throws on 4xx and 5xx statuses, so these checks only
        // pass if the backend sends its refusals with a success status; the body is decoded as
        // UTF-8.
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        return new String(conn.getInputStream().readAllBytes(), "UTF-8");
    }

    private JsonObject user(int userId) {
        // Looks up the backend's users row by UserId, which the table stores as a string.
        return backend.find("users", "UserId", String.valueOf(userId));
    }

    @Test
    public void certificationSendsACodeAndTheRightCodeUpdatesThePhone() throws Exception {
        login();
        final LiveUpdateTel tel = openEntry(LiveUpdateTel.class, R.string.account_certification);
        // With the phone field empty, the refusal toast appears synchronously and no vcodes
        // request is made.
        tap(tel, R.id.VerificationCode_tv_Obtain);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.calls.stream().noneMatch(c -> c.contains("vcodes")));

        type(tel, R.id.tel_edit, "13911112222");
        // A well-formed number gets a reply, after which the button is disabled and counts down
        // from 30; waiting for the 29 text shows that the countdown really ticks.
        tap(tel, R.id.VerificationCode_tv_Obtain);
        waitFor(() -> "验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!tel.findViewById(R.id.VerificationCode_tv_Obtain).isEnabled());
        assertEquals("30秒后可重发", text(tel, R.id.VerificationCode_tv_Obtain));
        waitFor(() -> text(tel, R.id.VerificationCode_tv_Obtain).equals("29秒后可重发"));
        // The code is read from the backend's vcodes row for that number, so the test never needs
        // to know it in advance.
        String code = backend.find("vcodes", "Tel", "13911112222").get("Code").getAsString();

        // The wrong code is one that surely differs from the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        type(tel, R.id.VerificationCode_edit, code.equals("000000") ? "111111" : "000000");
        tap(tel, R.id.live_update_tel_confirm);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must leave user 1001's Tel at its fixture value.
        assertEquals("13800000001", user(1001).get("Tel").getAsString());

        type(tel, R.id.VerificationCode_edit, code);
        tap(tel, R.id.live_update_tel_confirm);
        // The right code makes the screen PUT the new number to users/1001 and then open the apply
        // screen.
        waitForNext(tel);
        next(tel, ApplyZhiboActivity.class);
        assertEquals("13911112222", user(1001).get("Tel").getAsString());
        assertTrue(backend.calls.stream().anyMatch(c -> c.startsWith("PUT live.example/api01/v1.0/users/1001?key=")));
        // The countdown's thread would go on for half a minute into later tests: stop it.
        java.lang.reflect.Field timer = LiveUpdateTel.class.getDeclaredField("startTimer");
        // getDeclaredField throws NoSuchFieldException unless LiveUpdateTel keeps a field with
        // this exact name; setAccessible is needed because the field is not public.
        timer.setAccessible(true);
        timer.set(tel, false);
    }

    @Test
    public void certificationOfANumberThatMakesNoAddressSaysSo() throws Exception {
        login();
        LiveUpdateTel tel = openEntry(LiveUpdateTel.class, R.string.account_certification);
        // The spaces keep the request from being sent, so the client reports a connection failure
        // and Tel stays as it was.
        type(tel, R.id.tel_edit, "139 1111 2222");
        type(tel, R.id.VerificationCode_edit, "123456");
        tap(tel, R.id.live_update_tel_confirm);
        waitFor(() -> "连接服务器失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000001", user(1001).get("Tel").getAsString());
    }

    @Test
    public void certificationOfAWrongPhoneIsRefusedByTheBackend() throws Exception {
        login();
        LiveUpdateTel tel = openEntry(LiveUpdateTel.class, R.string.account_certification);
        type(tel, R.id.tel_edit, "12345");
        // The format check happens on the backend side: the toast arrives after a reply, and no
        // code is stored in vcodes.
        tap(tel, R.id.VerificationCode_tv_Obtain);
        waitFor(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.table("vcodes").isEmpty());
    }

    /** The live centre of the logged-in user, its tabs filled from the backend. */
    private MyZhiboCenterActivity centre() throws Exception {
        MyZhiboCenterActivity centre = openEntry(MyZhiboCenterActivity.class, R.string.live_center);
        // Both tabs load on their own, so the helper waits for each adapter before returning; the
        // adapters it returns are ignored here.
        adapterOf(centre, R.id.myfollowzhiboer_list);
        adapterOf(centre, R.id.myzhibo_grid);
        return centre;
    }

    /** Logged in, no cover left from before: the live centre, its apply button tapped. */
    private MyZhiboCenterActivity applyTapped() throws Exception {
        // tempImagePath is static and outlives a test, so it is cleared to stop a cover picked
        // earlier from passing the cover-required check.
        ApplyZhiboActivity.tempImagePath = "";
        login();
        MyZhiboCenterActivity centre = openEntry(MyZhiboCenterActivity.class, R.string.live_center);
        // This tap asks for the apply screen; callers either take it with next or build it
        // themselves when they need to recreate it.
        tap(centre, R.id.tv_personalzhibo);
        return centre;
    }

    /** Logged in, from the live centre: the apply screen with a title typed and red.png picked as the cover. */
    private ApplyZhiboActivity applyWithCover() throws Exception {
        MyZhiboCenterActivity centre = applyTapped();
        ApplyZhiboActivity apply = next(centre, ApplyZhiboActivity.class);
        type(apply, R.id.et_input, "今晚唱新歌");
        // Item 1 of the photo sheet must start the multi-image selector.
        Intent pick = photoSheet(apply, 1);
        assertEquals(me.nereo.multi_image_selector.MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        // createTempFile gives a fresh path, and red() fills it with the red.png bytes that the
        // later checks compare against.
        picked.add(red(java.io.File.createTempFile("cover", ".png")).getPath());
        // The result carries the picked path under "select_result" as a string list, which is how
        // the selector hands back its choice.
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        return apply;
    }

    /** Taps the cover cell, chooses 拍照 (0) or 相册 (1) and hands back the screen asked for. */
    private static Intent photoSheet(ApplyZhiboActivity apply, int item) {
        ((ListView) apply.findViewById(R.id.hot_listview)).performItemClick(null, 0, 0);
        // Idling the main looper lets a dialog posted by the item click be shown before it is
        // fetched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The cast to AlertDialog is what gives access to the shadow's clickOnItem; if the latest
        // dialog were not an AlertDialog, this would throw ClassCastException.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        // getNextStartedActivity takes the intent out of the queue, and callers later pass that
        // same intent back through receiveResult.
        return shadowOf(apply).getNextStartedActivity();
    }

    /** Writes red.png to file. */
    private static java.io.File red(java.io.File file) throws Exception {
        // mkdirs covers a camera output path whose folder may not exist yet; the source path is
        // relative, so it resolves against the working directory of the test run.
        file.getParentFile().mkdirs();
        // REPLACE_EXISTING is needed because createTempFile has already created the target file.
        java.nio.file.Files.copy(new java.io.File("stubs/backend/images/red.png").toPath(), file.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** The streaming screen of the live the backend started, checked to show the uploaded red.png as its cover. */
    private HWCodecCameraStreamingActivity streamsWithTheRedCover(ApplyZhiboActivity apply) throws Exception {
        waitForNext(apply);
        HWCodecCameraStreamingActivity streaming = next(apply, HWCodecCameraStreamingActivity.class);
        // Exactly one upload is stored; its key is used both to compare the stored bytes with
        // red.png and to find the CDN cover address in the streaming info.
        assertEquals(1, backend.files.size());
        String key = backend.files.keySet().iterator().next();
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new java.io.File("stubs/backend/images/red.png").toPath()),
                backend.files.get(key)));
        assertTrue(text(streaming, R.id.streaming_info).contains("封面：http://qn.cdn.example/" + key));
        return streaming;
    }

    @Test
    public void aCancelledSecondPickKeepsTheCover() throws Exception {
        ApplyZhiboActivity apply = applyWithCover();
        // A second album pick that returns RESULT_CANCELED with no data must leave the first cover
        // in place, so the live still starts with red.png.
        shadowOf(apply).receiveResult(photoSheet(apply, 1), Activity.RESULT_CANCELED, null);
        tap(apply, R.id.startlive);
        streamsWithTheRedCover(apply);
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsMadeAnewBecomesTheCover() throws Exception {
        MyZhiboCenterActivity centre = applyTapped();
        // Building the activity by hand gives an ActivityController, which is what allows it to be
        // recreated below.
        org.robolectric.android.controller.ActivityController<ApplyZhiboActivity> screen =
                org.robolectric.Robolectric.buildActivity(ApplyZhiboActivity.class, shadowOf(centre).getNextStartedActivity()).setup();
        Intent camera = photoSheet(screen.get(), 0);
        // The camera intent's EXTRA_OUTPUT Uri is the file the camera would write to; red.png is
        // written there before the result is delivered.
        red(new java.io.File(((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath()));
        // recreate destroys and rebuilds the activity, as a configuration change does, so the
        // screen must keep the output path across it to find the photo.
        ApplyZhiboActivity apply = screen.recreate().get();
        // The camera result comes back as RESULT_OK with an empty intent, so the image can only be
        // found through the saved output path.
        shadowOf(apply).receiveResult(camera, Activity.RESULT_OK, new Intent());
        type(apply, R.id.et_input, "今晚唱新歌");
        tap(apply, R.id.startlive);
        streamsWithTheRedCover(apply);
    }

    @Test
    public void aLiveTheBackendRefusesHidesTheLoadingAndSaysSo() throws Exception {
        ApplyZhiboActivity apply = applyWithCover();
        tap(apply, R.id.startlive);
        // Once the upload token has been handed out, the user row is removed while holding the
        // backend's monitor, the same lock the tests use to hold back its replies, so the live
        // request that follows finds no account.
        awaitUploadToken();
        synchronized (backend) {
            backend.table("users").remove(user(1001)); // the account is gone by the time the live is asked for
        }
        waitFor(() -> "开播失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused live must toast, dismiss the loading dialog and start no screen.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(apply).peekNextStartedActivity() == null);
    }

    @Test
    public void applyingForALiveUploadsTheCoverAndStreamsTheLiveTheBackendStarted() throws Exception {
        ApplyZhiboActivity apply = applyWithCover();
        tap(apply, R.id.startlive);
        HWCodecCameraStreamingActivity streaming = streamsWithTheRedCover(apply);
        // The new live takes id 8004, after the fixture lives, and belongs to user 1001 with
        // IsLive "1"; its stream name z1.firstidol.live8004 carries that id.
        JsonObject live = backend.find("lives", "Id", "8004");
        assertEquals(1001, live.get("UserId").getAsInt());
        assertEquals("1", live.get("IsLive").getAsString());
        assertEquals("推流就绪：z1.firstidol.live8004", text(streaming, R.id.streaming_state));
        assertTrue(text(streaming, R.id.streaming_info).contains("标题：今晚唱新歌"));
        // The apply screen finishes itself once it has handed over to streaming.
        assertTrue(apply.isFinishing());
    }

    @Test
    public void aFailedCoverUploadStartsNoLive() throws Exception {
        ApplyZhiboActivity apply = applyWithCover();
        tap(apply, R.id.startlive);
        dropUploadTokenOnceHandedOut();
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // settle runs before the checks for missing calls, so that a late file store or a late
        // live POST would already have been recorded.
        settle();
        assertTrue(backend.files.isEmpty());
        assertTrue(backend.calls.stream().noneMatch(c -> c.startsWith("POST live.example")));
        assertTrue(shadowOf(apply).peekNextStartedActivity() == null);
    }

    @Test
    public void applyingWithoutTitleOrCoverIsRefused() throws Exception {
        MyZhiboCenterActivity centre = applyTapped();
        ApplyZhiboActivity apply = next(centre, ApplyZhiboActivity.class);
        tap(apply, R.id.startlive);
        // The title is checked before the cover, and both refusals appear synchronously as toasts.
        assertEquals("标题不能为空!", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.et_input, "今晚唱新歌");
        tap(apply, R.id.startlive);
        assertEquals("图片不能为空!", ShadowToast.getTextOfLatestToast());
        // Neither refusal reaches the upload service or the live POST.
        assertTrue(backend.calls.stream().noneMatch(c -> c.contains("qiniu") || c.startsWith("POST live.example")));
    }

    @Test
    public void liveCentreListsFollowedHostsAndOwnLivesAndUnfollows() throws Exception {
        login();
        MyZhiboCenterActivity centre = centre();
        assertEquals("小星", text(centre, R.id.nickname_myzhibocenter));
        ListAdapter hosts = adapterOf(centre, R.id.myfollowzhiboer_list);
        assertEquals(2, hosts.getCount());
        assertEquals("主播小柔", row(hosts, 0, R.id.item_MyfollowdZhiboer_user_nick));
        // A followed host's row shows that host's follow count and live count, both 2 for row 0.
        assertEquals("关注: 2", row(hosts, 0, R.id.item_MyfollowdZhiboer_followed));
        assertEquals("开播次数: 2", row(hosts, 0, R.id.item_MyfollowdZhiboer_zhibocount));
        ListAdapter mine = adapterOf(centre, R.id.myzhibo_grid);
        assertEquals(1, mine.getCount());
        assertEquals("第一次直播", row(mine, 0, R.id.item_personal_Zhibo_Text));
        // The user's only own live shows a count of 9.
        assertEquals("9", row(mine, 0, R.id.item_personal_Zhibo_count));

        // The avatar in row 1 opens that host's profile with the id passed as the String extra
        // "UserID".
        hosts.getView(1, null, null).findViewById(R.id.item_MyfollowdZhiboer_Image).performClick();
        MyInfoActivity info = next(centre, MyInfoActivity.class);
        assertEquals("8002", info.getIntent().getStringExtra("UserID"));

        // Unfollowing row 0 removes it from the adapter once the reply comes in; the remaining row
        // is the other host, and only the follow of 8002 is left in liveFollows.
        hosts.getView(0, null, null).findViewById(R.id.foucs_nofoucs).performClick();
        waitFor(() -> hosts.getCount() == 1);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("主播阿杰", row(hosts, 0, R.id.item_MyfollowdZhiboer_user_nick));
        assertEquals(1, backend.where("liveFollows", "UserId", "1001").size());
        assertEquals("8002", backend.where("liveFollows", "UserId", "1001").get(0).get("LiveUserId").getAsString());
    }

    @Test
    public void unfollowingTwoHostsBeforeTheRepliesRemovesBoth() throws Exception {
        login();
        ListAdapter hosts = adapterOf(centre(), R.id.myfollowzhiboer_list);
        // Both rows are inflated before either click, so the second click is made from a row bound
        // before the first removal; both unfollows must still reach the backend.
        View first = hosts.getView(0, null, null), second = hosts.getView(1, null, null);
        first.findViewById(R.id.foucs_nofoucs).performClick();
        second.findViewById(R.id.foucs_nofoucs).performClick();
        waitFor(() -> hosts.getCount() == 0);
        assertTrue(backend.where("liveFollows", "UserId", "1001").isEmpty());
    }

    @Test
    public void ownLiveRoomListsItsChatMessages() throws Exception {
        login();
        MyZhiboCenterActivity centre = centre();
        ((AdapterView<?>) centre.findViewById(R.id.myzhibo_grid)).performItemClick(null, 0, 0);
        // Clicking an own live opens the host-side room for it.
        DirectSeedingAtivity room = next(centre, DirectSeedingAtivity.class);
        // The host room loads its chat from the messages path of live 8003, not from chats as the
        // viewer screen does.
        ListAdapter chat = adapterOf(room, R.id.directseeding_chat_list);
        assertEquals(1, chat.getCount());
        assertEquals("阿月: 加油", row(chat, 0, R.id.item_chat_list_name));
        assertEquals("第一次直播", text(room, R.id.directseeding_title));
        // The state label shows the replay text for a live that has ended.
        assertEquals("回顾", text(room, R.id.directseeding_state));
        assertTrue(backend.calls.stream().anyMatch(c -> c.startsWith("GET live.example/api02/v1.0/lives/8003/messages?key=")));
    }
}
