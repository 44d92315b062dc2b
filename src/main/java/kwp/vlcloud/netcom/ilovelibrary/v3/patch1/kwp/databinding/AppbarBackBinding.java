/*
 * Wraps an app bar that is already inflated inside a screen's layout, looking up its back button
 * and title once. bind only casts, so the view it is given must be a non-null LinearLayout.
 */
package kwp.vlcloud.netcom.ilovelibrary.v3.patch1.kwp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ilovelibrary.v3.patch1.kwp.R;

public final class AppbarBackBinding {

    private final LinearLayout rootView;
    public final ImageView backBtn;
    public final TextView titleAppbar;

    private AppbarBackBinding(LinearLayout rootView) {
        this.rootView = rootView;
        backBtn = rootView.findViewById(R.id.back_btn);
        titleAppbar = rootView.findViewById(R.id.title_appbar);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static AppbarBackBinding bind(View rootView) {
        return new AppbarBackBinding((LinearLayout) rootView);
    }
}
