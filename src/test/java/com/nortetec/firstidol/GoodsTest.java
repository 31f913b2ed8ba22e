/*
 * Robolectric tests of the shopping flows: category pages with their tabs and banner, the goods
 * and magazine lists, the three kinds of detail screen, postage by address, the SKU buy sheet,
 * cart, like, share, comments and reports. Other tests cover removed goods, a stopped backend and
 * a missing network. Private helpers reach each screen by tapping down from a home entry, wait
 * with AppTest's waitFor until asynchronous loads fill the views, and read dialogs and drawables
 * through Robolectric shadows. Some tests edit the fake backend's JSON rows before a screen
 * fetches them.
 */
package com.nortetec.firstidol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.sby.SbyDemoActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortetec.firstidol.activity.AllActivity;
import com.nortetec.firstidol.activity.AllDetailsActivity;
import com.nortetec.firstidol.activity.CommentActivity;
import com.nortetec.firstidol.activity.ConfirmOrderActivity;
import com.nortetec.firstidol.activity.ImageViewActivity;
import com.nortetec.firstidol.activity.LoginActivity;
import com.nortetec.firstidol.activity.MagazineActivity;
import com.nortetec.firstidol.activity.MagazineDetailsActivity;
import com.nortetec.firstidol.activity.MyInfoActivity;
import com.nortetec.firstidol.activity.ReportActivity;
import com.nortetec.firstidol.activity.SbyDetailsActivity;
import com.nortetec.firstidol.activity.ShoppingActivity;
import com.nortetec.firstidol.activity.ViewPagerDetailsActivity;
import com.nortetec.firstidol.constant.DataManager;
import com.nortetec.firstidol.view.convenientbanner.ConvenientBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest extends AppTest {

    // ---- helpers ----

    /** Taps row position of the list or grid with that id. */
    private static void tapRow(Activity activity, int id, int position) {
        // A null view with the position used as the row id calls the item click listener directly,
        // so the row need not be laid out on screen.
        AdapterView<?> list = activity.findViewById(id);
        list.performItemClick(null, position, position);
    }

    /** Waits until the list or grid with that id holds rows. */
    private static AdapterView<?> waitForRows(Activity activity, int id) throws Exception {
        final AdapterView<?> list = activity.findViewById(id);
        // Rows arrive after an asynchronous load, so the adapter may be null or empty at first;
        // waiting on both conditions avoids a null dereference and a tap on a row that is not
        // there yet.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Opens all goods from the home and then the goods in row position of that list. */
    private AllDetailsActivity openAllDetails(int position) throws Exception {
        AllActivity all = openEntry(AllActivity.class, R.string.goods_all);
        waitForRows(all, R.id.activity_all_grid);
        tapRow(all, R.id.activity_all_grid, position);
        // The detail's name field fills only once the goods have loaded, so a non-empty name marks
        // the end of that load.
        final AllDetailsActivity detail = next(all, AllDetailsActivity.class);
        waitFor(() -> text(detail, R.id.activity_all_details_shopname).length() > 0);
        return detail;
    }

    /** Opens the buy sheet of a detail screen (by its "buy" button). */
    private static Dialog openSheet(Activity detail) {
        // The tapped button shows the sheet as a dialog; the latest dialog Robolectric recorded is
        // taken as the sheet, so no other dialog may open between the tap and this read.
        tap(detail, R.id.addshopcar);
        return ShadowDialog.getLatestDialog();
    }

    private static String sheetText(Dialog sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    /**
     * valueId is the Id of a property value from the goods' PropValueList, such as 3111 or 3141,
     * which the sheet uses as the id of that value's radio button.
     */
    private static void choose(Dialog sheet, int valueId) {
        ((RadioButton) sheet.findViewById(valueId)).performClick();
    }

    private static View pageOf(ConvenientBanner banner, int position) throws Exception {
        // The banner's first child is its ViewPager; the wait makes sure the adapter holds at
        // least position + 1 pages before one is chosen.
        final ViewPager pager = (ViewPager) banner.getChildAt(0);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > position);
        // Jumping without smooth scroll lays the page out at once, with no animation left to wait
        // for.
        pager.setCurrentItem(position, false);
        waitFor(() -> pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages sit side by side, one pager width apart, so page N is the child whose left
            // edge is N times the width, found by position rather than child order; with a width
            // of 1080, page 1 starts at 1080.
            if (page.getLeft() == position * pager.getWidth()) {
                return page;
            }
        }
        throw new AssertionError("no page " + position);
    }

    private int drawableRes(Activity activity, int id) {
        // Gives the drawable resource the button's current image was created from, so icons can be
        // compared with R.drawable ids.
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The resource of the look that the button's background shows now. */
    private static int backgroundRes(Dialog sheet, int id) {
        // getCurrent picks the layer a state-list background shows in the view's present state, so
        // the result follows the radio button's selection.
        return shadowOf(sheet.findViewById(id).getBackground().getCurrent()).getCreatedFromResId();
    }

    /** A finger down at fromY, moved through the middle to toY, and lifted. */
    private static void drag(View view, int fromY, int toY) {
        // Four events at times 0 to 3 ms: down at fromY, a move to the midpoint, a move to toY,
        // then up; the index is capped at 2, so the lift repeats toY. drag(view, 400, 0) sends y =
        // 400, 200, 0, 0 at x = 100.
        int[] ys = {fromY, (fromY + toY) / 2, toY};
        for (int i = 0; i < 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action, 100, ys[Math.min(i, 2)], 0));
        }
    }

    private JsonObject goods(String id) {
        // Returns the backend's goods row with that GoodsId; tests read counters from it or edit
        // it before a screen fetches it.
        return backend.find("goods", "GoodsId", id);
    }

    /** Opens the shop's category in that row and hands back its page, once its first tab's grid is there. */
    private static SbyDemoActivity openCategory(int row) throws Exception {
        ShoppingActivity shop = openEntry(ShoppingActivity.class, R.string.goods_shop);
        waitForRows(shop, R.id.shopping02_list);
        tapRow(shop, R.id.shopping02_list, row);
        final SbyDemoActivity sby = next(shop, SbyDemoActivity.class);
        // The category page builds its first tab's grid only after its data loads, so the lookup
        // stays null until then.
        waitFor(() -> sby.findViewById(R.id.goods_grid) != null);
        return sby;
    }

    /** Opens the first goods of the category page's first tab, once its details are shown. */
    private static SbyDetailsActivity openCategoryGoods(SbyDemoActivity sby) throws Exception {
        waitForRows(sby, R.id.goods_grid);
        tapRow(sby, R.id.goods_grid, 0);
        final SbyDetailsActivity detail = next(sby, SbyDetailsActivity.class);
        waitFor(() -> text(detail, R.id.activity_sby_details_shopname).length() > 0);
        return detail;
    }

    /**
     * Lists all goods, the magazines and the first category's goods, makes the change, then opens the first goods of
     * each list and waits until its loading closes; hands back the three detail screens.
     */
    private static Activity[] openDetailsAfter(Runnable change) throws Exception {
        // All three lists are loaded before change runs, so only the detail loads see the altered
        // backend.
        AllActivity all = openEntry(AllActivity.class, R.string.goods_all);
        waitForRows(all, R.id.activity_all_grid);
        MagazineActivity magazines = openEntry(MagazineActivity.class, R.string.goods_magazine);
        waitForRows(magazines, R.id.activity_magazine_list);
        SbyDemoActivity sby = openCategory(0);
        waitForRows(sby, R.id.goods_grid);
        change.run();
        Activity[] lists = {all, magazines, sby};
        int[] grids = {R.id.activity_all_grid, R.id.activity_magazine_list, R.id.goods_grid};
        Class<?>[] screens = {AllDetailsActivity.class, MagazineDetailsActivity.class, SbyDetailsActivity.class};
        Activity[] details = new Activity[3];
        for (int i = 0; i < 3; i++) {
            tapRow(lists[i], grids[i], 0);
            // asSubclass turns the Class<?> from the array into a Class<? extends Activity>, as
            // next needs.
            details[i] = next(lists[i], screens[i].asSubclass(Activity.class));
            // The latest dialog straight after the screen starts is taken as its loading dialog;
            // once it closes, idling the main looper runs any work still posted, such as toasts or
            // view updates, before the next screen or the test's checks.
            final Dialog loading = ShadowDialog.getLatestDialog();
            waitFor(() -> !loading.isShowing());
            shadowOf(Looper.getMainLooper()).idle();
        }
        return details;
    }

    private static Drawable badge(View row) {
        // A null background on the RecType view means the row shows no badge.
        return row.findViewById(R.id.item_mag_list_RecType).getBackground();
    }

    // ---- jobs ----

    @Test
    public void browseTheShopByCategoryToAGoods() throws Exception {
        login();
        ShoppingActivity shop = openEntry(ShoppingActivity.class, R.string.goods_shop);
        // The shop has two categories; tapping the first opens the category page titled with the
        // sby string.
        ListView categories = (ListView) waitForRows(shop, R.id.shopping02_list);
        assertEquals(2, categories.getAdapter().getCount());
        categories.performItemClick(null, 0, 0);
        final SbyDemoActivity sby = next(shop, SbyDemoActivity.class);
        assertEquals(sby.getString(R.string.sby), text(sby, R.id.nav_title));

        // The pager strip's first child is the LinearLayout that holds one TextView per tab,
        // filled once the sub-categories load.
        final LinearLayout tabs = (LinearLayout) ((ViewGroup) sby.findViewById(R.id.pagerStrip)).getChildAt(0);
        waitFor(() -> tabs.getChildCount() == 2);
        assertEquals("面膜", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("彩妆", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(backend.calls.contains("GET shop.example/api/banner/44/2"));

        // the first tab lists its sub-category's goods; a goods opens its detail
        AdapterView<?> grid = waitForRows(sby, R.id.goods_grid);
        // The first tab lists only goods of sub-category 3021, which is one goods.
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(backend.calls.contains("GET shop.example/api/goods/list?cid=3021"));
        grid.performItemClick(null, 0, 0);
        final SbyDetailsActivity detail = next(sby, SbyDetailsActivity.class);
        waitFor(() -> text(detail, R.id.activity_sby_details_shopname).equals("雪颜补水面膜"));
        assertEquals("￥99.00", text(detail, R.id.activity_sby_details_price));
        assertEquals("快递:8.00元", text(detail, R.id.activity_sby_details_expressprice));
        assertEquals("销量120", text(detail, R.id.activity_sby_details_salecount));
        // The detail's list shows two comments for this goods.
        assertEquals(2, ((ListView) detail.findViewById(R.id.activity_sby_details_list)).getAdapter().getCount());

        // the second tab lists the other sub-category
        tabs.getChildAt(1).performClick();
        // Only the request for the second sub-category is checked, not the grid it fills.
        waitFor(() -> backend.calls.contains("GET shop.example/api/goods/list?cid=3022"));
    }

    @Test
    public void bannerOpensAnArticleOrAGoodsByItsType() throws Exception {
        ShoppingActivity shop = openEntry(ShoppingActivity.class, R.string.goods_shop);
        waitForRows(shop, R.id.shopping02_list);
        tapRow(shop, R.id.shopping02_list, 0);
        SbyDemoActivity sby = next(shop, SbyDemoActivity.class);
        ConvenientBanner banner = sby.findViewById(R.id.convenientBanner);

        // Page 0 of the category banner is a goods and opens MagazineDetailsActivity with its id
        // in "goodsid"; page 1 is an article and opens ViewPagerDetailsActivity with "RefId".
        // getNextStartedActivity only reads the intent.
        pageOf(banner, 0).performClick();
        Intent goods = shadowOf(sby).getNextStartedActivity();
        assertEquals(MagazineDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("3001", goods.getStringExtra("goodsid"));

        pageOf(banner, 1).performClick();
        Intent article = shadowOf(sby).getNextStartedActivity();
        assertEquals(ViewPagerDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("5001", article.getStringExtra("RefId"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the app is started: nine-patch paddings are read
    public void categoryBannerHidesOnDragUpAndComesBackOnDragDownAtTheGridTop() throws Exception {
        // The banner sits above the grid inside scrollableLayout, which the drags below move.
        ShoppingActivity shop = openEntry(ShoppingActivity.class, R.string.goods_shop);
        waitForRows(shop, R.id.shopping02_list);
        tapRow(shop, R.id.shopping02_list, 0);
        final SbyDemoActivity sby = next(shop, SbyDemoActivity.class);
        waitFor(() -> sby.findViewById(R.id.goods_grid) != null);
        final AdapterView<?> grid = waitForRows(sby, R.id.goods_grid);
        // The drags are sent only after the grid has laid out rows.
        waitFor(() -> grid.getChildCount() > 0);
        View layout = sby.findViewById(R.id.scrollableLayout);
        // Dragging up by 400 px scrolls the layout so the banner moves out; dragging down again
        // while the grid is at its top must bring the scroll back to exactly 0.
        drag(layout, 400, 0);
        assertTrue(layout.getScrollY() > 0);
        drag(layout, 0, 400);
        assertEquals(0, layout.getScrollY());
    }

    @Test
    public void goodsListsOpenTheirDetails() throws Exception {
        login();
        AllActivity all = openEntry(AllActivity.class, R.string.goods_all);
        AdapterView<?> grid = waitForRows(all, R.id.activity_all_grid);
        // The all-goods grid shows one row per goods in the backend table; tapping row 2 is
        // checked only through the intent it starts.
        assertEquals(backend.table("goods").size(), grid.getAdapter().getCount());
        tapRow(all, R.id.activity_all_grid, 2);
        Intent intent = shadowOf(all).getNextStartedActivity();
        assertEquals(AllDetailsActivity.class.getName(), intent.getComponent().getClassName());

        MagazineActivity magazines = openEntry(MagazineActivity.class, R.string.goods_magazine);
        AdapterView<?> list = waitForRows(magazines, R.id.activity_magazine_list);
        assertEquals(2, list.getAdapter().getCount());
        // getView with no recycled row builds row 1 fresh, so its name can be read without the
        // list being laid out.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("偶像写真杂志", ((TextView) row.findViewById(R.id.item_mag_listGoodsName)).getText().toString());
        tapRow(magazines, R.id.activity_magazine_list, 0);
        final MagazineDetailsActivity detail = next(magazines, MagazineDetailsActivity.class);
        waitFor(() -> text(detail, R.id.activity_mag_details_shopname).equals("时尚杂志 十二月号"));
        assertEquals("￥35.00", text(detail, R.id.activity_mag_details_price));
        assertEquals("快递:8.00元", text(detail, R.id.activity_mag_details_expressprice));
        assertEquals("销量300", text(detail, R.id.activity_mag_details_salecount));
        assertEquals(1, ((ListView) detail.findViewById(R.id.activity_mag_details_list)).getAdapter().getCount());
        assertTrue(backend.calls.contains("GET shop.example/api/goods/3004"));
        WebView page = detail.findViewById(R.id.activity_mag_details_web);
        // Besides fetching goods 3004, the magazine detail loads a bundled asset page into its
        // WebView.
        assertEquals("file:///android_asset/player/graphic.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void detailShowsPricePostageSalesCommentsAndPhotos() throws Exception {
        login();
        AllDetailsActivity detail = openAllDetails(0);
        // Prices are shown with the ￥ sign and two decimals; the original price is shown next to
        // the current one.
        assertEquals("￥99.00", text(detail, R.id.activity_all_details_price));
        assertEquals("￥129.00", text(detail, R.id.activity_all_details_originalprice));
        // postage of the default address's area (Beijing, express type 1)
        assertEquals("快递:8.00元", text(detail, R.id.activity_all_details_expressprice));
        assertEquals("销量120", text(detail, R.id.activity_all_details_salecount));
        ListView comments = detail.findViewById(R.id.activity_all_details_list);
        assertEquals(2, comments.getAdapter().getCount());
        assertTrue(backend.calls.contains("GET shop.example/api/address/list"));
        assertTrue(backend.calls.contains("GET shop.example/api/postage/list"));

        // Page 1 of the detail's photo banner opens the full-image viewer with that photo's URL in
        // the "Image" extra.
        pageOf((ConvenientBanner) detail.findViewById(R.id.convenientBanner), 1).performClick();
        ImageViewActivity image = next(detail, ImageViewActivity.class);
        assertEquals("http://qn.cdn.example/blue.png", image.getIntent().getStringExtra("Image"));
    }

    @Test
    public void freeShippingAndAnotherAreaChangeThePostageShown() throws Exception {
        // goods 3002 ships free; user 1002 lives in Shanghai, where express type 2 costs 18
        login("13800000002", "abcdef");
        AllDetailsActivity free = openAllDetails(1);
        assertEquals("快递:包邮", text(free, R.id.activity_all_details_expressprice));
        // For free-shipping goods the original price view is hidden as well.
        assertEquals(View.GONE, free.findViewById(R.id.activity_all_details_originalprice).getVisibility());
        AllDetailsActivity express = openAllDetails(2);
        assertEquals("快递:18.00元", text(express, R.id.activity_all_details_expressprice));
    }

    @Test
    public void fullSkuChoiceAddsThatSkuToTheCart() throws Exception {
        login();
        AllDetailsActivity detail = openAllDetails(0);
        Dialog sheet = openSheet(detail);
        // With nothing chosen, the choice line lists each property name still to pick.
        assertEquals("请选择 颜色 规格 ", sheetText(sheet, R.id.item_shoppingtype_dialog_Choice));
        choose(sheet, 3111);
        // 3121 then 3122 are values of the same property; the second replaces the first, so 3121
        // falls back to the plain corner look and 3122 shows the selected background. Pink with
        // twenty pieces is SKU 3202, priced 169.00 with stock 5.
        choose(sheet, 3121);
        choose(sheet, 3122);
        assertEquals("已选 粉色 二十片装 ", sheetText(sheet, R.id.item_shoppingtype_dialog_Choice));
        assertEquals(R.drawable.color_corner, backgroundRes(sheet, 3121));
        assertEquals(R.drawable.select_background_on, backgroundRes(sheet, 3122));
        assertEquals("￥169.00", sheetText(sheet, R.id.item_shoppingtype_dialog_price));
        assertEquals("库存5件", sheetText(sheet, R.id.item_shoppingtype_dialog_TotalCount));
        // One tap on add raises the count from 1 to 2, which the cart row stores as Count "2".
        sheet.findViewById(R.id.add).performClick();
        sheet.findViewById(R.id.item_shoppingtype_dialog_car).performClick();
        waitFor(() -> "成功加入购物车".equals(ShadowToast.getTextOfLatestToast()));

        List<JsonObject> cart = backend.where("cart", "UserId", "1001");
        assertEquals(1, cart.size());
        assertEquals("3001", cart.get(0).get("GoodsId").getAsString());
        assertEquals("3202", cart.get(0).get("GoodsSKUId").getAsString());
        assertEquals("2", cart.get(0).get("Count").getAsString());
        // sum is 1 while the row's Count is 2, so sum counts cart rows, not pieces; the cart icon
        // switches to its "on" look.
        assertEquals(1, DataManager.sum);
        assertEquals(R.drawable.cart_gray_on, drawableRes(detail, R.id.btn_shopcar));
    }

    @Test
    public void incompleteChoiceIsRefusedAndAnEmptySkuByTheBackend() throws Exception {
        login();
        AllDetailsActivity detail = openAllDetails(0);
        Dialog sheet = openSheet(detail);
        // With only the colour chosen, the sheet refuses before any cart request is sent.
        choose(sheet, 3112);
        sheet.findViewById(R.id.item_shoppingtype_dialog_car).performClick();
        assertEquals("请选择商品类型", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.calls.contains("POST shop.example/api/cart/add"));

        // blue, twenty pieces: the SKU has no stock left
        choose(sheet, 3122);
        // Now every property has a value; the backend refuses the add, and neither the cart table
        // nor sum changes.
        sheet.findViewById(R.id.item_shoppingtype_dialog_car).performClick();
        waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.where("cart", "UserId", "1001").isEmpty());
        assertEquals(0, DataManager.sum);
    }

    @Test
    public void loggedOutTheSheetAndTheLikeOpenLogin() throws Exception {
        // Logged out, a full choice on the sheet leads to LoginActivity instead of the cart, and
        // so does the like button; no cart request reaches the backend.
        AllDetailsActivity detail = openAllDetails(0);
        Dialog sheet = openSheet(detail);
        choose(sheet, 3111);
        choose(sheet, 3121);
        sheet.findViewById(R.id.item_shoppingtype_dialog_car).performClick();
        next(detail, LoginActivity.class);
        tap(detail, R.id.btn_collection);
        next(detail, LoginActivity.class);
        assertFalse(backend.calls.contains("POST shop.example/api/cart/add"));
    }

    @Test
    public void buyNowOpensTheOrderWithTheChosenSku() throws Exception {
        login();
        AllDetailsActivity detail = openAllDetails(0);
        Dialog sheet = openSheet(detail);
        choose(sheet, 3112);
        choose(sheet, 3121);
        sheet.findViewById(R.id.item_shoppingtype_dialog_buy).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order intent carries count 1, the goods id, the chosen pairs as propertyId:valueId
        // joined by commas, and the price as plain text without the currency sign.
        assertEquals("1", order.getStringExtra("count"));
        assertEquals("3001", order.getStringExtra("goodsid"));
        assertEquals("3101:3112,3102:3121", order.getStringExtra("PropIds"));
        assertEquals("99.00", order.getStringExtra("price"));
    }

    @Test
    public void likeAndUnlikeChangeTheCountAndTheIcon() throws Exception {
        login();
        final AllDetailsActivity detail = openAllDetails(0);
        // Liking raises UpCount from 2 to 3 and stores one ups row for the user; unliking undoes
        // both. The icon changes only after the backend replies, hence the waits.
        assertEquals(R.drawable.like, drawableRes(detail, R.id.btn_collection));
        tap(detail, R.id.btn_collection);
        waitFor(() -> drawableRes(detail, R.id.btn_collection) == R.drawable.like_selected);
        assertEquals("3", goods("3001").get("UpCount").getAsString());
        assertEquals(1, backend.where("ups", "UserId", "1001").size());

        tap(detail, R.id.btn_collection);
        waitFor(() -> drawableRes(detail, R.id.btn_collection) == R.drawable.like);
        assertEquals("2", goods("3001").get("UpCount").getAsString());
        assertTrue(backend.where("ups", "UserId", "1001").isEmpty());
    }

    @Test
    public void shareShowsTheGoodsTitleAndLink() throws Exception {
        AllDetailsActivity detail = openAllDetails(0);
        tap(detail, R.id.btn_share);
        // The share dialog is titled with the goods name, and its message holds the goods link
        // ending in its id.
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("雪颜补水面膜", shadowOf(share).getTitle().toString());
        assertTrue(shadowOf(share).getMessage().toString().contains("http://m.app.example/goods?id=3001"));
    }

    @Test
    public void commentsListOpenTheWriterAndReportTheGoods() throws Exception {
        login();
        AllDetailsActivity detail = openAllDetails(0);
        // The more button opens CommentActivity, whose list holds the same two comments as the
        // detail.
        tap(detail, R.id.activity_all_details_more);
        CommentActivity comments = next(detail, CommentActivity.class);
        ListView list = comments.findViewById(R.id.activity_comment_list);
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("包装很精致", ((TextView) newest.findViewById(R.id.item_mag_detail_commentcontent)).getText().toString());

        // The avatar opens the writer's profile, loaded from the backend for user 1001, with that
        // user's comment count.
        newest.findViewById(R.id.item_mag_detail_useravatar).performClick();
        final MyInfoActivity info = next(comments, MyInfoActivity.class);
        waitFor(() -> text(info, R.id.myinfo_nickname).equals("小星"));
        assertEquals("评论 1 条", text(info, R.id.myinfo_comments));
        assertTrue(backend.calls.contains("GET shop.example/api/user/info/1001"));

        // The row's report button opens ReportActivity; choosing report_false and submitting
        // stores a report for goods 3001 with ModType 1, ActType 3, the reason's name and the
        // reporting user, then closes the screen.
        newest.findViewById(R.id.item_mag_detail_tv003).performClick();
        final ReportActivity report = next(comments, ReportActivity.class);
        ((RadioButton) report.findViewById(R.id.report_false)).performClick();
        tap(report, R.id.report_submit);
        waitFor(() -> report.isFinishing());
        JsonElement stored = backend.table("reports").get(0);
        assertEquals("3001", stored.getAsJsonObject().get("RefId").getAsString());
        assertEquals("1", stored.getAsJsonObject().get("ModType").getAsString());
        assertEquals("3", stored.getAsJsonObject().get("ActType").getAsString());
        assertEquals("不实信息", stored.getAsJsonObject().get("ActName").getAsString());
        assertEquals("1001", stored.getAsJsonObject().get("UserId").getAsString());
    }

    @Test
    public void reportWithoutAReasonIsNotSent() throws Exception {
        login();
        AllDetailsActivity detail = openAllDetails(0);
        tap(detail, R.id.activity_all_details_more);
        CommentActivity comments = next(detail, CommentActivity.class);
        ListView list = comments.findViewById(R.id.activity_comment_list);
        // Submitting without a reason shows a toast, keeps the screen open, and never creates the
        // backend's reports table.
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_mag_detail_tv003).performClick();
        ReportActivity report = next(comments, ReportActivity.class);
        tap(report, R.id.report_submit);
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        assertNull(backend.db.get("reports"));
    }

    @Test
    public void aRecycledRowDropsTheBadgeOfItsEarlierGoods() throws Exception {
        // the magazines: 3004 new, 3005 now without a badge
        goods("3005").addProperty("RecType", "0");
        AllActivity all = openEntry(AllActivity.class, R.string.goods_all);
        AdapterView<?> grid = waitForRows(all, R.id.activity_all_grid);
        // A row built for position 0 is handed back as the recycled view for position 5, so the
        // adapter must clear any badge left from the earlier goods, not only set one.
        View row = grid.getAdapter().getView(0, null, grid);
        assertNull(badge(grid.getAdapter().getView(5, row, grid)));

        // Category 1 holds the magazines; its row 0 is reused for row 1 in the same way.
        SbyDemoActivity sby = openCategory(1);
        AdapterView<?> magazines = waitForRows(sby, R.id.goods_grid);
        row = magazines.getAdapter().getView(0, null, magazines);
        assertNull(badge(magazines.getAdapter().getView(1, row, magazines)));
    }

    @Test
    public void categoryAndBannerSheetsFindTheSkuOfEveryChoice() throws Exception {
        SbyDemoActivity sby = openCategory(0);
        Dialog sheet = openSheet(openCategoryGoods(sby));
        // Pink (3111) with twenty pieces (3122) must resolve to a SKU with stock 5, both on the
        // category goods' sheet and on the sheet of the magazine detail opened from the category
        // banner.
        choose(sheet, 3111);
        choose(sheet, 3122);
        assertEquals("库存5件", sheetText(sheet, R.id.item_shoppingtype_dialog_TotalCount));

        pageOf((ConvenientBanner) sby.findViewById(R.id.convenientBanner), 0).performClick();
        final MagazineDetailsActivity magazine = next(sby, MagazineDetailsActivity.class);
        waitFor(() -> text(magazine, R.id.activity_mag_details_shopname).length() > 0);
        sheet = openSheet(magazine);
        choose(sheet, 3111);
        choose(sheet, 3122);
        assertEquals("库存5件", sheetText(sheet, R.id.item_shoppingtype_dialog_TotalCount));
    }

    @Test
    public void categorySheetTakesAChoiceOfALaterPropertyOfTheOnlyFullSku() throws Exception {
        login();
        // a third property, 产地, made only in the pink ten-piece SKU
        JsonObject mask = goods("3001");
        // The new property comes last in PropList and only the first SKU lists a value for it, so
        // that SKU's PropIds now holds three pairs.
        mask.getAsJsonArray("PropList").add(JsonParser.parseString("{\"Id\":\"3104\",\"Name\":\"产地\",\"ParentId\":\"0\","
                + "\"PropType\":\"1\",\"State\":\"1\",\"PropValueList\":[{\"Id\":\"3141\",\"Name\":\"韩国\",\"PropId\":\"3104\",\"State\":\"1\"}]}"));
        mask.getAsJsonArray("SKUList").get(0).getAsJsonObject().addProperty("PropIds", "3101:3111,3102:3121,3104:3141");
        Dialog sheet = openSheet(openCategoryGoods(openCategory(0)));
        // The later property's value is chosen first, yet the sheet must still match the only SKU
        // with all three pairs, so the cart row gets SKU 3201.
        choose(sheet, 3141);
        choose(sheet, 3111);
        choose(sheet, 3121);
        assertEquals("已选 粉色 十片装 韩国 ", sheetText(sheet, R.id.item_shoppingtype_dialog_Choice));
        sheet.findViewById(R.id.item_shoppingtype_dialog_car).performClick();
        waitFor(() -> "成功加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3201", backend.where("cart", "UserId", "1001").get(0).get("GoodsSKUId").getAsString());
    }

    @Test
    public void aGoodsTakenOffTheShopOpensEmptyDetails() throws Exception {
        // Goods 3001 and 3004 are removed after the lists loaded, so each detail load finds
        // nothing: the names stay empty and the buy button leaves the latest dialog hidden.
        Activity[] details = openDetailsAfter(() -> {
            backend.table("goods").remove(goods("3001"));
            backend.table("goods").remove(goods("3004"));
        });
        assertEquals("", text(details[0], R.id.activity_all_details_shopname));
        assertEquals("", text(details[1], R.id.activity_mag_details_shopname));
        assertEquals("", text(details[2], R.id.activity_sby_details_shopname));
        for (Activity detail : details) {
            tap(detail, R.id.addshopcar);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void detailsCloseTheirLoadingWhenTheServersCannotBeReached() throws Exception {
        login();
        // Stopping the backend makes every detail request fail; the helper's wait shows each
        // loading dialog still closes.
        openDetailsAfter(backend::stop);
    }

    @Test
    public void withoutANetworkTheDetailsSaySoAndCloseTheirLoading() throws Exception {
        login();
        // With the backend stopped and no active network, each detail still closes its loading
        // dialog, and the last toast is the network-check message.
        openDetailsAfter(() -> {
            backend.stop();
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        });
        assertEquals("请检查网络连接情况", ShadowToast.getTextOfLatestToast());
    }
}
