/*
 * Robolectric tests that drive the search screens end to end against a fake backend: each test
 * opens a screen with openEntry, types or taps, and polls with waitFor until a list adapter
 * reflects the asynchronous reply. It then checks the rows shown, the intents the screen asked to
 * start and the request strings the backend recorded. The private helpers turn each adapter item
 * into one string, and holding derives the expected article list straight from the backend's
 * articles table. asked only reads a queued intent, while next is used where the test goes on to
 * inspect the opened screen.
 */
package com.nortetec.firstidol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nortetec.firstidol.activity.ArticlelistsActivity;
import com.nortetec.firstidol.activity.LsearchActivity;
import com.nortetec.firstidol.activity.MainActivity;
import com.nortetec.firstidol.activity.SearchActivity;
import com.nortetec.firstidol.activity.SearchActivity02;
import com.nortetec.firstidol.activity.SearchRecommendActivity;
import com.nortetec.firstidol.activity.SearchkeywordActivity;
import com.nortetec.firstidol.activity.SquareFoundDetailActivity;
import com.nortetec.firstidol.activity.SquareLiveActivity;
import com.nortetec.firstidol.activity.SquareWelfareDetailActivity;
import com.nortetec.firstidol.model.MagazineModel;
import com.nortetec.firstidol.model.SearchMoble;
import com.nortetec.firstidol.model.SearchtuijianModel;
import com.nortetec.firstidol.model.SquareLiveModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs under Robolectric so activities, views and Toasts work on the JVM; backend, openEntry,
 * waitFor, type, tap, next and text are not declared here, so they come from AppTest.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

    /** The screen that from asked for last, without starting it; fails if it asked for another. */
    private static Intent asked(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent it returns from the queue, so two calls in a
        // row check two separate launches, as the double tap on one tag row does.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was opened", intent != null);
        // Compared by class name, because the intent carries only a component name.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ListAdapter adapter(Activity a, int id) {
        // The adapter stays null until the screen has bound its data, which rows and the waitFor
        // conditions rely on.
        return ((ListView) a.findViewById(id)).getAdapter();
    }

    /** The names (tags) or contents (articles) of the rows a list shows. */
    private static List<String> rows(Activity a, int id) {
        List<String> rows = new ArrayList<>();
        ListAdapter ad = adapter(a, id);
        // The null check makes rows return an empty list before the reply arrives, so a condition
        // such as size() == 5 stays false rather than throwing.
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            Object o = ad.getItem(i);
            // Tag results give their name and SearchMoble articles their content; every other item
            // is cast to SquareLiveModel for its title, so an item of a fourth type throws
            // ClassCastException.
            rows.add(o instanceof SearchtuijianModel.Result ? ((SearchtuijianModel.Result) o).getName()
                    : o instanceof SearchMoble ? ((SearchMoble) o).getContent()
                    : ((SquareLiveModel) o).getTitle());
        }
        return rows;
    }

    /** What the backend holds: the articles whose title or text holds q, by field (Content or Title), as text. */
    private List<String> holding(String q, String field) {
        List<String> found = new ArrayList<>();
        for (com.google.gson.JsonElement e : backend.table("articles")) {
            com.google.gson.JsonObject a = e.getAsJsonObject();
            // Title and Content are joined, so a query found in either counts; results keep table
            // order, and assertEquals on lists therefore also checks that a screen keeps the
            // backend's order.
            if ((a.get("Title").getAsString() + a.get("Content").getAsString()).contains(q)) {
                // The regex drops every tag in angle brackets, so stored "<p>新歌</p>" compares
                // equal to the plain "新歌" a row shows.
                found.add(a.get(field).getAsString().replaceAll("<[^>]*>", ""));
            }
        }
        return found;
    }

    private static void tapRow(Activity a, int id, int position) {
        ListView list = a.findViewById(id);
        // The click passes a null view and uses position as id, so any listener that read the view
        // argument would get null.
        list.performItemClick(null, position, position);
    }

    private static String rowText(Activity a, int listId, int position, int viewId) {
        ListView list = a.findViewById(listId);
        // Builds a fresh row from the adapter, so the text checked is exactly what getView binds
        // for that position.
        View row = list.getAdapter().getView(position, null, list);
        return ((android.widget.TextView) row.findViewById(viewId)).getText().toString();
    }

    @Test
    public void tagsFilterByPinyinAndTextAndOpenTheirArticles() throws Exception {
        final SearchRecommendActivity tags = openEntry(SearchRecommendActivity.class, R.string.search_recommend);
        // Five tags are expected once the tags reply is bound, with 演唱会 first.
        waitFor(() -> rows(tags, R.id.searchyincang).size() == 5);
        assertEquals("演唱会", rows(tags, R.id.searchyincang).get(0));
        assertTrue(backend.calls.contains("GET api.example/api/article/tags"));

        // "zb" must match 直播 by pinyin initials and "新" must match 新歌 by characters; each call
        // replaces the box text.
        type(tags, R.id.etSearch, "zb");
        waitFor(() -> rows(tags, R.id.searchyincang).equals(List.of("直播")));
        type(tags, R.id.etSearch, "新");
        waitFor(() -> rows(tags, R.id.searchyincang).equals(List.of("新歌")));
        tapRow(tags, R.id.searchyincang, 0);

        // next rather than asked, because the opened SearchActivity's intent and list are read
        // below.
        final SearchActivity found = next(tags, SearchActivity.class);
        assertEquals("新歌", found.getIntent().getStringExtra("Name"));
        waitFor(() -> adapter(found, R.id.xiang) != null);
        List<String> shown = rows(found, R.id.xiang);
        // This list shows article Content, so the expected list is built from the Content field.
        assertEquals(holding("新歌", "Content"), shown);
        assertTrue(shown.containsAll(List.of("新歌MV首发，抢先看", "直播预告：新歌发布会今晚八点")));
        // Rows are found by indexOf so the check does not depend on where the backend puts the
        // article.
        assertEquals("86", rowText(found, R.id.xiang, shown.indexOf("新歌MV首发，抢先看"), R.id.text_seeCount));
        assertTrue(backend.calls.contains("POST api.example/api/article/search"));

        tapRow(found, R.id.xiang, shown.indexOf("直播预告：新歌发布会今晚八点"));
        // A missing extra would read as the default 0 and fail the comparison with 6004.
        assertEquals(6004L, asked(found, SquareFoundDetailActivity.class).getLongExtra("ArticleID", 0));

        // The cancel button on the tag screen asks for MainActivity.
        tap(tags, R.id.quxiao);
        asked(tags, MainActivity.class);
    }

    @Test
    public void clearingTheBoxListsEveryTagAgainAndATapOpensTheTagTapped() throws Exception {
        final SearchRecommendActivity tags = openEntry(SearchRecommendActivity.class, R.string.search_recommend);
        waitFor(() -> rows(tags, R.id.searchyincang).size() == 5);
        type(tags, R.id.etSearch, "zb");
        waitFor(() -> rows(tags, R.id.searchyincang).size() == 1);
        // Emptying the box must restore all five tags; the third row, index 2, is then 福利.
        type(tags, R.id.etSearch, "");
        waitFor(() -> rows(tags, R.id.searchyincang).size() == 5);
        tapRow(tags, R.id.searchyincang, 2);
        assertEquals("福利", asked(tags, SearchActivity.class).getStringExtra("Name"));
    }

    @Test
    public void aTagTapOpensTheRowShownAfterAnotherTapOrOnTheOtherTagScreen() throws Exception {
        final SearchRecommendActivity tags = openEntry(SearchRecommendActivity.class, R.string.search_recommend);
        waitFor(() -> rows(tags, R.id.searchyincang).size() == 5);
        type(tags, R.id.etSearch, "新");
        waitFor(() -> rows(tags, R.id.searchyincang).equals(List.of("新歌")));
        tapRow(tags, R.id.searchyincang, 0);
        assertEquals("新歌", asked(tags, SearchActivity.class).getStringExtra("Name"));
        // Tapping the filtered row again must request the same tag once more; the first intent was
        // already taken off the queue.
        tapRow(tags, R.id.searchyincang, 0);
        assertEquals("新歌", asked(tags, SearchActivity.class).getStringExtra("Name"));
        type(tags, R.id.etSearch, "zb");
        waitFor(() -> rows(tags, R.id.searchyincang).equals(List.of("直播")));

        // A second tag screen is opened while "zb" still filters the first one; its list must show
        // all five tags regardless.
        final SearchkeywordActivity screen = openEntry(SearchkeywordActivity.class, R.string.search_keyword);
        waitFor(() -> rows(screen, R.id.searchxianshi).size() == 5);
        tapRow(screen, R.id.searchxianshi, 2);
        assertEquals("福利", asked(screen, SearchActivity.class).getStringExtra("Name"));
    }

    @Test
    public void keywordScreenListsTagsAndATagOpensItsArticles() throws Exception {
        final SearchkeywordActivity screen = openEntry(SearchkeywordActivity.class, R.string.search_keyword);
        waitFor(() -> rows(screen, R.id.searchxianshi).size() == 5);
        // Index 4 is the fifth tag, 见面会.
        tapRow(screen, R.id.searchxianshi, 4);
        final SearchActivity found = next(screen, SearchActivity.class);
        assertEquals("见面会", found.getIntent().getStringExtra("Name"));
        waitFor(() -> adapter(found, R.id.xiang) != null);
        assertEquals(holding("见面会", "Content"), rows(found, R.id.xiang));
        assertTrue(rows(found, R.id.xiang).contains("粉丝见面会报名开始"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the pixels of the image shown are read
    public void aVideoResultShowsItsVideoImage() throws Exception {
        final SearchkeywordActivity screen = openEntry(SearchkeywordActivity.class, R.string.search_keyword);
        waitFor(() -> rows(screen, R.id.searchxianshi).size() == 5);
        tapRow(screen, R.id.searchxianshi, 1);
        final SearchActivity found = next(screen, SearchActivity.class);
        waitFor(() -> adapter(found, R.id.xiang) != null);
        ListView list = found.findViewById(R.id.xiang);
        // The row of the video article is built, and its image_back is polled until a
        // 64-pixel-wide bitmap has arrived.
        final ImageView back = list.getAdapter().getView(rows(found, R.id.xiang).indexOf("新歌MV首发，抢先看"), null, list)
                .findViewById(R.id.image_back);
        waitFor(() -> back.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) back.getDrawable()).getBitmap().getWidth() == 64);
        // The centre pixel (32, 32) of the 64-pixel image tells the two images apart: blue must be
        // above 200 and green below 120.
        int pixel = ((BitmapDrawable) back.getDrawable()).getBitmap().getPixel(32, 32);
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 200 && Color.green(pixel) < 120); // blue.png, not green.png
    }

    @Test
    public void aDeletedArticleStaysGoneWhenTheBoxChanges() throws Exception {
        final SearchkeywordActivity screen = openEntry(SearchkeywordActivity.class, R.string.search_keyword);
        // Before anything is typed, searchyincang lists every article in the table, so all is the
        // full count.
        final int all = backend.table("articles").size();
        waitFor(() -> rows(screen, R.id.searchyincang).size() == all);
        type(screen, R.id.etSearch, "xg");
        waitFor(() -> rows(screen, R.id.searchyincang).equals(List.of("新歌MV首发，抢先看")));
        ListView list = screen.findViewById(R.id.searchyincang);
        // The delete button sits on a freshly built row, so it can only remove the article through
        // what the adapter bound to it; with 5 articles, clearing the box must then show 4.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        type(screen, R.id.etSearch, "");
        waitFor(() -> rows(screen, R.id.searchyincang).size() == all - 1);
        assertTrue(!rows(screen, R.id.searchyincang).contains("新歌MV首发，抢先看"));
    }

    @Test
    public void keywordScreenFiltersTheArticlesFoundAndOpensTheOneTapped() throws Exception {
        final SearchkeywordActivity screen = openEntry(SearchkeywordActivity.class, R.string.search_keyword);
        waitFor(() -> rows(screen, R.id.searchyincang).size() == backend.table("articles").size());
        // "xg" matches the single video article by pinyin initials; the row text is that article's
        // content.
        type(screen, R.id.etSearch, "xg");
        waitFor(() -> rows(screen, R.id.searchyincang).equals(List.of("新歌MV首发，抢先看")));
        // While a filter is active, the article list is shown and the tag list is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.searchyincang).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.searchxianshi).getVisibility());

        tapRow(screen, R.id.searchyincang, 0);
        // The picked article travels whole as a Serializable SearchMoble extra; its id 6002
        // identifies it.
        SearchMoble picked = (SearchMoble) asked(screen, ArticlelistsActivity.class).getSerializableExtra("SearchMoble");
        assertEquals(6002L, picked.getArticleId());
    }

    @Test
    public void articlesFoundShowTheirTextWithoutHtml() throws Exception {
        final SearchkeywordActivity screen = openEntry(SearchkeywordActivity.class, R.string.search_keyword);
        waitFor(() -> rows(screen, R.id.searchyincang).size() == backend.table("articles").size());
        type(screen, R.id.etSearch, "今晚");
        // rows reads the model's content, so both the model and the bound tv_nick text must be
        // free of markup.
        waitFor(() -> rows(screen, R.id.searchyincang).equals(List.of("今晚八点不见不散。")));
        assertEquals("今晚八点不见不散。", rowText(screen, R.id.searchyincang, 0, R.id.tv_nick));
    }

    @Test
    public void searchScreenSendsTheKeywordAndOpensTheDetailOfItsChannel() throws Exception {
        final LsearchActivity screen = openEntry(LsearchActivity.class, R.string.search_lsearch);
        waitFor(() -> rows(screen, R.id.search_list).size() == 5);
        // Recorded calls include the host, so this checks which host this screen takes its tags
        // from.
        assertTrue(backend.calls.contains("GET m.app.example/api/article/tags"));

        type(screen, R.id.search_text, "新歌");
        // Typing into the box makes the search button visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.text_search).getVisibility());
        tap(screen, R.id.text_search);
        waitFor(() -> adapter(screen, R.id.search_mKeyword) != null);
        List<String> shown = rows(screen, R.id.search_mKeyword);
        // This screen's results show the Title field, unlike the tag screens, which show Content.
        assertEquals(holding("新歌", "Title"), shown);
        assertEquals(View.GONE, screen.findViewById(R.id.search_list).getVisibility());
        int live6004 = shown.indexOf("直播预告：新歌发布会");
        // The view count shows bare, while the favourite count carries the 个人收藏 suffix, e.g.
        // "12个人收藏".
        assertEquals("300", rowText(screen, R.id.search_mKeyword, live6004, R.id.text_seeCount));
        assertEquals("12个人收藏", rowText(screen, R.id.search_mKeyword, live6004, R.id.text_zanCount));

        tapRow(screen, R.id.search_mKeyword, live6004);
        final SquareLiveActivity live = next(screen, SquareLiveActivity.class);
        // The live channel receives the whole SquareLiveModel, and its id must be 6004.
        assertEquals(6004L, ((SquareLiveModel) live.getIntent().getSerializableExtra("SquareLiveModel")).getArticleId());
        waitFor(() -> "直播预告：新歌发布会".equals(text(live, R.id.article_title)));
        // The search screen is tapped again after the live screen opened; the video row must ask
        // for the detail screen with IsVideo set.
        tapRow(screen, R.id.search_mKeyword, shown.indexOf("新歌MV首发"));
        Intent video = asked(screen, SquareFoundDetailActivity.class);
        assertEquals(6002L, video.getLongExtra("ArticleID", 0));
        assertTrue(video.getBooleanExtra("IsVideo", false));
    }

    @Test
    public void aKeywordThatFindsNothingKeepsTheTags() throws Exception {
        final LsearchActivity screen = openEntry(LsearchActivity.class, R.string.search_lsearch);
        waitFor(() -> rows(screen, R.id.search_list).size() == 5);
        type(screen, R.id.search_text, "没有这个词");
        tap(screen, R.id.text_search);
        // The toast is polled for because the empty search reply arrives asynchronously.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("无搜索结果", ShadowToast.getTextOfLatestToast());
        // With no results, the tags stay visible and the results list stays hidden, though the
        // search request was still sent.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_list).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.search_mKeyword).getVisibility());
        assertTrue(backend.calls.contains("POST api.example/api/article/search"));
    }

    @Test
    public void aRecommendedTagIsSearchedAndWelfareResultsCarryTheirType() throws Exception {
        final LsearchActivity screen = openEntry(LsearchActivity.class, R.string.search_lsearch);
        waitFor(() -> rows(screen, R.id.search_list).size() == 5);
        // Tapping a recommended tag runs the search for that tag directly; index 2 is 福利.
        tapRow(screen, R.id.search_list, 2);
        waitFor(() -> adapter(screen, R.id.search_mKeyword) != null);
        assertEquals(holding("福利", "Title"), rows(screen, R.id.search_mKeyword));
        tapRow(screen, R.id.search_mKeyword, rows(screen, R.id.search_mKeyword).indexOf("福利：签名周边抽奖"));
        Intent welfare = asked(screen, SquareWelfareDetailActivity.class);
        // Welfare results open their detail with the typeCode extra and the whole SquareLiveModel.
        assertEquals("activity_shopping", welfare.getStringExtra("typeCode"));
        assertEquals(6003L, ((SquareLiveModel) welfare.getSerializableExtra("SquareLiveModel")).getArticleId());
    }

    @Test
    public void resultCardShowsTheArticleAndOpensTheDetailOfItsChannel() throws Exception {
        final SearchkeywordActivity search = openEntry(SearchkeywordActivity.class, R.string.search_keyword);
        waitFor(() -> rows(search, R.id.searchyincang).size() == backend.table("articles").size());
        // "ych" narrows the articles to the single concert article, whose card is then opened.
        type(search, R.id.etSearch, "ych");
        waitFor(() -> rows(search, R.id.searchyincang).size() == 1);
        tapRow(search, R.id.searchyincang, 0);

        final ArticlelistsActivity card = next(search, ArticlelistsActivity.class);
        assertEquals("演唱会现场回顾：全场大合唱", text(card, R.id.text_name));
        assertEquals("120", text(card, R.id.text_seeCount));
        assertEquals("10个人收藏", text(card, R.id.text_zanCount));
        final ImageView avatar = card.findViewById(R.id.icon);
        final ImageView cover = card.findViewById(R.id.image_back);
        // Widths 32 and 64 tell the two images apart, so the wait ends only once each view holds
        // its own picture.
        waitFor(() -> avatar.getDrawable() != null && avatar.getDrawable().getIntrinsicWidth() == 32
                && cover.getDrawable() != null && cover.getDrawable().getIntrinsicWidth() == 64);

        tap(card, R.id.article_relat);
        final SquareFoundDetailActivity detail = next(card, SquareFoundDetailActivity.class);
        assertEquals(6001L, detail.getIntent().getLongExtra("ArticleID", 0));
        // A non-video article must carry no IsVideo extra at all, not merely a false one.
        assertTrue(!detail.getIntent().hasExtra("IsVideo"));
        waitFor(() -> "演唱会现场回顾".equals(text(detail, R.id.article_title)));
        assertTrue(backend.calls.contains("GET api.example/api/article/detail/6001"));
    }

    @Test
    public void resultCardOfTheLiveChannelOpensTheLiveScreen() throws Exception {
        final SearchkeywordActivity search = openEntry(SearchkeywordActivity.class, R.string.search_keyword);
        waitFor(() -> rows(search, R.id.searchyincang).size() == backend.table("articles").size());
        type(search, R.id.etSearch, "直播");
        waitFor(() -> rows(search, R.id.searchyincang).size() == 1);
        tapRow(search, R.id.searchyincang, 0);
        ArticlelistsActivity card = next(search, ArticlelistsActivity.class);
        tap(card, R.id.article_relat);
        Intent live = asked(card, SquareLiveActivity.class);
        // ArticleID is read as a Serializable here, and equals against the boxed 6004L passes only
        // if the extra was put as a long.
        assertEquals(6004L, live.getSerializableExtra("ArticleID"));
        assertTrue(live.getBooleanExtra("IsSearch", false));
    }

    @Test
    public void goodsSearchListsTheGoodsFound() throws Exception {
        final SearchActivity02 screen = openEntry(SearchActivity02.class, R.string.search_goods);
        // The goods screen has no initial list; results appear only after the search button is
        // tapped.
        type(screen, R.id.search02_text, "杂志");
        tap(screen, R.id.search02_btn);
        waitFor(() -> adapter(screen, R.id.search02_list) != null);
        ListAdapter goods = adapter(screen, R.id.search02_list);
        assertEquals(2, goods.getCount());
        // Item 1 is the second of the two goods found.
        assertEquals("偶像写真杂志", ((MagazineModel) goods.getItem(1)).getGoodsName());
        // The price shows with the ￥ sign and two decimals, e.g. "￥35.00".
        assertEquals("￥35.00", rowText(screen, R.id.search02_list, 0, R.id.item_mag_listPrice));
        assertTrue(backend.calls.contains("POST shop.example/api/goods/search"));
    }
}
