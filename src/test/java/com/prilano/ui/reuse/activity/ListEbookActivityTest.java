/*
 * Checks how ListEbookActivity builds its request URLs for each type action, binds the returned
 * books into rows, starts the detail screen on a tap and handles a refused reply. The replies come
 * from ServiceTest's queue.
 */
package com.prilano.ui.reuse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ilovelibrary.v3.patch1.kwp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListEbookActivityTest extends ServiceTest {

    /**
     * setup takes the activity through create, start and resume, so its first request may already
     * be sent when this returns.
     */
    private static ListEbookActivity open(String typeAction, String categoryId) {
        return Robolectric.buildActivity(ListEbookActivity.class, new Intent(RuntimeEnvironment.getApplication(), ListEbookActivity.class)
                .putExtra("KEY_BUNDLE_TYPE_ACTION", typeAction)
                .putExtra("KEY_BUNDLE_TITLE", "Novels")
                .putExtra("KEY_BUNDLE_CATEGORY_ID", categoryId)).setup().get();
    }

    @Test
    public void subCategoryListLoadsEveryPageAndOpensATappedBook() throws Exception {
        // The queue holds two books, then one book, then an empty page. The await expects exactly
        // three requests and three rows, so paging runs until the empty page and keeps reply
        // order, which puts nid 10 at position 2.
        server.enqueue(page(book("12", 1, "-"), book("11", 1, "-")));
        server.enqueue(page(book("10", 3, "-")));
        server.enqueue(page());
        ListEbookActivity activity = open("categorySubEbook", "7");
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);

        await(() -> server.getRequestCount() == 3 && recyclerView.getChildCount() == 3);
        for (int page = 1; page <= 3; page++) {
            // For categorySubEbook, the where value is "and+rc.field_category_tid=" followed by
            // the category id, and pages count from 1.
            assertEquals(SERVICE + "/get_ebooks.json?uid=1&where=and+rc.field_category_tid=7&page=" + page, nextUrl());
        }
        View lastRow = recyclerView.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Title 10", ((TextView) lastRow.findViewById(R.id.ebook_name)).getText().toString());
        assertEquals("Author 10", ((TextView) lastRow.findViewById(R.id.ebook_author)).getText().toString());
        assertEquals("Novels", text(activity, R.id.title_appbar));

        // A tap must start BookDetailActivity with that row's nid: "10" for position 2.
        lastRow.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("10", started.getStringExtra("KEY_BUNDLE_NID"));
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedAnswerLeavesTheListEmptyAndHidesTheSpinner() throws Exception {
        // The reply has result false and an empty output. popularEbook orders by bestsellers, and
        // the list must end hidden and empty with the spinner gone.
        server.enqueue(json("{\"result\":false,\"output\":[]}"));
        ListEbookActivity activity = open("popularEbook", null);
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);

        await(() -> activity.findViewById(R.id.progress_circular).getVisibility() == View.GONE);
        assertEquals(SERVICE + "/get_ebooks.json?uid=1&orderby=ib.field_bestsellers_value&page=1", nextUrl());
        assertEquals(View.GONE, recyclerView.getVisibility());
        assertEquals(0, recyclerView.getAdapter().getItemCount());
    }
}
