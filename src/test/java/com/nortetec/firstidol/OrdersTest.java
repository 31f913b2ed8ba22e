/*
 * Robolectric tests of the shop screens (cart, order confirmation, payment, order list and
 * details, logistics, refund, addresses and liked goods), run against the test backend and checked
 * through its tables and call log. The class screen qualifier and rowView, which forces a measure
 * and layout, make the list rows exist as child views, so tests can read and click them directly.
 * openCart logs in as user 1002 and waits for the lines, the address and the postage list;
 * openOrders logs in as the default user and waits for the order list; position finds rows by
 * order number, since positions shift after deletes. The tests about late replies hold the
 * backend's monitor to keep its answers back while they tap, or change backend rows behind a
 * loaded screen.
 */
package com.nortetec.firstidol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nortetec.firstidol.activity.AllActivity;
import com.nortetec.firstidol.activity.AllDetailsActivity;
import com.nortetec.firstidol.activity.ConfirmOrderActivity;
import com.nortetec.firstidol.activity.EditAdressActivity;
import com.nortetec.firstidol.activity.LogisticsActivity;
import com.nortetec.firstidol.activity.MagazineDetailsActivity;
import com.nortetec.firstidol.activity.MyLikeShopping;
import com.nortetec.firstidol.activity.NewAdressActivity;
import com.nortetec.firstidol.activity.OrderActivity;
import com.nortetec.firstidol.activity.OrderDetailsActivity;
import com.nortetec.firstidol.activity.OrderRefundActivity;
import com.nortetec.firstidol.activity.PaymentActivity;
import com.nortetec.firstidol.activity.ReceiptaddressActivity;
import com.nortetec.firstidol.activity.ShoppingCarActivity;
import com.nortetec.firstidol.model.AdressListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The 360x800 dp screen is taller than Robolectric's default, so all cart rows are laid out as
 * children without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class OrdersTest extends AppTest {

    // ---- helpers ----

    private JsonObject row(String table, String field, String value) {
        // Returns null once no row matches; the deletion checks assert on exactly that.
        return backend.find(table, field, value);
    }

    private String state(String orderId) {
        // The states these tests rely on are "0" closed, "1" unpaid, "4" completed and "5" refund
        // requested.
        return row("orders", "OrderId", orderId).get("State").getAsString();
    }

    /** The list's row at position, laid out. */
    private static View rowView(ListView list, int position) {
        // The list is measured at exactly 720 px wide and at most 1600 px tall, then laid out at
        // its measured height; until it has been laid out, a ListView has no child rows to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        // Children are counted from the first visible position, so, for example, with position 3
        // visible first, position 5 is child 2; a position outside the laid-out rows gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Reads a TextView under any view, such as a list row, instead of under an activity.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void waitToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets the screen's delayed work run, as time passes for a user. */
    private static void pause() {
        // idleFor moves the main looper's clock forward by 2 seconds, running every runnable that
        // falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void swipeLeft(ListView list, View row) {
        // The swipe runs along the row's vertical centre, in the list's own coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger goes down at x 600, moves in 40 px steps from 560 to 320 (seven moves, at
        // t+40 to t+280 ms), and lifts at x 300 at t+400: a leftward drag of 300 px.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, y, 0));
        for (int x = 560; x >= 300; x -= 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + (600 - x), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 300, y, 0));
    }

    private ShoppingCarActivity openCart() throws Exception {
        login("13800000002", "abcdef");
        final ShoppingCarActivity cart = openEntry(ShoppingCarActivity.class, R.string.shopping_car);
        final ListView list = cart.findViewById(R.id.activity_shopping_car_order);
        // The lines, the shipping address and the postage-list request arrive independently, so
        // the wait covers all three.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && text(cart, R.id.activity_shopping_car_useradrss).length() > 0
                && backend.calls.contains("GET shop.example/api/postage/list"));
        // After the short sleep, a reply still on its way can arrive, and the looper runs what it
        // posts, so the totals are final before the test reads them.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        pause();
        return cart;
    }

    private OrderActivity openOrders() throws Exception {
        // The default login is user 1001, who has the five fixture orders.
        login();
        OrderActivity orders = openEntry(OrderActivity.class, R.string.myorder);
        final ListView list = orders.findViewById(R.id.activity_order_list);
        waitFor(() -> list.getAdapter() != null);
        return orders;
    }

    /** The position of the order with that number in the orders list. */
    private static int position(ListView list, String orderSN) {
        // Matching by OrderSN instead of position keeps tests right after rows are removed; each
        // adapter item is an OrderItems.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((com.nortetec.firstidol.model.OrderItems) list.getAdapter().getItem(i)).getOrderSN().equals(orderSN)) {
                return i;
            }
        }
        // A missing order fails the test here, which also lets callers use position purely as an
        // existence check.
        throw new AssertionError("no order " + orderSN);
    }

    private ReceiptaddressActivity openAddresses() throws Exception {
        ReceiptaddressActivity screen = openEntry(ReceiptaddressActivity.class, R.string.receiptadress);
        final ListView list = screen.findViewById(R.id.activity_receiptaddress_list);
        // Waits until at least one address has been listed.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return screen;
    }

    // ---- cart ----

    @Test
    public void cartListsChangesDeletesAndSettlesLines() throws Exception {
        ShoppingCarActivity cart = openCart();
        ListView list = cart.findViewById(R.id.activity_shopping_car_order);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("四色眼影盘", text(list.getChildAt(0), R.id.item_shopcar_name));
        // The brand field holds the SKU text with a trailing newline, and the test matches it
        // exactly.
        assertEquals("色号: 01 大地\n", text(list.getChildAt(0), R.id.item_shopcar_brand));
        // all lines are chosen at first: goods 159 + 2 x 35 + 89, freight 18 (rule 2) + 10.2 (rule 1, 1.1 kg)
        assertEquals("￥ 318.00", text(cart, R.id.activity_shopping_car_price));
        // The freight label drops the fraction (28.2 shows as 28), while the total adds the full
        // 28.2: 318 + 28.2 = 346.20.
        assertEquals("+ ￥ 28", text(cart, R.id.activity_shopping_car_freight));
        assertEquals("合计: ￥ 346.20", text(cart, R.id.activity_shopping_car_total));

        list.getChildAt(1).findViewById(R.id.add).performClick();
        waitFor(() -> "3".equals(row("cart", "Id", "4402").get("Count").getAsString()));
        assertEquals("￥ 353.00", text(cart, R.id.activity_shopping_car_price));
        list.getChildAt(1).findViewById(R.id.reduce).performClick();
        waitFor(() -> "2".equals(row("cart", "Id", "4402").get("Count").getAsString()));

        // unchoosing the eye shadow leaves 70 + 89 with rule 1's freight only
        list.getChildAt(0).findViewById(R.id.item_shopcar_check).performClick();
        assertEquals("￥ 159.00", text(cart, R.id.activity_shopping_car_price));
        // Freight 10.2 shows as 10; total 159 + 10.2 = 169.20.
        assertEquals("+ ￥ 10", text(cart, R.id.activity_shopping_car_freight));
        assertEquals("合计: ￥ 169.20", text(cart, R.id.activity_shopping_car_total));

        swipeLeft(list, rowView(list, 2));
        ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(2)).getChildAt(1);
        menu.getChildAt(0).performClick();
        waitToast("删除成功");
        assertNull(row("cart", "Id", "4403"));
        assertEquals(2, list.getAdapter().getCount());

        tap(cart, R.id.activity_shopping_car_order_img);
        PaymentActivity pay = waitForNext(cart, PaymentActivity.class);
        JsonObject order = backend.where("orders", "UserId", "1002").get(0);
        assertEquals("时尚杂志 十二月号", order.get("OrderTitle").getAsString());
        assertEquals("80.00", order.get("TotalPrice").getAsString());
        assertEquals("1", order.get("State").getAsString());
        assertEquals("2", backend.find("ordergoods", "OrderId", order.get("OrderId").getAsString()).get("Count").getAsString());
        assertTrue(text(pay, R.id.payment_OrderSN).endsWith(order.get("OrderSN").getAsString()));
        waitFor(() -> row("cart", "Id", "4402") == null);
        assertTrue(row("cart", "Id", "4401") != null);
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp") // Robolectric's default screen
    public void cartOfSixLinesLaysOutEveryLine() throws Exception {
        // Each new line copies 4401 with a new id from nextId and its own goods and SKU (empty
        // when there is none); the ids become 4404 to 4406, and 4406 is goods 3005 at 48.
        for (String[] goods : new String[][] {{"3001", "3201"}, {"3002", ""}, {"3005", ""}}) {
            JsonObject line = row("cart", "Id", "4401").deepCopy();
            line.addProperty("Id", backend.nextId("cart"));
            line.addProperty("GoodsId", goods[0]);
            line.addProperty("GoodsSKUId", goods[1]);
            backend.table("cart").add(line);
        }
        ShoppingCarActivity cart = openCart();
        ListView list = cart.findViewById(R.id.activity_shopping_car_order);
        // All six rows must exist as child views, even on the small default screen.
        assertEquals(6, list.getChildCount());
        // 159 + 2 x 35 + 89 + 99 + 128 + 48
        assertEquals("￥ 593.00", text(cart, R.id.activity_shopping_car_price));
        list.getChildAt(5).findViewById(R.id.add).performClick();
        waitFor(() -> "2".equals(row("cart", "Id", "4406").get("Count").getAsString()));
        // Adding one of the last line gives 593 + 48 = 641.
        assertEquals("￥ 641.00", text(cart, R.id.activity_shopping_car_price));
        list.getChildAt(5).findViewById(R.id.reduce).performClick();
        waitFor(() -> "1".equals(row("cart", "Id", "4406").get("Count").getAsString()));
        list.getChildAt(0).findViewById(R.id.item_shopcar_check).performClick();
        // Unchoosing the first line gives 593 - 159 = 434.
        assertEquals("￥ 434.00", text(cart, R.id.activity_shopping_car_price));
        // The select-all box toggles: the first tap clears every line, and the second chooses them
        // all again.
        tap(cart, R.id.activity_shopping_car_check);
        assertEquals("￥ 0.00", text(cart, R.id.activity_shopping_car_price));
        tap(cart, R.id.activity_shopping_car_check);
        assertEquals("￥ 593.00", text(cart, R.id.activity_shopping_car_price));
    }

    @Test
    public void settlingWithNothingChosenIsRefused() throws Exception {
        ShoppingCarActivity cart = openCart();
        // Every line starts chosen, so this single tap unchooses them all.
        tap(cart, R.id.activity_shopping_car_check);
        assertEquals("￥ 0.00", text(cart, R.id.activity_shopping_car_price));
        tap(cart, R.id.activity_shopping_car_order_img);
        waitToast("请选择要结算的商品");
        assertTrue(backend.where("orders", "UserId", "1002").isEmpty());
        // A refused settlement creates no order and leaves all three cart lines in place.
        assertEquals(3, backend.where("cart", "UserId", "1002").size());
    }

    @Test
    public void goodsNeedingAnIdCardAskForIt() throws Exception {
        ShoppingCarActivity cart = openCart();
        // With all three lines chosen, the ID card refusal appears synchronously, and no submit
        // request is sent.
        tap(cart, R.id.activity_shopping_car_order_img);
        assertEquals(cart.getString(R.string.IDCardRequired), ShadowToast.getTextOfLatestToast());
        assertFalse(backend.calls.contains("POST shop.example/api/order/submit"));
    }

    @Test
    public void deletingALineKeepsTheChoiceOfTheLinesBelow() throws Exception {
        ShoppingCarActivity cart = openCart();
        ListView list = cart.findViewById(R.id.activity_shopping_car_order);
        list.getChildAt(1).findViewById(R.id.item_shopcar_check).performClick();
        swipeLeft(list, rowView(list, 0));
        ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        waitToast("删除成功");
        // the magazine stays unchosen, the sun cream (89) chosen
        assertEquals("￥ 89.00", text(cart, R.id.activity_shopping_car_price));
        assertFalse(((android.widget.CheckBox) rowView(list, 0).findViewById(R.id.item_shopcar_check)).isChecked());
        tap(cart, R.id.activity_shopping_car_order_img);
        waitForNext(cart, PaymentActivity.class);
        JsonObject order = backend.where("orders", "UserId", "1002").get(0);
        assertEquals("清爽防晒乳", order.get("OrderTitle").getAsString());
    }

    @Test
    public void settledLinesLeaveTheCartList() throws Exception {
        ShoppingCarActivity cart = openCart();
        ListView list = cart.findViewById(R.id.activity_shopping_car_order);
        // The eye shadow is unchosen before settling, so only it should stay in the list once the
        // payment screen has opened and the delayed refresh has run.
        list.getChildAt(0).findViewById(R.id.item_shopcar_check).performClick();
        tap(cart, R.id.activity_shopping_car_order_img);
        waitForNext(cart, PaymentActivity.class);
        pause();
        assertEquals(1, list.getChildCount());
        assertEquals("四色眼影盘", text(list.getChildAt(0), R.id.item_shopcar_name));
    }

    @Test
    public void freightLeavesOutARuleWithNoPostageForTheArea() throws Exception {
        // Removing area 310000's postage entries of ExpressType 2 leaves rule 2 with no postage
        // for that area, so only rule 1's freight counts.
        for (JsonObject postage : backend.where("postage", "AreaId", "310000")) {
            if ("2".equals(postage.get("ExpressType").getAsString())) {
                backend.table("postage").remove(postage);
            }
        }
        ShoppingCarActivity cart = openCart();
        // rule 1 only: 10 + 0.1 x 2
        assertEquals("+ ￥ 10", text(cart, R.id.activity_shopping_car_freight));
        // 318 + 10.2 = 328.20.
        assertEquals("合计: ￥ 328.20", text(cart, R.id.activity_shopping_car_total));
    }

    @Test
    public void settlingBeforeTheShopAnswersReachesTheShop() throws Exception {
        login("13800000002", "abcdef");
        ShoppingCarActivity cart;
        synchronized (backend) { // no reply yet: neither the lines nor the address
            cart = openEntry(ShoppingCarActivity.class, R.string.shopping_car);
            // The tap is made before any line has arrived, so nothing is chosen and the refusal
            // toast follows.
            tap(cart, R.id.activity_shopping_car_order_img);
        }
        waitToast("请选择要结算的商品");
        assertTrue(backend.where("orders", "UserId", "1002").isEmpty());
    }

    @Test
    public void cartOpenedWithoutNetworkSaysSo() throws Exception {
        login();
        // With no active network, the cart shows the network toast and its price stays at 0.00.
        shadowOf((android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShoppingCarActivity cart = openEntry(ShoppingCarActivity.class, R.string.shopping_car);
        pause();
        assertEquals("请检查网络连接情况", ShadowToast.getTextOfLatestToast());
        assertEquals("￥ 0.00", text(cart, R.id.activity_shopping_car_price));
    }

    @Test
    public void emptyCartLeftAndOpenedAgainStaysEmpty() throws Exception {
        login();
        // The cart is built through a controller so that it can be paused, stopped, restarted and
        // resumed.
        com.nortetec.firstidol.activity.MainActivity main = start(com.nortetec.firstidol.activity.MainActivity.class);
        tapEntry(main, R.string.shopping_car);
        org.robolectric.android.controller.ActivityController<ShoppingCarActivity> screen = org.robolectric.Robolectric
                .buildActivity(ShoppingCarActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ShoppingCarActivity cart = screen.get();
        waitFor(() -> text(cart, R.id.activity_shopping_car_useradrss).length() > 0
                && cart.findViewById(R.id.empty_good).getVisibility() == View.VISIBLE);
        // Coming back to the screen must fetch the addresses again, which is why the second
        // address-list call is awaited, and the empty view must stay visible.
        screen.pause().stop().restart().resume();
        waitFor(() -> backend.calls.stream().filter("GET shop.example/api/address/list"::equals).count() == 2);
        Thread.sleep(300);
        pause();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_good).getVisibility());
        assertEquals("北京市 朝阳区建国路1号", text(cart, R.id.activity_shopping_car_useradrss));
    }

    // ---- confirm order ----

    /** Opens goods row position of all goods, buys it (choosing the SKU values given) and hands back the order screen. */
    private ConfirmOrderActivity confirm(int position, int... values) throws Exception {
        final ConfirmOrderActivity screen = next(buy(position, values), ConfirmOrderActivity.class);
        // alm is a private field, read by reflection; getDeclaredField throws if the field is
        // renamed.
        final java.lang.reflect.Field addresses = ConfirmOrderActivity.class.getDeclaredField("alm");
        addresses.setAccessible(true);
        // The confirm screen is ready only once the postage list has been asked for, the total
        // shows an amount and the address list has arrived.
        waitFor(() -> backend.calls.contains("GET shop.example/api/postage/list")
                && text(screen, R.id.activity_shopping_car_total).startsWith("￥") && addresses.get(screen) != null);
        return screen;
    }

    @Test
    public void confirmOrderShowsAddressAndFreightAndSubmits() throws Exception {
        login();
        ConfirmOrderActivity screen = confirm(3);
        // Tapping add takes the quantity to 2, so goods come to 2 x 35 = 70, plus freight 8 gives
        // 78.00; unlike the cart total, this one has no space after the sign.
        tap(screen, R.id.add);
        assertEquals("王小星", text(screen, R.id.activity_shopping_car_username));
        assertEquals("北京市 朝阳区建国路1号", text(screen, R.id.activity_shopping_car_useradrss));
        waitFor(() -> text(screen, R.id.activity_shopping_car_price).equals("￥ 70.00"));
        assertEquals("+ ￥ 8", text(screen, R.id.activity_shopping_car_freight));
        assertEquals("￥78.00", text(screen, R.id.activity_shopping_car_total));
        tap(screen, R.id.activity_shopping_car_order_img);
        PaymentActivity pay = waitForNext(screen, PaymentActivity.class);
        // Five fixture orders already use address 3401, so index 5 is the order just submitted.
        JsonObject order = backend.where("orders", "UserAddressId", "3401").get(5);
        assertEquals("78.00", order.get("TotalPrice").getAsString());
        assertEquals("应付金额: ￥ 78.00", text(pay, R.id.payment_total));
    }

    @Test
    public void confirmOrderWithoutAddressAsksForOne() throws Exception {
        login();
        // Removing both of the user's addresses makes the confirm screen show the add-address text
        // and refuse to submit.
        backend.table("addresses").remove(row("addresses", "Id", "3401"));
        backend.table("addresses").remove(row("addresses", "Id", "3402"));
        ConfirmOrderActivity screen = confirm(3);
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals("还没有填写收货地址，点此添加", text(screen, R.id.activity_shopping_car_useradrss));
        tap(screen, R.id.activity_shopping_car_order_img);
        waitToast("请填写收货地址");
        // The user's order count stays at the fixture's five.
        assertEquals(5, backend.where("orders", "UserId", "1001").size());
    }

    @Test
    public void confirmOrderOfGoodsNeedingAnIdCardAsksForIt() throws Exception {
        login();
        // The SKU option views in the sheet have the ids 3111 and 3121 and are clicked as such.
        ConfirmOrderActivity screen = confirm(0, 3111, 3121);
        tap(screen, R.id.activity_shopping_car_order_img);
        waitToast(screen.getString(R.string.IDCardRequired));
        assertFalse(backend.calls.contains("POST shop.example/api/order/submit"));
        assertEquals(5, backend.where("orders", "UserId", "1001").size());
    }

    // ---- pay ----

    @Test
    public void payingIsAnsweredUnpaidAndTheOrderStaysUnpaid() throws Exception {
        OrderActivity orders = openOrders();
        ListView list = orders.findViewById(R.id.activity_order_list);
        View row = rowView(list, position(list, "SN2025120100004001"));
        // An unpaid order's first button offers payment.
        assertEquals("立即付款", text(row, R.id.item_order_list1_payment));
        row.findViewById(R.id.item_order_list1_payment).performClick();
        PaymentActivity pay = next(orders, PaymentActivity.class);
        assertEquals("订单编号: SN2025120100004001", text(pay, R.id.payment_OrderSN));
        assertEquals("应付金额: ￥ 48.00", text(pay, R.id.payment_total));
        tap(pay, R.id.payment_pay);
        // The backend answers the payment as not completed, so the screen stays unpaid and order
        // 4001 keeps state "1".
        waitToast("支付未完成，订单未付款");
        assertEquals("待付款", text(pay, R.id.payment_state));
        assertEquals("1", state("4001"));
    }

    // ---- orders ----

    @Test
    public void ordersByStateAndCancelDeleteAndReceipt() throws Exception {
        OrderActivity orders = openOrders();
        final ListView list = orders.findViewById(R.id.activity_order_list);
        assertEquals(5, list.getAdapter().getCount());
        ViewGroup tabs = orders.findViewById(R.id.activity_order_tabs);
        // Tab 3 asks the backend for state 3 and shows its two orders; tab 0 shows all five again.
        tabs.getChildAt(3).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(backend.calls.contains("GET shop.example/api/order/list?state=3"));
        tabs.getChildAt(0).performClick();
        waitFor(() -> list.getAdapter().getCount() == 5);

        View unpaid = rowView(list, position(list, "SN2025120100004001"));
        unpaid.findViewById(R.id.item_order_list1_cancelorder).performClick();
        waitToast("取消订单成功");
        assertEquals("0", state("4001"));
        // The row is looked up again, because after the reply the adapter binds a new view that
        // shows the closed state.
        View closed = rowView(list, position(list, "SN2025120100004001"));
        assertEquals("交易关闭", text(closed, R.id.item_order_list1_state));
        closed.findViewById(R.id.item_order_list1_deleteorder).performClick();
        waitToast("删除订单成功");
        // Deleting only marks the backend row with Deleted, and the list drops to four.
        assertTrue(row("orders", "OrderId", "4001").has("Deleted"));
        assertEquals(4, list.getAdapter().getCount());

        View shipped = rowView(list, position(list, "SN2025120300004003"));
        // For a shipped order, the cancel button reads as confirm receipt, and tapping it takes
        // the state to "4".
        assertEquals("确认收货", text(shipped, R.id.item_order_list1_cancelorder));
        shipped.findViewById(R.id.item_order_list1_cancelorder).performClick();
        waitToast("确认收货成功");
        assertEquals("4", state("4003"));
        assertEquals("已完成", text(rowView(list, position(list, "SN2025120300004003")), R.id.item_order_list1_state));
    }

    @Test
    public void deletingAnOrderNoLongerDoneIsRefused() throws Exception {
        OrderActivity orders = openOrders();
        ListView list = orders.findViewById(R.id.activity_order_list);
        View paid = rowView(list, position(list, "SN2025120400004004"));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.item_order_list1_deleteorder).getVisibility());
        // Only the backend row changes, so the loaded row still offers delete; the backend then
        // refuses it and no Deleted mark is set.
        row("orders", "OrderId", "4004").addProperty("State", "2");
        paid.findViewById(R.id.item_order_list1_deleteorder).performClick();
        waitToast("只有已完成或已关闭的订单可以删除");
        assertFalse(row("orders", "OrderId", "4004").has("Deleted"));
    }

    @Test
    public void orderDetailsShowGoodsAddressTotalAndRemindOnce() throws Exception {
        OrderActivity orders = openOrders();
        ListView list = orders.findViewById(R.id.activity_order_list);
        int position = position(list, "SN2025120200004002");
        list.performItemClick(rowView(list, position), position, position);
        final OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        final ListView goods = details.findViewById(R.id.activity_orderdetails__list);
        waitFor(() -> goods.getAdapter() != null);
        assertEquals("订单状态: 待发货", text(details, R.id.activity_orderdetails_orderstate));
        assertEquals("王小星", text(details, R.id.activity_orderdetails_name));
        assertEquals("北京市 朝阳区建国路1号", text(details, R.id.activity_orderdetails_adress));
        assertEquals("￥ 186.00", text(details, R.id.activity_orderdetails_allmoney));
        assertEquals("清爽防晒乳", text(rowView(goods, 0), R.id.item_order_list_name));
        assertEquals("x2", text(rowView(goods, 0), R.id.item_order_list_count));
        // The customer-service text is loaded separately from the order.
        waitFor(() -> text(details, R.id.customer_service_wechat).contains("firstidol_kefu"));

        tap(details, R.id.activity_orderdetails_button_orderstate);
        waitToast("提醒成功");
        // A second reminder on the same order gets the already-reminded toast instead of a new
        // reminder.
        tap(details, R.id.activity_orderdetails_button_orderstate);
        waitToast("亲！已提醒过发货");
    }

    @Test
    public void logisticsShowsTheWaybillStepsOrItsAbsence() throws Exception {
        OrderActivity orders = openOrders();
        ListView list = orders.findViewById(R.id.activity_order_list);
        View shipped = rowView(list, position(list, "SN2025120300004003"));
        assertEquals("查看物流", text(shipped, R.id.item_order_list1_payment));
        shipped.findViewById(R.id.item_order_list1_payment).performClick();
        LogisticsActivity logistics = next(orders, LogisticsActivity.class);
        final ListView steps = logistics.findViewById(R.id.activity_logistics_list);
        waitFor(() -> steps.getAdapter() != null);
        // Order 4003 has a waybill with three steps, the latest one first.
        assertEquals(3, steps.getAdapter().getCount());
        assertEquals("【北京朝阳区】快件派送中", text(rowView(steps, 0), R.id.item_logistics_ProcessInfo));

        // Order 4005's button also opens logistics, but the backend has no steps for it, so the
        // screen toasts instead.
        rowView(list, position(list, "SN2025120500004005")).findViewById(R.id.item_order_list1_payment).performClick();
        next(orders, LogisticsActivity.class);
        waitToast("暂无物流信息");
    }

    @Test
    public void refundIsRequestedForAPaidOrder() throws Exception {
        OrderActivity orders = openOrders();
        ListView list = orders.findViewById(R.id.activity_order_list);
        View paid = rowView(list, position(list, "SN2025120200004002"));
        paid.findViewById(R.id.item_order_list1_refund).performClick();
        OrderRefundActivity refund = next(orders, OrderRefundActivity.class);
        assertEquals("退款金额: ￥ 186.00", text(refund, R.id.refund_price));
        type(refund, R.id.refund_reason, "不想要了");
        tap(refund, R.id.refund_submit);
        waitFor(refund::isFinishing);
        // The refund sets state "5" and stores the typed reason on the order.
        assertEquals("5", state("4002"));
        assertEquals("不想要了", row("orders", "OrderId", "4002").get("RefundReason").getAsString());
    }

    // ---- addresses ----

    @Test
    public void addressesAreListedAndDefaultAndDeleteReachTheBackend() throws Exception {
        login();
        ReceiptaddressActivity screen = openAddresses();
        ListView list = screen.findViewById(R.id.activity_receiptaddress_list);
        assertEquals(2, list.getAdapter().getCount());
        View second = rowView(list, 1);
        assertEquals("上海市 黄浦区南京东路2号", text(second, R.id.item_receiptadress_list_adress));

        second.findViewById(R.id.item_receiptadress_list_default).performClick();
        // Making 3402 the default also clears IsDefault on 3401, so only one address is the
        // default.
        waitFor(() -> "1".equals(row("addresses", "Id", "3402").get("IsDefault").getAsString()));
        assertEquals("0", row("addresses", "Id", "3401").get("IsDefault").getAsString());

        rowView(list, 0).findViewById(R.id.item_receiptadress_list_delete).performClick();
        waitToast("删除成功");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertNull(row("addresses", "Id", "3401"));
        // Deleting row 0 removes 3401, and the remaining item's Address is the street part without
        // the area.
        assertEquals("南京东路2号", ((AdressListModel) list.getAdapter().getItem(0)).getAddress());
    }

    @Test
    public void newAddressIsAddedAndAnEditIsSaved() throws Exception {
        login();
        ReceiptaddressActivity screen = openAddresses();
        tap(screen, R.id.activity_receiptaddress_text);
        final NewAdressActivity add = next(screen, NewAdressActivity.class);
        final Spinner area = add.findViewById(R.id.adress_area);
        waitFor(() -> area.getAdapter() != null);
        type(add, R.id.adress_name, "赵小月");
        type(add, R.id.adress_tel, "13900000003");
        // Spinner position 1 maps to area id 310000 and its name; a new address is not made the
        // default.
        area.setSelection(1);
        type(add, R.id.adress_address, "人民路8号");
        type(add, R.id.adress_idcard, "110101199001011234");
        tap(add, R.id.adress_save);
        waitFor(add::isFinishing);
        JsonObject added = row("addresses", "RealName", "赵小月");
        assertEquals("310000", added.get("AreaId").getAsString());
        assertEquals("上海", added.get("Area").getAsString());
        assertEquals("0", added.get("IsDefault").getAsString());

        ListView list = screen.findViewById(R.id.activity_receiptaddress_list);
        rowView(list, 0).findViewById(R.id.item_receiptadress_list_edit).performClick();
        final EditAdressActivity edit = next(screen, EditAdressActivity.class);
        assertEquals("建国路1号", text(edit, R.id.adress_address));
        waitFor(() -> ((Spinner) edit.findViewById(R.id.adress_area)).getAdapter() != null);
        type(edit, R.id.adress_address, "建国路100号");
        tap(edit, R.id.adress_save);
        waitFor(edit::isFinishing);
        assertEquals("建国路100号", row("addresses", "Id", "3401").get("Address").getAsString());
        // Saving an edit with the area untouched keeps 3401's area id.
        assertEquals("110000", row("addresses", "Id", "3401").get("AreaId").getAsString());
    }

    @Test
    public void incompleteAddressIsRefused() throws Exception {
        login();
        ReceiptaddressActivity screen = openAddresses();
        tap(screen, R.id.activity_receiptaddress_text);
        final NewAdressActivity add = next(screen, NewAdressActivity.class);
        waitFor(() -> ((Spinner) add.findViewById(R.id.adress_area)).getAdapter() != null);
        type(add, R.id.adress_name, "赵小月");
        tap(add, R.id.adress_save);
        waitToast("请填写完整的收货信息");
        assertFalse(add.isFinishing());
        // Three addresses exist across all users in the fixtures, and a refused save adds none.
        assertEquals(3, backend.table("addresses").size());
    }

    // ---- liked goods ----

    @Test
    public void likedGoodsAreListedAndOpenTheirDetail() throws Exception {
        login("13800000002", "abcdef");
        MyLikeShopping liked = openEntry(MyLikeShopping.class, R.string.mylikeshopping);
        final ListView list = liked.findViewById(R.id.my_like_list);
        waitFor(() -> list.getAdapter() != null);
        // User 1002 has one liked goods item, and its row opens the goods detail with goodsid
        // "3001".
        assertEquals(1, list.getAdapter().getCount());
        View row = rowView(list, 0);
        assertEquals("雪颜补水面膜", text(row, R.id.item_mag_listGoodsName));
        assertEquals("￥99.00", text(row, R.id.item_mag_listPrice));
        list.performItemClick(row, 0, 0);
        Intent opened = shadowOf(liked).getNextStartedActivity();
        assertEquals(MagazineDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3001", opened.getStringExtra("goodsid"));
    }

    /** Waits until the screen opens another, and starts that one. */
    private static <T extends android.app.Activity> T waitForNext(android.app.Activity from, Class<T> type) throws Exception {
        // Unlike a plain next, this first polls, since the screen may be started only after a
        // reply.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    // ---- screens whose replies are late, refused or rebound ----

    /** Opens goods row position of all goods and taps buy (choosing the SKU values given); hands back the detail screen. */
    private AllDetailsActivity buy(int position, int... values) throws Exception {
        AllActivity all = openEntry(AllActivity.class, R.string.goods_all);
        final AdapterView<?> grid = all.findViewById(R.id.activity_all_grid);
        // The grid must hold more than position items before that position can be clicked.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > position);
        grid.performItemClick(null, position, position);
        final AllDetailsActivity detail = next(all, AllDetailsActivity.class);
        // The shop name is filled from the goods reply, and the buy sheet is opened only after it
        // has arrived.
        waitFor(() -> text(detail, R.id.activity_all_details_shopname).length() > 0);
        tap(detail, R.id.addshopcar);
        Dialog sheet = ShadowDialog.getLatestDialog();
        for (int value : values) {
            // Each value is used as a view id inside the SKU sheet.
            sheet.findViewById(value).performClick();
        }
        sheet.findViewById(R.id.item_shoppingtype_dialog_buy).performClick();
        // The confirm screen requested by the buy tap is left in the queue for callers to take or
        // peek at.
        return detail;
    }

    /** Adds a line of goods (and SKU), not commented yet, to the order in the backend. */
    private void addOrderGoods(String orderId, String goodsId, String skuId) {
        JsonObject line = row("ordergoods", "Id", "4102").deepCopy();
        line.addProperty("Id", backend.nextId("ordergoods"));
        line.addProperty("OrderGoodsId", line.get("Id").getAsString());
        line.addProperty("OrderId", orderId);
        line.addProperty("GoodsId", goodsId);
        line.addProperty("GoodsSKUId", skuId);
        backend.table("ordergoods").add(line);
    }

    @Test
    public void submittingBeforeTheAddressArrivesIsRefusedForWantOfAnAddress() throws Exception {
        login();
        AllDetailsActivity detail = buy(3);
        ConfirmOrderActivity screen;
        synchronized (backend) { // the backend answers nothing until the tap is made
            screen = next(detail, ConfirmOrderActivity.class);
            tap(screen, R.id.activity_shopping_car_order_img);
        }
        // The submit tap comes before the address reply, so it is refused; no order is added, and
        // the address still arrives afterwards.
        waitToast("请填写收货地址");
        assertEquals(5, backend.where("orders", "UserId", "1001").size());
        waitFor(() -> text(screen, R.id.activity_shopping_car_username).equals("王小星"));
    }

    @Test
    public void goodsTakenOffTheShopBeforeTheOrderScreenLoadsAskNoPostage() throws Exception {
        login();
        AllDetailsActivity detail = buy(3);
        // The intent is peeked before it is started, so the goods id can be read and the goods
        // removed first.
        Intent intent = shadowOf(detail).peekNextStartedActivity();
        String goods = intent.getStringExtra("goodsid");
        backend.table("goods").remove(row("goods", "GoodsId", goods));
        // Clearing the call log makes the checks below see only this screen's requests.
        backend.calls.clear();
        ConfirmOrderActivity screen = next(detail, ConfirmOrderActivity.class);
        waitFor(() -> text(screen, R.id.activity_shopping_car_username).equals("王小星")
                && backend.calls.contains("GET shop.example/api/goods/" + goods));
        Thread.sleep(300);
        pause();
        // With the goods gone, the screen must not go on to ask for postage.
        assertFalse(backend.calls.contains("GET shop.example/api/postage/list"));
    }

    @Test
    public void detailsOfAnOrderDeletedMeanwhileSayItIsGone() throws Exception {
        OrderActivity orders = openOrders();
        ListView list = orders.findViewById(R.id.activity_order_list);
        int position = position(list, "SN2025120400004004");
        // The order is marked deleted after the list has loaded, so only the details request finds
        // it gone and the goods list gets no adapter.
        row("orders", "OrderId", "4004").addProperty("Deleted", "1");
        list.performItemClick(rowView(list, position), position, position);
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        waitToast("订单不存在");
        assertNull(((ListView) details.findViewById(R.id.activity_orderdetails__list)).getAdapter());
    }

    @Test
    public void orderGoodsRowsShowOnlyTheirOwnPropertiesAndComments() throws Exception {
        // Marking 4104 as commented and adding lines with SKU 3201 to orders 4004 and 4002 means
        // rows with and without comment or SKU sit side by side.
        row("ordergoods", "Id", "4104").addProperty("HasComment", "true");
        addOrderGoods("4004", "3001", "3201");
        addOrderGoods("4002", "3001", "3201");
        OrderActivity orders = openOrders();
        ListView list = orders.findViewById(R.id.activity_order_list);
        ListView goods = rowView(list, position(list, "SN2025120400004004")).findViewById(R.id.item_order_list1_list);
        View commented = rowView(goods, 0);
        assertEquals("已评价", text(commented, R.id.item_order_list_goodscomment));
        commented.findViewById(R.id.item_order_list_goodscomment).performClick();
        // The commented label starts no comment screen when tapped.
        assertNull(shadowOf(orders).getNextStartedActivity());

        int position = position(list, "SN2025120200004002");
        list.performItemClick(rowView(list, position), position, position);
        ListView detailGoods = next(orders, OrderDetailsActivity.class).findViewById(R.id.activity_orderdetails__list);
        waitFor(() -> detailGoods.getAdapter() != null);
        View plain = rowView(detailGoods, 0);
        assertEquals("清爽防晒乳", text(plain, R.id.item_order_list_name));
        // Row 0 has no SKU, so colour and style stay empty instead of showing another row's
        // values.
        assertEquals("", text(plain, R.id.item_order_list_color));
        assertEquals("", text(plain, R.id.item_order_list_style));
        assertEquals("十片装", text(rowView(detailGoods, 1), R.id.item_order_list_style));
    }

    @Test
    public void afterADeleteOrderRowsShowTheirOwnStatesButtons() throws Exception {
        OrderActivity orders = openOrders();
        ListView list = orders.findViewById(R.id.activity_order_list);
        // After the delete, rows move up, and each must rebind to its own order's state.
        rowView(list, position(list, "SN2025120400004004")).findViewById(R.id.item_order_list1_deleteorder).performClick();
        waitToast("删除订单成功");
        View paid = rowView(list, position(list, "SN2025120200004002"));
        assertEquals("提醒发货", text(paid, R.id.item_order_list1_payment));
        // The remind button's text colour must be white.
        assertEquals(orders.getResources().getColor(R.color.white), ((TextView) paid.findViewById(R.id.item_order_list1_payment)).getCurrentTextColor());
        assertEquals("取消订单", text(rowView(list, position(list, "SN2025120100004001")), R.id.item_order_list1_cancelorder));
    }

    @Test
    public void deletesAndACancelBeforeTheFirstReplyChangeTheirOwnOrders() throws Exception {
        // Setting 4003 to "4" makes it deletable, so the loop can delete 4004 and 4003 and cancel
        // 4001.
        row("orders", "OrderId", "4003").addProperty("State", "4");
        OrderActivity orders = openOrders();
        ListView list = orders.findViewById(R.id.activity_order_list);
        String[] ids = {"4004", "4003", "4001"};
        int[] buttons = {R.id.item_order_list1_deleteorder, R.id.item_order_list1_deleteorder, R.id.item_order_list1_cancelorder};
        for (int i = 0; i < ids.length; i++) {
            JsonObject order = row("orders", "OrderId", ids[i]);
            rowView(list, position(list, order.get("OrderSN").getAsString())).findViewById(buttons[i]).performClick();
            while (!order.has("Deleted") && !state(ids[i]).equals("0")) { // the backend has done it; its reply waits
                Thread.sleep(20);
            }
            // A pause before the next tap lets the previous reply still be pending while the next
            // action starts.
            Thread.sleep(100);
        }
        // Five orders minus two deleted leaves three; position throws if 4005 was lost along the
        // way.
        waitFor(() -> list.getAdapter().getCount() == 3);
        position(list, "SN2025120500004005");
        assertEquals("待发货", text(rowView(list, position(list, "SN2025120200004002")), R.id.item_order_list1_state));
        assertEquals("交易关闭", text(rowView(list, position(list, "SN2025120100004001")), R.id.item_order_list1_state));
    }

    @Test
    public void openingTheAddressesSetsNoDefault() throws Exception {
        login();
        ReceiptaddressActivity screen = openAddresses();
        ListView list = screen.findViewById(R.id.activity_receiptaddress_list);
        assertTrue(((android.widget.CheckBox) rowView(list, 0).findViewById(R.id.item_receiptadress_list_default)).isChecked());
        // Binding the checkboxes shows 3401 as the default and 3402 as not.
        assertFalse(((android.widget.CheckBox) rowView(list, 1).findViewById(R.id.item_receiptadress_list_default)).isChecked());
        // The sleep gives any default request set off by the checkbox binding time to reach the
        // call log.
        Thread.sleep(500);
        assertFalse(backend.calls.contains("POST shop.example/api/address/default"));
    }
}
