package com.nortetec.firstidol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.nortetec.firstidol.activity.StarPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest extends AppTest {

    @Test
    public void starPhotosFillTheGridFromTheList() throws Exception {
        StarPhotoActivity screen = openEntry(StarPhotoActivity.class, R.string.star_photo_title);
        final GridView grid = screen.findViewById(R.id.star_photo);
        waitFor(() -> grid.getAdapter() != null);
        assertTrue(backend.calls.contains("GET m.starhost.example/api/article/starchaserlist/49/0/200"));
        // channel 49's articles with pictures: 5003 (one picture) and 5004 (two)
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(5004, grid.getAdapter().getItemId(1));
        TextView count = grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_star_photo_count);
        assertEquals("2张 · 赞 5", count.getText().toString());
    }
}
