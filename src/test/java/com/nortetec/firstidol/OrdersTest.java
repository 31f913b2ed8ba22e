package com.nortetec.firstidol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.nortetec.firstidol.activity.OrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTest {

    @Test
    public void ordersListTheUsersOrders() throws Exception {
        login();
        OrderActivity orders = openEntry(OrderActivity.class, R.string.myorder);
        final ListView list = orders.findViewById(R.id.activity_order_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(backend.calls.contains("GET shop.example/api/order/list"));
    }
}
