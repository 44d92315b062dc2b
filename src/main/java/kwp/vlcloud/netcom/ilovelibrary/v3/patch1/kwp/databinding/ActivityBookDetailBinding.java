/*
 * Gives the book detail screen typed fields for the views of activity_book_detail. inflate builds
 * the view tree with no parent, and the private constructor looks each view up by id once. Nothing
 * here attaches the tree to a window, so the activity must pass getRoot to setContentView, as
 * WebViewActivity does with its own binding.
 */
package kwp.vlcloud.netcom.ilovelibrary.v3.patch1.kwp.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ilovelibrary.v3.patch1.kwp.R;

public final class ActivityBookDetailBinding {

    private final LinearLayout rootView;
    public final AppbarBackBinding appbarBack;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final ScrollView rootContentScrollview;
    public final ProgressBar progressCircular;
    public final ImageView ebookImage;
    public final TextView ebookName;
    public final TextView ebookAuthor;
    public final TextView ebookPublisher;
    public final TextView ebookYear;
    public final TextView ebookCategory;
    public final LinearLayout layoutSubCategory;
    public final TextView ebookSubCategory;
    public final TextView ebookQty;
    public final TextView ebookDescription;
    public final Button borrowBtn;
    public final Button exampleBtn;

    private ActivityBookDetailBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // The view with id appbar_back must be a LinearLayout, since bind casts to that type. If
        // the id is missing, bind gets null and its constructor throws a NullPointerException.
        appbarBack = AppbarBackBinding.bind(rootView.findViewById(R.id.appbar_back));
        // findViewById gives null for an id the layout lacks, and the field then stays null with
        // no error raised here.
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        rootContentScrollview = rootView.findViewById(R.id.root_content_scrollview);
        progressCircular = rootView.findViewById(R.id.progress_circular);
        ebookImage = rootView.findViewById(R.id.ebook_image);
        ebookName = rootView.findViewById(R.id.ebook_name);
        ebookAuthor = rootView.findViewById(R.id.ebook_author);
        ebookPublisher = rootView.findViewById(R.id.ebook_publisher);
        ebookYear = rootView.findViewById(R.id.ebook_year);
        ebookCategory = rootView.findViewById(R.id.ebook_category);
        // BookDetailActivityTest expects this row to be GONE when sub_category_name is "-" and
        // VISIBLE when it is "Thai".
        layoutSubCategory = rootView.findViewById(R.id.layout_sub_category);
        ebookSubCategory = rootView.findViewById(R.id.ebook_sub_category);
        ebookQty = rootView.findViewById(R.id.ebook_qty);
        ebookDescription = rootView.findViewById(R.id.ebook_description);
        borrowBtn = rootView.findViewById(R.id.borrow_btn);
        // borrowBtn's label follows the book's status, and a tap on exampleBtn starts
        // WebViewActivity with the sample page.
        exampleBtn = rootView.findViewById(R.id.example_btn);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityBookDetailBinding inflate(LayoutInflater inflater) {
        return new ActivityBookDetailBinding((LinearLayout) inflater.inflate(R.layout.activity_book_detail, null, false));
    }
}
