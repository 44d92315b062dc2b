/*
 * Typed fields for activity_web_view: the shared app bar and the WebView that WebViewActivity
 * fills. The screen is shown by passing getRoot to setContentView.
 */
package kwp.vlcloud.netcom.ilovelibrary.v3.patch1.kwp.databinding;

import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ilovelibrary.v3.patch1.kwp.R;

public final class ActivityWebViewBinding {

    private final LinearLayout rootView;
    public final AppbarBackBinding appbarBack;
    public final WebView webView;

    private ActivityWebViewBinding(LinearLayout rootView) {
        this.rootView = rootView;
        appbarBack = AppbarBackBinding.bind(rootView.findViewById(R.id.appbar_back));
        // This is null if the layout has no web_view, and WebViewActivity's first call on it would
        // then throw.
        webView = rootView.findViewById(R.id.web_view);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityWebViewBinding inflate(LayoutInflater inflater) {
        return new ActivityWebViewBinding((LinearLayout) inflater.inflate(R.layout.activity_web_view, null, false));
    }
}
