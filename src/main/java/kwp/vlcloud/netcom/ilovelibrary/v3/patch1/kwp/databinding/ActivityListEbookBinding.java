/*
 * Typed fields for activity_list_ebook, the book list screen: the shared app bar, a
 * pull-to-refresh wrapper, the RecyclerView of book rows and the loading spinner. Each view is
 * looked up once after inflate.
 */
package kwp.vlcloud.netcom.ilovelibrary.v3.patch1.kwp.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ilovelibrary.v3.patch1.kwp.R;

public final class ActivityListEbookBinding {

    private final LinearLayout rootView;
    public final AppbarBackBinding appbarBack;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView recyclerView;
    /**
     * ListEbookActivityTest treats progressCircular turning GONE as the end of a load, and expects
     * recyclerView to be GONE after a refused reply.
     */
    public final ProgressBar progressCircular;

    private ActivityListEbookBinding(LinearLayout rootView) {
        this.rootView = rootView;
        appbarBack = AppbarBackBinding.bind(rootView.findViewById(R.id.appbar_back));
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        progressCircular = rootView.findViewById(R.id.progress_circular);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityListEbookBinding inflate(LayoutInflater inflater) {
        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        return new ActivityListEbookBinding((LinearLayout) inflater.inflate(R.layout.activity_list_ebook, null, false));
    }
}
