package com.nortetec.firstidol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.nortetec.firstidol.activity.EditAdressActivity;
import com.nortetec.firstidol.activity.NewAdressActivity;
import com.nortetec.firstidol.activity.OrderActivity;
import com.nortetec.firstidol.activity.ReceiptaddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTest {

    // ---- helpers ----

    private JsonObject row(String table, String field, String value) {
        return backend.find(table, field, value);
    }

    /** The list's row at position, laid out. */
    private static View rowView(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void tapIn(View row, int id) {
        row.findViewById(id).performClick();
    }

    private static void waitToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private ReceiptaddressActivity openAddresses() throws Exception {
        ReceiptaddressActivity screen = openEntry(ReceiptaddressActivity.class, R.string.receiptadress);
        final ListView list = screen.findViewById(R.id.activity_receiptaddress_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return screen;
    }

    // ---- orders ----

    @Test
    public void ordersListTheUsersOrders() throws Exception {
        login();
        OrderActivity orders = openEntry(OrderActivity.class, R.string.myorder);
        final ListView list = orders.findViewById(R.id.activity_order_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(backend.calls.contains("GET shop.example/api/order/list"));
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
        waitFor(() -> "1".equals(row("addresses", "Id", "3402").get("IsDefault").getAsString()));
        assertEquals("0", row("addresses", "Id", "3401").get("IsDefault").getAsString());

        tapIn(rowView(list, 0), R.id.item_receiptadress_list_delete);
        waitToast("删除成功");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(null, row("addresses", "Id", "3401"));
        assertEquals("南京东路2号", ((com.nortetec.firstidol.model.AdressListModel) list.getAdapter().getItem(0)).getAddress());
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
        tapIn(rowView(list, 0), R.id.item_receiptadress_list_edit);
        final EditAdressActivity edit = next(screen, EditAdressActivity.class);
        assertEquals("建国路1号", text(edit, R.id.adress_address));
        waitFor(() -> ((Spinner) edit.findViewById(R.id.adress_area)).getAdapter() != null);
        type(edit, R.id.adress_address, "建国路100号");
        tap(edit, R.id.adress_save);
        waitFor(edit::isFinishing);
        assertEquals("建国路100号", row("addresses", "Id", "3401").get("Address").getAsString());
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
        assertEquals(3, backend.table("addresses").size());
    }

    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
