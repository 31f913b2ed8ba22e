/*
 * Robolectric tests that drive the square's found feed, the article and order screens, and the
 * comment and reply composers through taps and typing. Each test then checks the calls and the
 * JSON table rows recorded by the backend object inherited from AppTest. Navigation helpers chain
 * screens: openFeed and row reach feed rows, and publishOnArticle, replyOnPost and
 * photoTakenWhileMadeAnew reach the composers. The photo helpers (photoSheet, pickPhoto) open the
 * chooser and hand the picker or camera result back to the screen. sentWithPhoto submits the text
 * and checks that the stored comment carries the uploaded bytes and their 64×48 size.
 */
package com.nortetec.firstidol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nortetec.firstidol.activity.AdWebActivity;
import com.nortetec.firstidol.activity.ArticleListActivity;
import com.nortetec.firstidol.activity.HomepageListDetailsActivity;
import com.nortetec.firstidol.activity.OrderActivity;
import com.nortetec.firstidol.activity.CeShiPublishComment;
import com.nortetec.firstidol.activity.ImageViewActivity;
import com.nortetec.firstidol.activity.PicpathActivity;
import com.nortetec.firstidol.activity.SquareFoundActivity;
import com.nortetec.firstidol.activity.SquareFoundDetailActivity;
import com.nortetec.firstidol.activity.SquareFoundDetailAddReplyActivity;
import com.nortetec.firstidol.activity.SquareLiveActivity;
import com.nortetec.firstidol.model.OrderItems;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Runs on Robolectric and reuses AppTest's login, openEntry, next, tap, type, text, waitFor and
 * backend. Tests that post anything call login first.
 * theNextPageLeavesTheFirstPagesAdsOnTheFirstRows calls openFeed without it.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareTest extends AppTest {

    /** The feed's images stay in the image loader's caches, which outlive a test: later tests fetch afresh. */
    @After
    public void forgetImages() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * Opens the found feed and blocks until the first page has arrived. The first page holds at
     * most ten of the channel-49 articles plus one foot row. With 14 such articles the wait ends
     * at 11 rows; with 6 it ends at 7.
     */
    private SquareFoundActivity openFeed() throws Exception {
        final SquareFoundActivity feed = openEntry(SquareFoundActivity.class, R.string.square_found);
        final ListView list = feed.findViewById(R.id.square_found_list);
        final int posts = Math.min(10, backend.where("articles", "ChannelId", "49").size());
        waitFor(() -> list.getAdapter().getCount() == posts + 1); // the first page and the foot
        return feed;
    }

    /**
     * Builds a fresh row view through the adapter with no view to reuse, rather than reading the
     * list's on-screen children. Clicks on it reach the listeners the adapter binds.
     */
    private static View row(SquareFoundActivity feed, int position) {
        ListView list = feed.findViewById(R.id.square_found_list);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The view under id must be a TextView, or the cast throws ClassCastException.
     */
    private static String textOf(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Covers the row layouts for text, pictures, one picture and video, the ad banners on the
     * first two rows, and where each tap leads.
     */
    @Test
    public void foundFeedShowsThreeRowTypesWithAdsAndOpensWhatIsTapped() throws Exception {
        login();
        SquareFoundActivity feed = openFeed();
        // The first page is requested for channel 49 at page index 1.
        assertTrue(backend.calls.contains("GET api.example/api/square/found?typeId=49&pageIndex=1"));
        // text row, pictures row, one-picture post drawn as text, video row, newest first
        View text = row(feed, 0), pics = row(feed, 1), onePic = row(feed, 2), video = row(feed, 3);
        assertEquals("今天的排练好累，但是很开心", textOf(text, R.id.tv_content));
        assertEquals("林小夏", textOf(text, R.id.tv_from));
        assertEquals("42", textOf(text, R.id.tv_eye));
        assertNotNull(pics.findViewById(R.id.image_right));
        assertEquals(View.VISIBLE, pics.findViewById(R.id.image_right).getVisibility());
        assertNotNull(onePic.findViewById(R.id.tv_image_iv_right));
        assertNotNull(video.findViewById(R.id.play_btn));
        // two ads: on the first two rows only
        assertEquals(View.GONE, onePic.findViewById(R.id.ad_imageview).getVisibility());

        // getNextStartedActivity removes this intent from the queue. The next() call after the
        // second ad click therefore sees that click's intent, with ad 7001, and not this one.
        pics.findViewById(R.id.ad_imageview).performClick();
        assertEquals("http://m.app.example/ad/7002", shadowOf(feed).getNextStartedActivity().getStringExtra("adurl"));
        text.findViewById(R.id.ad_imageview).performClick();
        AdWebActivity ad = next(feed, AdWebActivity.class);
        assertEquals("http://m.app.example/ad/7001",
                shadowOf((android.webkit.WebView) ad.findViewById(R.id.adweb_webview)).getLastLoadedUrl());

        onePic.findViewById(R.id.tv_image_iv_right).performClick();
        assertEquals("http://qn.cdn.example/blue.png", next(feed, ImageViewActivity.class).getIntent().getStringExtra("Image"));

        // Tapping a picture in the pictures row opens the gallery screen for that post.
        pics.findViewById(R.id.image_center).performClick();
        PicpathActivity pictures = next(feed, PicpathActivity.class);
        LinearLayout shown = pictures.findViewById(R.id.picpath_container);
        // Three pictures, matching the "(3)" in the title, plus one further child of the
        // container.
        assertEquals(1 + 3, shown.getChildCount());
        assertEquals("演唱会后台合影 (3)", text(pictures, R.id.picpath_title));

        ListView list = feed.findViewById(R.id.square_found_list);
        // The detail screen loads its article asynchronously, so the title is only compared once
        // it is non-empty.
        list.performItemClick(text, 0, 0);
        final SquareFoundDetailActivity detail = next(feed, SquareFoundDetailActivity.class);
        waitFor(() -> text(detail, R.id.article_title).length() > 0);
        assertEquals("今天的排练好累，但是很开心", text(detail, R.id.article_title));
    }

    /**
     * A second page must append rows without moving ad banners. They stay on rows 0 and 1 and
     * never appear on the newly loaded rows.
     */
    @Test
    public void theNextPageLeavesTheFirstPagesAdsOnTheFirstRows() throws Exception {
        SquareFoundActivity feed = openFeed();
        final ListView list = feed.findViewById(R.id.square_found_list);
        // Position 10 is the foot row only when the first page is full, i.e. ten posts came back.
        TextView more = (TextView) row(feed, 10);
        assertEquals("加载更多", more.getText().toString());
        more.performClick();
        // The foot row stays after the load, so the count is every channel-49 article plus one.
        waitFor(() -> list.getAdapter().getCount() == backend.where("articles", "ChannelId", "49").size() + 1);
        assertEquals(View.VISIBLE, row(feed, 1).findViewById(R.id.ad_imageview).getVisibility());
        assertEquals(View.GONE, row(feed, 2).findViewById(R.id.ad_imageview).getVisibility());
        assertEquals(View.GONE, row(feed, 3).findViewById(R.id.ad_imageview).getVisibility());
    }

    /**
     * Tapping the author name first checks the follow state, then shows a confirm dialog.
     * Confirming sends the follow request, and the backend stores exactly one starfollows row.
     */
    @Test
    public void followingAStarAsksFirstAndIsRecordedOnce() throws Exception {
        login();
        SquareFoundActivity feed = openFeed();
        row(feed, 0).findViewById(R.id.tv_from).performClick();
        // The dialog only appears after the isfollow check has answered, hence the wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(backend.calls.contains("GET shop.example/api/star/isfollow/7001"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> backend.calls.contains("GET shop.example/api/star/follow/7001"));
        waitFor(() -> backend.table("starfollows").size() == 1);
        JsonObject f = backend.table("starfollows").get(0).getAsJsonObject();
        assertEquals(1001, f.get("UserId").getAsLong());
        assertEquals(7001, f.get("StarId").getAsLong());

        // now followed: the check asks again and offers nothing
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        row(feed, 0).findViewById(R.id.tv_from).performClick();
        // Waiting for the second isfollow call proves the check runs again even when already
        // followed.
        waitFor(() -> backend.calls.stream().filter(c -> c.endsWith("star/isfollow/7001")).count() == 2);
        // Idling the main looper lets any dialog the second answer would post be shown before the
        // identity check.
        shadowOf(Looper.getMainLooper()).idle();
        // Reference identity: the latest dialog is still the first one, so no new offer was made.
        // The table still holds one row, so the follow was not sent twice.
        assertTrue(first == ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, backend.table("starfollows").size());
    }

    /** Puts a 64×48 image on the device where the picker finds it. */
    private static File deviceImage(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name);
        // An all-black 64×48 RGB PNG. Its dimensions are what the comment rows' CommentIcoWidth
        // and CommentIcoHeight are later compared against, and its bytes what the upload is
        // compared against.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** Taps the photo cell, chooses 拍照 (0) or 相册 (1) and hands back the screen asked for. */
    private static Intent photoSheet(Activity screen, int item) {
        GridView grid = screen.findViewById(R.id.hot_grid);
        // Grid cell 0 is the photo cell, whose click shows the chooser sheet.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        // Checking the first entry makes sure the sheet that opened is the photo chooser before an
        // item is clicked.
        assertEquals("拍照", sheet.getListView().getAdapter().getItem(0));
        shadowOf(sheet).clickOnItem(item);
        // Peeks rather than pops, so the same started intent is still queued for next() to build
        // the picker. It also serves as the request intent that receiveResult later answers.
        return shadowOf(screen).peekNextStartedActivityForResult().intent;
    }

    /** Taps the photo cell, chooses 相册 and picks the image called name in the picker. */
    private static void pickPhoto(Activity screen, String name) throws Exception {
        Intent asked = photoSheet(screen, 1);
        MultiImageSelectorActivity picker = next(screen, MultiImageSelectorActivity.class);
        ListView choices = findList(picker.getWindow().getDecorView());
        ListAdapter a = choices.getAdapter();
        // Every entry equal to name is clicked, so a duplicate name would be selected more than
        // once.
        for (int i = 0; i < a.getCount(); i++) {
            if (name.equals(a.getItem(i))) {
                choices.performItemClick(null, i, i);
            }
        }
        // The first Button found depth-first in the picker's window is taken as its confirm
        // control.
        findButton(picker.getWindow().getDecorView()).performClick();
        // Confirming must close the picker, so its result code and intent are final.
        assertTrue(picker.isFinishing());
        // Delivers the picker's result to the screen, paired with the request intent from
        // photoSheet.
        shadowOf(screen).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Depth-first, pre-order search from v. Returns the first ListView met, or null when the tree
     * has none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /**
     * Same depth-first walk as findList, returning the first Button or null.
     */
    private static android.widget.Button findButton(View v) {
        if (v instanceof android.widget.Button) {
            return (android.widget.Button) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.Button b = findButton(g.getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** From the home: the article list, the shop article with that title, its reply button tapped. */
    private HomepageListDetailsActivity replyTappedOnArticle(String title) throws Exception {
        ArticleListActivity articles = openEntry(ArticleListActivity.class, R.string.article_list_title);
        final ListView rows = articles.findViewById(R.id.article_list);
        waitFor(() -> rows.getAdapter() != null);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // The article list's adapter items are compared directly with the title string. Each
            // match is clicked.
            if (title.equals(rows.getAdapter().getItem(i))) {
                rows.performItemClick(null, i, i);
            }
        }
        HomepageListDetailsActivity article = next(articles, HomepageListDetailsActivity.class);
        tap(article, R.id.btn_reply);
        return article;
    }

    /**
     * The reply button on a shop article opens the comment composer.
     */
    private CeShiPublishComment publishOnArticle(String title) throws Exception {
        return next(replyTappedOnArticle(title), CeShiPublishComment.class);
    }

    /**
     * A comment with a photo needs an upload token from the API. The photo is then posted to the
     * upload host, and the comment is stored with the media URL, the size, the article 5001 and
     * the user 1001.
     */
    @Test
    public void publishingACommentUploadsItsPhotoWithTheBackendsTokenAndStoresIt() throws Exception {
        login();
        File photo = deviceImage("stage.png");
        final CeShiPublishComment publish = publishOnArticle("春季新品推荐");
        pickPhoto(publish, "stage.png");
        type(publish, R.id.et_input, "舞台太精彩了！");
        // "舞台太精彩了！" is seven characters, so the counter reads 7 of the 140 allowed.
        assertEquals("7/140", text(publish, R.id.inputNumLimit));
        tap(publish, R.id.btn_right);
        waitFor(() -> publish.isFinishing());
        // The toast reports the points the comment earned.
        assertEquals("积分 +5", ShadowToast.getTextOfLatestToast());

        List<JsonObject> comments = backend.where("articlecomments", "Content", "舞台太精彩了！");
        assertEquals(1, comments.size());
        JsonObject c = comments.get(0);
        assertEquals(5001, c.get("ArticleId").getAsLong());
        assertEquals(1001, c.get("UserId").getAsLong());
        assertEquals("64×48", c.get("CommentIcoWidth").getAsString() + "×" + c.get("CommentIcoHeight").getAsString());
        String url = c.get("CommentIco").getAsString();
        assertTrue(url, url.startsWith("http://qn.media.example/image_"));
        // The storage key is the URL with the media host prefix removed. The bytes stored under it
        // must equal the file on the device.
        String key = url.substring("http://qn.media.example/".length());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), backend.files.get(key));
        assertTrue(backend.calls.contains("GET api.example/api/qiniu/token/1"));
        assertTrue(backend.calls.contains("POST qn.upload.example/"));
        // Exactly one token was handed out for one upload.
        assertEquals(1, backend.table("uptokens").size());
    }

    @Test
    public void aGoodsCommentWithoutPhotoIsStoredWithoutOne() throws Exception {
        login();
        final OrderActivity orders = openEntry(OrderActivity.class, R.string.myorder);
        final ListView list = orders.findViewById(R.id.activity_order_list);
        waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Finds order 4004 and taps the goods-comment button on the first goods row of its
            // nested list.
            if ("4004".equals(((OrderItems) list.getAdapter().getItem(i)).getOrderId())) {
                ListView goods = list.getAdapter().getView(i, null, list).findViewById(R.id.item_order_list1_list);
                goods.getAdapter().getView(0, null, goods).findViewById(R.id.item_order_list_goodscomment).performClick();
            }
        }
        final CeShiPublishComment publish = next(orders, CeShiPublishComment.class);
        // Counted first, so the check holds whatever comments the fixtures already have for goods
        // 3006.
        int before = backend.where("goodscomments", "GoodsId", "3006").size();
        type(publish, R.id.et_input, "防晒效果很好，不油腻");
        tap(publish, R.id.btn_right);
        waitFor(() -> publish.isFinishing());
        assertTrue(backend.calls.contains("POST shop.example/api/goodscomment/add"));
        List<JsonObject> comments = backend.where("goodscomments", "GoodsId", "3006");
        assertEquals(before + 1, comments.size());
        // The newest row is the last one, and it is the one this test added.
        JsonObject c = comments.get(comments.size() - 1);
        assertEquals("防晒效果很好，不油腻", c.get("Content").getAsString());
        assertEquals("1001", c.get("UserId").getAsString());
        // With no photo, CommentIco is stored as the text "null". Nothing is uploaded and no file
        // is kept.
        assertEquals("null", c.get("CommentIco").getAsString());
        assertFalse(backend.calls.contains("POST qn.upload.example/"));
        assertTrue(backend.files.isEmpty());
    }

    @Test
    public void tooShortOrTooLongTextIsRefused() throws Exception {
        login();
        CeShiPublishComment publish = publishOnArticle("春季新品推荐");
        // Idling and then clearing the call log leaves only calls caused by the typing and taps
        // below, which must be none.
        shadowOf(Looper.getMainLooper()).idle();
        backend.calls.clear();
        // Two characters, under the five-character minimum, so the send is refused with a toast.
        type(publish, R.id.et_input, "太短");
        tap(publish, R.id.btn_right);
        assertEquals("内容不能低于5个字符", ShadowToast.getTextOfLatestToast());
        StringBuilder longText = new StringBuilder();
        // 150 characters are typed, but the field cuts them to 140 and warns, and the counter
        // reads 140/140.
        for (int i = 0; i < 150; i++) {
            longText.append('字');
        }
        type(publish, R.id.et_input, longText.toString());
        assertEquals("最多只能输入140个字", ShadowToast.getTextOfLatestToast());
        assertEquals(140, ((EditText) publish.findViewById(R.id.et_input)).getText().length());
        assertEquals("140/140", text(publish, R.id.inputNumLimit));
        assertTrue(backend.calls.isEmpty());
        // Neither refusal closes the screen.
        assertFalse(publish.isFinishing());
    }

    /** From the home: the found feed, the post at position, its detail's reply button tapped. */
    private SquareFoundDetailActivity replyTappedOnPost(int position) throws Exception {
        SquareFoundActivity feed = openFeed();
        ListView list = feed.findViewById(R.id.square_found_list);
        // The item click carries the built row view and its position, which opens that post's
        // detail.
        list.performItemClick(row(feed, position), position, position);
        SquareFoundDetailActivity detail = next(feed, SquareFoundDetailActivity.class);
        // The detail screen's right button opens the reply composer, which replyOnPost then
        // fetches with next().
        tap(detail, R.id.btn_right);
        return detail;
    }

    private SquareFoundDetailAddReplyActivity replyOnPost(int position) throws Exception {
        return next(replyTappedOnPost(position), SquareFoundDetailAddReplyActivity.class);
    }

    /** Types text, sends it from screen and hands back the comment stored, after checking its photo is the 64×48 image. */
    private JsonObject sentWithPhoto(final Activity screen, String text, File photo, String host) throws Exception {
        type(screen, R.id.et_input, text);
        tap(screen, R.id.btn_right);
        waitFor(() -> screen.isFinishing());
        // Only the first comment with this text is read, so each call uses a distinct text.
        JsonObject c = backend.where("articlecomments", "Content", text).get(0);
        assertEquals("64×48", c.get("CommentIcoWidth").getAsString() + "×" + c.get("CommentIcoHeight").getAsString());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), backend.files.get(c.get("CommentIco").getAsString().substring(host.length())));
        return c;
    }

    /**
     * A second photo request that comes back cancelled, from the album on the article composer or
     * the camera on the post reply, must not drop the photo already picked.
     */
    @Test
    public void aCancelledSecondPickKeepsThePhoto() throws Exception {
        login();
        File photo = deviceImage("kept.png");
        CeShiPublishComment publish = publishOnArticle("春季新品推荐");
        pickPhoto(publish, "kept.png");
        // A cancelled result carries no data intent. The screen must keep its earlier photo.
        shadowOf(publish).receiveResult(photoSheet(publish, 1), Activity.RESULT_CANCELED, null);
        sentWithPhoto(publish, "取消了也还有照片", photo, "http://qn.media.example/");

        SquareFoundDetailAddReplyActivity reply = replyOnPost(2);
        pickPhoto(reply, "kept.png");
        shadowOf(reply).receiveResult(photoSheet(reply, 0), Activity.RESULT_CANCELED, null);
        sentWithPhoto(reply, "回复也还有照片", photo, "http://qn.upload.example/");
    }

    /** Starts the screen from asked for, takes a 64×48 photo with the camera while the screen is made anew, and hands back the new screen. */
    private <T extends Activity> T photoTakenWhileMadeAnew(Activity from, Class<T> type, File photo) throws Exception {
        // Builds the screen from the intent the previous screen started and runs it to resumed.
        org.robolectric.android.controller.ActivityController<T> screen =
                org.robolectric.Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
        Intent camera = photoSheet(screen.get(), 0);
        // The camera intent names in EXTRA_OUTPUT the file the photo should be written to. The
        // test writes the 64×48 image there itself.
        File shot = new File(((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        shot.getParentFile().mkdirs();
        Files.copy(photo.toPath(), shot.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Recreating the screen before the result arrives means it must restore the pending output
        // path across recreation.
        T anew = screen.recreate().get();
        // The camera answers OK with an empty intent, so the photo can only be found through the
        // saved output path.
        shadowOf(anew).receiveResult(camera, Activity.RESULT_OK, new Intent());
        return anew;
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsMadeAnewIsSent() throws Exception {
        login();
        File photo = deviceImage("camera.png");
        CeShiPublishComment publish = photoTakenWhileMadeAnew(replyTappedOnArticle("春季新品推荐"), CeShiPublishComment.class, photo);
        sentWithPhoto(publish, "相机拍的舞台照", photo, "http://qn.media.example/");
        // replyTappedOnPost tapped the reply button, so the queued intent builds the reply
        // composer.
        SquareFoundDetailAddReplyActivity reply = photoTakenWhileMadeAnew(replyTappedOnPost(2), SquareFoundDetailAddReplyActivity.class, photo);
        sentWithPhoto(reply, "相机拍的造型照", photo, "http://qn.upload.example/");
    }

    /**
     * A post reply is stored as an article comment on post 7003, the one at row 2. It is sent to
     * the article comment endpoint on the API and carries the user's nickname.
     */
    @Test
    public void aReplyWithAPhotoIsStoredUnderThePost() throws Exception {
        login();
        File photo = deviceImage("reply.png");
        final SquareFoundDetailAddReplyActivity reply = replyOnPost(2);
        pickPhoto(reply, "reply.png");
        JsonObject c = sentWithPhoto(reply, "这个造型好看", photo, "http://qn.upload.example/");
        assertTrue(backend.calls.contains("POST api.example/api/articlecomment/add"));
        assertEquals(7003, c.get("ArticleId").getAsLong());
        assertEquals("小星", c.get("UserNickName").getAsString());
    }

    @Test
    public void aLiveReplyIsStoredAsAChatLine() throws Exception {
        login();
        ArticleListActivity articles = openEntry(ArticleListActivity.class, R.string.article_list_title);
        final ListView rows = articles.findViewById(R.id.article_list);
        waitFor(() -> rows.getAdapter() != null);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if ("今晚八点直播预告".equals(rows.getAdapter().getItem(i))) {
                rows.performItemClick(null, i, i);
            }
        }
        SquareLiveActivity live = next(articles, SquareLiveActivity.class);
        tap(live, R.id.btn_right);
        final SquareFoundDetailAddReplyActivity reply = next(live, SquareFoundDetailAddReplyActivity.class);
        type(reply, R.id.et_input, "主播晚上好呀");
        tap(reply, R.id.btn_right);
        waitFor(() -> reply.isFinishing());
        // Without a photo no upload token is fetched.
        assertFalse(backend.calls.contains("GET api.example/api/qiniu/token/1"));
        // A reply opened from a live screen is stored as a live chat line for article 5007, not as
        // an article comment.
        JsonObject chat = backend.where("livechats", "ArticleId", "5007").get(0);
        assertEquals("主播晚上好呀", chat.get("ChatContent").getAsString());
        assertEquals(1001, chat.get("UserId").getAsLong());
        assertEquals("小星", chat.get("UserNickName").getAsString());
        assertTrue(backend.where("articlecomments", "Content", "主播晚上好呀").isEmpty());
    }

    @Test
    public void anUploadWithATokenTheBackendNoLongerHoldsFailsAndNothingIsPosted() throws Exception {
        login();
        deviceImage("forged.png");
        // Runs the same failure on both composers: the article comment on 5001 and the post reply
        // on 7003.
        failedUploadPostsNothing(publishOnArticle("春季新品推荐"), "5001");
        failedUploadPostsNothing(replyOnPost(2), "7003");
    }

    /** Picks forged.png on screen, sends it and drops the upload token before the upload: nothing is stored. */
    private void failedUploadPostsNothing(Activity screen, String articleId) throws Exception {
        pickPhoto(screen, "forged.png");
        type(screen, R.id.et_input, "用过期令牌上传试试");
        int comments = backend.where("articlecomments", "ArticleId", articleId).size();
        // Clearing toasts first makes the wait below see only the toast this send produces.
        ShadowToast.reset();
        tap(screen, R.id.btn_right);
        // The token is dropped after the tap has had it handed out, so the upload uses a token the
        // backend no longer holds.
        dropUploadTokenOnceHandedOut();
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.files.isEmpty());
        // No file is kept, the comment count is unchanged and the screen stays open for another
        // try.
        assertEquals(comments, backend.where("articlecomments", "ArticleId", articleId).size());
        assertFalse(screen.isFinishing());
    }
}
