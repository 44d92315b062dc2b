/*
 * Drives BookDetailActivity against ServiceTest's queued replies. Each test queues answers in the
 * order the screen will ask for them, builds the activity with a nid extra and pumps the main
 * looper until the spinner hides. It then checks views, toasts and the exact URLs sent. Together
 * the tests fix how status sets the button label, when the sub category row shows, that only a
 * successful borrow or return reloads the book, and how the sample page opens.
 */
package com.prilano.ui.reuse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ilovelibrary.v3.patch1.kwp.R;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest extends ServiceTest {

    /**
     * SERVICE already ends in "/", so this URL has a double slash. nextUrl returns the raw URL, so
     * the screen must send exactly this form.
     */
    private static final String BOOK = SERVICE + "/get_ebook.json?uid=1&nid=5";

    private BookDetailActivity open(int status, String subCategory) {
        // Queued before setup so the reply is waiting for the screen's first request. The spinner
        // going GONE marks the end of that load, whether it worked or failed.
        server.enqueue(page(book("5", status, subCategory)));
        BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("KEY_BUNDLE_NID", "5"))
                .setup().get();
        await(() -> activity.findViewById(R.id.progress_circular).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void showsTheBookAndBorrowingLoadsItAgainWithItsNewStatus() throws Exception {
        BookDetailActivity activity = open(1, "-");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.root_content_scrollview).getVisibility());
        int[] fields = {R.id.ebook_name, R.id.ebook_author, R.id.ebook_publisher, R.id.ebook_year, R.id.ebook_category, R.id.ebook_qty, R.id.ebook_description};
        String[] values = {"Title 5", "Author 5", "Publisher", "2019", "Novel", "3", "About"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(values[i], text(activity, fields[i]));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.layout_sub_category).getVisibility());
        assertEquals("ยืม", text(activity, R.id.borrow_btn));

        // These are the borrow answer and then the reloaded book, now with status 2 and sub
        // category "Thai". The new label and the visible sub category row both come from this
        // second load.
        server.enqueue(json("{\"result\":true,\"message\":\"Borrowed\"}"));
        server.enqueue(page(book("5", 2, "Thai")));
        activity.findViewById(R.id.borrow_btn).performClick();
        await(() -> text(activity, R.id.borrow_btn).equals("คืน"));
        assertEquals("Borrowed", ShadowToast.getTextOfLatestToast());
        assertEquals("Thai", text(activity, R.id.ebook_sub_category));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_sub_category).getVisibility());
        // Requests are taken in arrival order: the first load, then the borrow call with ebookid
        // and buttontype, then the reload.
        assertEquals(BOOK, nextUrl());
        assertEquals(SERVICE + "add_borrow_book.json?uid=1&ebookid=5&buttontype=borrow", nextUrl());
        assertEquals(BOOK, nextUrl());
    }

    @Test
    public void returnThatTheServiceFailsShowsItsMessageAndLoadsNothingAgain() throws Exception {
        BookDetailActivity activity = open(2, "Thai");
        // The toast must show this 503's reason phrase. A request count of 2 (the first load plus
        // the return) proves that no reload follows a failed return.
        server.enqueue(new MockResponse().setStatus("HTTP/1.1 503 Closed for stocktaking"));
        activity.findViewById(R.id.borrow_btn).performClick();

        await(() -> activity.findViewById(R.id.progress_circular).getVisibility() == View.GONE);
        assertEquals("Closed for stocktaking", ShadowToast.getTextOfLatestToast());
        assertEquals(BOOK, nextUrl());
        assertEquals(SERVICE + "add_borrow_return.json?uid=1&ebookid=5&buttontype=return", nextUrl());
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void bookThatCannotBeReachedHidesTheSpinner() throws Exception {
        // The load cannot connect, yet open still needs the spinner hidden, and the content must
        // stay hidden.
        server.shutdown();
        assertEquals(View.GONE, open(1, "-").findViewById(R.id.root_content_scrollview).getVisibility());
    }

    @Test
    public void sampleButtonOpensTheSamplePage() {
        BookDetailActivity activity = open(3, "-");
        assertEquals("จอง", text(activity, R.id.borrow_btn));
        activity.findViewById(R.id.example_btn).performClick();

        // Robolectric records started activities without launching them, so the sample screen is
        // built from the captured Intent to check the URL and title it carries.
        WebViewActivity sample = Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("http://ebook-service.example/tm/example-ebook/5", shadowOf((WebView) sample.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("ตัวอย่างหนังสือ", text(sample, R.id.title_appbar));
        sample.findViewById(R.id.back_btn).performClick();
        assertTrue(sample.isFinishing());
    }
}
