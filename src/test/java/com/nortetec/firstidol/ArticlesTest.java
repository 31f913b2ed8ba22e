/*
 * Drives the app's article screens under Robolectric against the Backend that AppTest starts fresh
 * for each test, then asserts on the screens and on the backend's recorded calls and tables.
 * Helpers open an article either from the home's article list or from the shop's banner. They then
 * wait until the detail's WebView has loaded the shared HTML template, the point from which goods
 * and comments are on screen. Tests cover article likes, replies and their length checks, comment
 * likes, template links, sharing, missing articles and the star-photo grid. Every wait runs the
 * main looper while polling, because backend replies reach the app as main-thread messages. Tests
 * that need a user call login() first; the rest run logged out.
 */
package com.nortetec.firstidol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import android.support.v4.view.ViewPager;

import com.example.sby.SbyDemoActivity;
import com.nortetec.firstidol.activity.ArticleListActivity;
import com.nortetec.firstidol.activity.ShoppingActivity;
import com.nortetec.firstidol.activity.ShowImageView;
import com.nortetec.firstidol.activity.ViewPagerDetailsActivity;
import com.nortetec.firstidol.view.convenientbanner.ConvenientBanner;
import com.nortetec.firstidol.activity.HomepageListDetailsActivity;
import com.nortetec.firstidol.activity.LoginActivity;
import com.nortetec.firstidol.activity.OnlyFragemntActivity;
import com.nortetec.firstidol.persionalzhibocenter.MyZhiboCenterActivity;
import com.nortetec.firstidol.activity.SquareFoundDetailActivity;
import com.nortetec.firstidol.activity.SquareLiveActivity;
import com.nortetec.firstidol.activity.SquareWelfareDetailActivity;
import com.nortetec.firstidol.activity.StarPhotoActivity;
import com.nortetec.firstidol.activity.ViewPagercommentActivity;
import com.nortetec.firstidol.activity.WebActivity;
import com.nortetec.firstidol.activity.ZhiboPicturesActivity;
import com.nortetec.firstidol.fragment.welfare.ArticleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Robolectric runner gives each test an emulated Android runtime, so activities can be built
 * and their shadows queried.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest extends AppTest {
    /**
     * Both detail screens load this asset into their WebView; the helpers treat its appearance as
     * the last loaded URL as the sign that the screen is ready.
     */
    private static final String TEMPLATE = "file:///android_asset/player/graphic.html";

    /** Opens the article list from the home and taps the article with that title. */
    private <T extends Activity> T openArticle(Class<T> type, String title) throws Exception {
        final ArticleListActivity list = openEntry(ArticleListActivity.class, R.string.article_list_title);
        final ListView rows = list.findViewById(R.id.article_list);
        // The rows come from the backend, and the loop below calls getAdapter().getCount(), which
        // would throw while the adapter is still null.
        waitFor(() -> rows.getAdapter() != null);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Rows are matched on the adapter item equalling the title, so the list's items are
            // expected to be the title strings themselves.
            if (title.equals(rows.getAdapter().getItem(i))) {
                // Clicks with no row view and with id equal to position; next then fails unless
                // this click started a screen of the requested type.
                rows.performItemClick(null, i, i);
                return next(list, type);
            }
        }
        // A missing title fails the test here instead of returning null to the caller.
        throw new AssertionError("no article " + title);
    }

    /** A shop article's detail screen, once its goods and comments came. */
    private HomepageListDetailsActivity openShopArticle(String title) throws Exception {
        final HomepageListDetailsActivity screen = openArticle(HomepageListDetailsActivity.class, title);
        final WebView web = screen.findViewById(R.id.activity_homepager_listdetails_web);
        // Compares against the last loaded URL, so it also passes if a later load has not yet
        // replaced the template.
        waitFor(() -> TEMPLATE.equals(shadowOf(web).getLastLoadedUrl()));
        return screen;
    }

    /**
     * Scans a backend table in order and returns the first object whose field, read as a string,
     * equals value, or null when none does; tests use null to check that a row was removed.
     */
    private static JsonObject row(Iterable<com.google.gson.JsonElement> table, String field, String value) {
        for (com.google.gson.JsonElement e : table) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int drawableRes(ImageView view) {
        // The shadow reports the resource id the drawable was inflated from, which lets tests
        // compare the like button's icon against R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** What the page asks for: the screen's answer to a link of the template. */
    private static void pageAsks(WebView web, String url) {
        // Calls the screen's WebViewClient directly, as if the template had navigated to url; the
        // result it returns is ignored, and tests look at what the screen loaded or started
        // instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void articleDetailShowsCoverTemplateGoodsAndHotComments() throws Exception {
        HomepageListDetailsActivity screen = openShopArticle("春季新品推荐");
        // Opening the detail must have fetched goods for article 5001, the article the stored
        // comments below belong to.
        assertTrue(backend.calls.contains("GET shop.example/api/article/goods/5001"));
        final ImageView cover = screen.findViewById(R.id.activity_homepager_listdetails_ico);
        // The cover arrives through the image loader, so its drawable is awaited and not checked
        // at once.
        waitFor(() -> cover.getDrawable() != null);
        ListView goods = screen.findViewById(R.id.activity_homepager_listdetails_list01);
        assertEquals(2, goods.getAdapter().getCount());
        // getView with a null convertView builds a fresh row, so the price text comes straight
        // from the adapter's binding and not from laid-out children.
        TextView price = goods.getAdapter().getView(0, null, goods).findViewById(R.id.item_viewpager_detail_list_price);
        assertEquals("￥99.00", price.getText().toString());
        ListView comments = screen.findViewById(R.id.activity_homepager_listdetails_list02);
        // six comments, the five most liked are shown, the most liked first
        assertEquals(5, comments.getAdapter().getCount());
        // Row 0 is the most liked comment, per the comment above.
        TextView first = comments.getAdapter().getView(0, null, comments).findViewById(R.id.item_viewpager_comment_commentcontent);
        assertEquals("搭配得真好看", first.getText().toString());

        // the template asks for the article and gets it rendered
        WebView web = screen.findViewById(R.id.activity_homepager_listdetails_web);
        // docready must make the screen load a javascript: URL that calls article.render with the
        // article data and a trailing false argument.
        pageAsks(web, "mci://docready");
        String render = shadowOf(web).getLastLoadedUrl();
        assertTrue(render.startsWith("javascript:article.render("));
        assertTrue(render.contains("春季新品推荐") && render.endsWith(",false);"));
        pageAsks(web, "mci://contentready");
        // contentready is only checked to leave some URL loaded, not a particular one.
        assertNotNull(shadowOf(web).getLastLoadedUrl());

        // a goods opens its detail
        goods.getAdapter().getView(1, null, goods).findViewById(R.id.item_viewpager_detail_list_buy).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // Compared by class name string, since the target screen class is not imported here.
        assertEquals("com.nortetec.firstidol.activity.MagazineDetailsActivity", opened.getComponent().getClassName());
        assertEquals("3002", opened.getStringExtra("goodsid"));
    }

    /** The article detail screen of the shop's banner, once its goods and comments came. */
    private ViewPagerDetailsActivity openBannerArticle() throws Exception {
        ShoppingActivity shop = openEntry(ShoppingActivity.class, R.string.goods_shop);
        final ListView categories = shop.findViewById(R.id.shopping02_list);
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
        categories.performItemClick(null, 0, 0);
        SbyDemoActivity sby = next(shop, SbyDemoActivity.class);
        // The ViewPager is the ConvenientBanner's first child, added in its constructor before the
        // dot row.
        final ViewPager pager = (ViewPager) ((ConvenientBanner) sby.findViewById(R.id.convenientBanner)).getChildAt(0);
        // Needs at least two pages so that page 1 exists to be selected and clicked.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        // false jumps to page 1 without a scroll animation, so no animation has to finish before
        // the pages are laid out.
        pager.setCurrentItem(1, false);
        waitFor(() -> pager.getChildCount() > 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager places each page one pager width after the previous one, so the child
            // whose left edge equals the width is page 1; its click goes through
            // ConvenientBanner's listener with position 1.
            if (pager.getChildAt(i).getLeft() == pager.getWidth()) {
                pager.getChildAt(i).performClick();
            }
        }
        // Fails unless the banner tap opened the article detail.
        ViewPagerDetailsActivity screen = next(sby, ViewPagerDetailsActivity.class);
        final WebView web = screen.findViewById(R.id.activity_viewpager_details_web);
        waitFor(() -> TEMPLATE.equals(shadowOf(web).getLastLoadedUrl()));
        return screen;
    }

    @Test
    public void bannerOpensTheArticleDetailWithItsGoodsAndComments() throws Exception {
        ViewPagerDetailsActivity screen = openBannerArticle();
        WebView web = screen.findViewById(R.id.activity_viewpager_details_web);
        assertTrue(backend.calls.contains("GET shop.example/api/article/goods/5001"));
        assertEquals(2, ((ListView) screen.findViewById(R.id.activity_viewpager_details_list01)).getAdapter().getCount());
        final ListView comments = screen.findViewById(R.id.activity_viewpager_details_list02);
        assertEquals(5, comments.getAdapter().getCount());
        pageAsks(web, "mci://docready");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("春季新品推荐"));

        // of the rows shown, only the second one's comment (已经下单了) has a picture
        waitFor(() -> comments.getChildCount() == 5);
        for (int i = 0; i < 5; i++) {
            // Of the five rows, the picture view must be VISIBLE on row 1 and GONE on the other
            // four.
            assertEquals(i == 1 ? android.view.View.VISIBLE : android.view.View.GONE,
                    comments.getChildAt(i).findViewById(R.id.item_viewpager_comment_commentico).getVisibility());
        }
    }

    @Test
    public void likeAndUnlikeChangeTheCountAndTheIcon() throws Exception {
        // Liking needs a logged-in user; logged out, the tap opens login instead, as
        // likeLoggedOutOpensLogin shows.
        login();
        HomepageListDetailsActivity screen = openShopArticle("夏日清凉好物");
        final ImageButton like = screen.findViewById(R.id.btn_collection);
        assertEquals(R.drawable.like, drawableRes(like));
        // Fetched once and read again after each click, so the test relies on this being the
        // backend's row object itself, which the backend updates in place.
        final JsonObject article = row(backend.table("articles"), "ArticleId", "5002");

        like.performClick();
        waitFor(() -> drawableRes(like) == R.drawable.like_selected);
        assertEquals(1, article.get("UpCount").getAsInt());
        assertNotNull(row(backend.table("articleups"), "ArticleId", "5002"));
        // The like call must carry the article id 5002 followed by a further path segment, 1.
        assertTrue(backend.calls.contains("GET shop.example/api/article/up/5002/1"));

        // A second tap on the same button undoes the like: the count goes back to 0 and the
        // articleups row is gone.
        like.performClick();
        waitFor(() -> drawableRes(like) == R.drawable.like);
        assertEquals(0, article.get("UpCount").getAsInt());
        assertEquals(null, row(backend.table("articleups"), "ArticleId", "5002"));
    }

    /** The collection page, opened from the live centre, once the backend answered. */
    private OnlyFragemntActivity collection() throws Exception {
        // The collection is reached from the live centre through the collection picture, and the
        // list is read once its adapter is set.
        MyZhiboCenterActivity centre = openEntry(MyZhiboCenterActivity.class, R.string.live_center);
        tap(centre, R.id.collection_pic);
        final OnlyFragemntActivity page = next(centre, OnlyFragemntActivity.class);
        waitFor(() -> ((ListView) page.findViewById(R.id.collection_list)).getAdapter() != null);
        return page;
    }

    @Test
    public void collectedArticlesAreListedInTheLiveCentreAndOpenTheirDetail() throws Exception {
        login();
        // Before any like, the page shows its empty text.
        assertEquals("暂无内容", text(collection(), R.id.collection_empty));
        HomepageListDetailsActivity screen = openShopArticle("夏日清凉好物");
        final ImageButton like = screen.findViewById(R.id.btn_collection);
        like.performClick();
        waitFor(() -> drawableRes(like) == R.drawable.like_selected);

        // The collection is opened again, so it is fetched after the like was stored.
        OnlyFragemntActivity page = collection();
        ListView rows = page.findViewById(R.id.collection_list);
        assertEquals(1, rows.getAdapter().getCount());
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("夏日清凉好物", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        // The row's collect count reflects the article's UpCount of 1 after this user's like.
        assertEquals("1个人收藏", ((TextView) row.findViewById(R.id.text_zanCount)).getText().toString());
        rows.performItemClick(row, 0, 0);
        // Tapping the row opens the detail for article 5002, passed as the articleId string extra.
        assertEquals("5002", next(page, HomepageListDetailsActivity.class).getIntent().getStringExtra("articleId"));
    }

    @Test
    public void likeLoggedOutOpensLogin() throws Exception {
        HomepageListDetailsActivity screen = openShopArticle("夏日清凉好物");
        tap(screen, R.id.btn_collection);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The check runs over every recorded call, so no article/up request may have been made at
        // all.
        assertFalse(backend.calls.toString().contains("article/up"));
    }

    private PopupWindow replyTo(HomepageListDetailsActivity screen, int position) {
        ListView comments = screen.findViewById(R.id.activity_homepager_listdetails_list02);
        // Tapping a comment row opens a reply popup; Robolectric's application shadow keeps the
        // latest one shown.
        comments.performItemClick(null, position, position);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void replyIsStoredAsACommentAndTheListReloads() throws Exception {
        login();
        final HomepageListDetailsActivity screen = openShopArticle("春季新品推荐");
        // The table size before the reply, so the new comment is found at index before.
        final int before = backend.table("articlecomments").size();
        PopupWindow popup = replyTo(screen, 0);
        assertEquals("@阿月", ((EditText) popup.getContentView().findViewById(R.id.popup_reply_input)).getHint().toString());
        ((EditText) popup.getContentView().findViewById(R.id.popup_reply_input)).setText("同款已经买到了");
        popup.getContentView().findViewById(R.id.popup_reply_send).performClick();
        waitFor(() -> backend.table("articlecomments").size() == before + 1);
        JsonObject stored = backend.table("articlecomments").get(before).getAsJsonObject();
        // The stored content is the popup's hint, a space, and the typed text.
        assertEquals("@阿月 同款已经买到了", stored.get("Content").getAsString());
        assertEquals(5001, stored.get("ArticleId").getAsInt());
        // 1001 is the user that login() signs in with.
        assertEquals(1001, stored.get("UserId").getAsInt());
        // The second goods/5001 call (the first came when the screen opened) shows that the detail
        // reloaded after the reply.
        waitFor(() -> backend.calls.stream().filter(c -> c.equals("GET shop.example/api/article/goods/5001")).count() == 2);
        assertFalse(popup.isShowing());
        final ListView comments = screen.findViewById(R.id.activity_homepager_listdetails_list02);
        // The reloaded hot list must show the new reply at row 3.
        waitFor(() -> "@阿月 同款已经买到了".equals(((TextView) comments.getAdapter().getView(3, null, comments)
                .findViewById(R.id.item_viewpager_comment_commentcontent)).getText().toString()));
    }

    @Test
    public void tooShortTooLongOrEmptyReplyIsRefused() throws Exception {
        login();
        HomepageListDetailsActivity screen = openShopArticle("春季新品推荐");
        PopupWindow popup = replyTo(screen, 1);
        // Each invalid attempt is refused with its own toast before any request is made: empty,
        // then a 2-character text, then a 141-character one.
        popup.getContentView().findViewById(R.id.popup_reply_send).performClick();
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.getContentView().findViewById(R.id.popup_reply_input)).setText("好看");
        popup.getContentView().findViewById(R.id.popup_reply_send).performClick();
        assertEquals("长度不能少于5个字符", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.getContentView().findViewById(R.id.popup_reply_input)).setText(new String(new char[141]).replace('\0', '好'));
        popup.getContentView().findViewById(R.id.popup_reply_send).performClick();
        assertEquals("长度不能大于140个字符", ShadowToast.getTextOfLatestToast());
        // None of the three refused replies may reach the backend.
        assertFalse(backend.calls.toString().contains("comment/add"));
    }

    @Test
    public void likingACommentRaisesItsCount() throws Exception {
        login();
        HomepageListDetailsActivity screen = openShopArticle("春季新品推荐");
        final ListView comments = screen.findViewById(R.id.activity_homepager_listdetails_list02);
        // Taps the like button inside row 0, which holds comment 5501.
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.item_viewpager_comment_like).performClick();
        final JsonObject comment = row(backend.table("articlecomments"), "CommentId", "5501");
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, comment.get("CommentUpCount").getAsInt());
        // The row is built again from the reloaded adapter, so it shows the backend's new count.
        assertEquals("5", ((TextView) comments.getAdapter().getView(0, null, comments)
                .findViewById(R.id.item_viewpager_comment_CommentUpCount)).getText().toString());

        assertEquals(1001, row(backend.table("commentups"), "CommentId", "5501").get("UserId").getAsInt());

        // a second like of the same comment is refused
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.item_viewpager_comment_like).performClick();
        waitFor(() -> "已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, comment.get("CommentUpCount").getAsInt());
    }

    @Test
    public void likingAnotherUsersCommentOnTheBannerDetailAndOnAllCommentsIsTheUsersLike() throws Exception {
        login();
        ViewPagerDetailsActivity screen = openBannerArticle();
        ListView hot = screen.findViewById(R.id.activity_viewpager_details_list02);
        // 阿月's 搭配得真好看
        hot.getAdapter().getView(0, null, hot).findViewById(R.id.item_viewpager_comment_like).performClick();
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, row(backend.table("articlecomments"), "CommentId", "5501").get("CommentUpCount").getAsInt());

        tap(screen, R.id.activity_viewpager_details_more);
        ViewPagercommentActivity all = next(screen, ViewPagercommentActivity.class);
        final ListView list = all.findViewById(R.id.comment_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        // Clears the earlier success toast, so the wait below needs a new one for the second like.
        ShadowToast.reset();
        // 阿月's 价格还可以
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_viewpager_comment_like).performClick();
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // On the all-comments list, row 0 is comment 5506, and its like must be stored for user
        // 1001.
        assertEquals(1001, row(backend.table("commentups"), "CommentId", "5506").get("UserId").getAsInt());
    }

    @Test
    public void commentTappedWhileTheDetailReloadsRepliesToThatComment() throws Exception {
        login();
        HomepageListDetailsActivity screen = openShopArticle("春季新品推荐");
        // Liking the article makes the detail reload, per the comment below; the comment tap then
        // happens while that reload is under way.
        tap(screen, R.id.btn_collection);
        // the like's reply came and the reload of the details is under way
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        PopupWindow popup = replyTo(screen, 0);
        // The popup still addresses the author of row 0, so the tap used the row's comment even
        // during the reload.
        assertEquals("@阿月", ((EditText) popup.getContentView().findViewById(R.id.popup_reply_input)).getHint().toString());

        // Reset so that the wait at the unlike can only be satisfied by a new toast.
        ShadowToast.reset();
        ViewPagerDetailsActivity banner = openBannerArticle();
        // The banner shows the same article that was just liked above, so this tap removes the
        // like.
        tap(banner, R.id.btn_collection);
        waitFor(() -> "取消点赞".equals(ShadowToast.getTextOfLatestToast()));
        ((ListView) banner.findViewById(R.id.activity_viewpager_details_list02)).performItemClick(null, 0, 0);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("@阿月", ((EditText) popup.getContentView().findViewById(R.id.popup_reply_input)).getHint().toString());
    }

    @Test
    public void moreShowsEveryComment() throws Exception {
        HomepageListDetailsActivity screen = openShopArticle("春季新品推荐");
        tap(screen, R.id.activity_homepager_listdetails_more);
        ViewPagercommentActivity all = next(screen, ViewPagercommentActivity.class);
        final ListView list = all.findViewById(R.id.comment_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        // The full list is fetched from a different host and path than the hot comments shown on
        // the detail.
        assertTrue(backend.calls.contains("GET api.example/api/article/comments/5001"));
        // The full list's row 0 is a different comment from the hot list's row 0.
        assertEquals("价格还可以", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.item_viewpager_comment_commentcontent)).getText().toString());
    }

    @Test
    public void templateLinksOpenPicturesRelatedArticleAndWebPage() throws Exception {
        HomepageListDetailsActivity screen = openShopArticle("春季新品推荐");
        WebView web = screen.findViewById(R.id.activity_homepager_listdetails_web);

        // index=1 is the second picture: the viewer gets both picture URLs and shows "2/2".
        pageAsks(web, "mci://image?index=1");
        ZhiboPicturesActivity pictures = next(screen, ZhiboPicturesActivity.class);
        assertEquals(Arrays.asList("http://qn.cdn.example/red.png", "http://qn.cdn.example/blue.png"),
                (ArrayList<?>) pictures.getIntent().getSerializableExtra("attachments"));
        assertEquals("2/2", text(pictures, R.id.pictures_index));
        final ViewPager pager = pictures.findViewById(R.id.pictures_pager);
        // Pages carry their picture URL as tag, and the wait lasts until the page for the second
        // picture has been created.
        waitFor(() -> pager.findViewWithTag("http://qn.cdn.example/blue.png") != null);
        pager.findViewWithTag("http://qn.cdn.example/blue.png").performClick();
        ShowImageView full = next(pictures, ShowImageView.class);
        final ImageView image = full.findViewById(R.id.image_iv);
        waitFor(() -> image.getDrawable() != null);
        // The full-size view must have fetched its image from the CDN host.
        assertTrue(backend.calls.contains("GET qn.cdn.example/blue.png"));

        pageAsks(web, "mci://related?articleId=5003&ModelType=2");
        // ArticleFragment is started as a screen here and must show the related article 5003's
        // title.
        final ArticleFragment related = next(screen, ArticleFragment.class);
        waitFor(() -> text(related, R.id.article_title).equals("偶像舞台视频"));

        // Any plain http link opens WebActivity, which must load that same URL.
        pageAsks(web, "http://m.app.example/article?id=5002");
        WebActivity page = next(screen, WebActivity.class);
        assertEquals("http://m.app.example/article?id=5002",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void detailScreensByChannelShowTheNamedArticle() throws Exception {
        // Each title opens a different detail screen type; the found screen must also show the
        // article's content and its video view.
        final SquareFoundDetailActivity found = openArticle(SquareFoundDetailActivity.class, "偶像舞台视频");
        waitFor(() -> text(found, R.id.article_title).equals("偶像舞台视频"));
        assertTrue(text(found, R.id.article_content).contains("昨晚的舞台现场"));
        assertEquals(android.view.View.VISIBLE, found.findViewById(R.id.article_video).getVisibility());

        final SquareWelfareDetailActivity shopping = openArticle(SquareWelfareDetailActivity.class, "限时购物节");
        waitFor(() -> text(shopping, R.id.article_title).equals("限时购物节"));
        // The shopping article's screen must show its own nav title.
        assertEquals("购物活动", text(shopping, R.id.nav_title));

        final SquareLiveActivity live = openArticle(SquareLiveActivity.class, "今晚八点直播预告");
        waitFor(() -> text(live, R.id.article_title).equals("今晚八点直播预告"));
        // The live screen must fetch article 5007's detail.
        assertTrue(backend.calls.contains("GET api.example/api/article/detail/5007"));
    }

    @Test
    public void unknownArticleIsReported() throws Exception {
        // The id goes in an "ArticleID" extra as a long, for an article the backend does not have.
        Intent intent = new Intent().setClassName("com.nortetec.firstidol", SquareLiveActivity.class.getName())
                .putExtra("ArticleID", 5999L);
        start(SquareLiveActivity.class, intent);
        waitFor(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void detailScreensOfAnArticleNoLongerThereFillNothing() throws Exception {
        HomepageListDetailsActivity shop = start(HomepageListDetailsActivity.class, new Intent().putExtra("articleId", "5999"));
        ViewPagerDetailsActivity banner = start(ViewPagerDetailsActivity.class, new Intent().putExtra("RefId", "5999"));
        // Waits until both screens have asked for goods of the missing article 5999, one call
        // each.
        waitFor(() -> backend.calls.stream().filter("GET shop.example/api/article/goods/5999"::equals).count() == 2);
        // The sleep lets the backend's replies arrive, and idleFor then runs two seconds of
        // main-looper time so they are handled before the check.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Neither screen may have set an adapter on its comment list for the missing article.
        assertNull(((ListView) shop.findViewById(R.id.activity_homepager_listdetails_list02)).getAdapter());
        assertNull(((ListView) banner.findViewById(R.id.activity_viewpager_details_list02)).getAdapter());
    }

    @Test
    public void shareShowsTheArticlesTitleAndLink() throws Exception {
        HomepageListDetailsActivity screen = openShopArticle("春季新品推荐");
        tap(screen, R.id.btn_share);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("春季新品推荐", shadowOf(dialog).getTitle().toString());
        // The share dialog's message must contain the article's web link with its id.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("http://m.app.example/article?id=5001"));
    }

    @Test
    public void starPhotosFillTheGridFromTheList() throws Exception {
        StarPhotoActivity screen = openEntry(StarPhotoActivity.class, R.string.star_photo_title);
        final GridView grid = screen.findViewById(R.id.star_photo);
        waitFor(() -> grid.getAdapter() != null);
        // The grid's data must come from the star-chaser list request for channel 49.
        assertTrue(backend.calls.contains("GET m.starhost.example/api/article/starchaserlist/49/0/20/0"));
        // channel 49's articles that have pictures, 5004 (two pictures) among them
        int withPictures = 0;
        int position = -1;
        for (com.google.gson.JsonElement e : backend.table("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("ChannelId").getAsInt() == 49 && a.getAsJsonArray("ArticlePictures").size() > 0) {
                if (a.get("ArticleId").getAsInt() == 5004) {
                    position = withPictures;
                }
                withPictures++;
            }
        }
        assertEquals(withPictures, grid.getAdapter().getCount());
        // The adapter's item id is the article id, so position must hold 5004.
        assertEquals(5004, grid.getAdapter().getItemId(position));
        TextView count = grid.getAdapter().getView(position, null, grid).findViewById(R.id.item_star_photo_count);
        // The count line shows the picture count, then the like count.
        assertEquals("2张 · 赞 5", count.getText().toString());
    }
}
