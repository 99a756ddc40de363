/*
 * Shows the search target in an AgentWeb view and probes every resource the page loads. The
 * WebViewClient field hooks onLoadResource, and sniff starts one probe request per reported URL.
 * The probe's content type, or a type guessed from the URL path, then chooses which list fragment
 * of the hosting SearchActivity gets the link.
 */
package com.app.fgrjk.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.app.appdetail.R;
import com.app.appdetail.SearchActivity;
import com.app.fgrjk.base.BaseFragment;
import com.app.fgrjk.databinding.FragmentSniffWebBinding;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;

import java.net.URLConnection;

import http.HttpRequest;
import util.ResponseCallback;

// The web tab of the page sniffer: shows the page and sorts the images, videos and audio it loads into the other tabs
public class SniffWebFragment extends BaseFragment<FragmentSniffWebBinding> {
    public AgentWeb mAgentWeb;
    private final String search;

    /**
     * Passed to AgentWeb in onInitView. Every URL the WebView reports starts its own request, so a
     * page with many resources starts as many probes.
     */
    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            sniff(url);
        }
    };

    // the system re-creates a restored fragment through this one
    public SniffWebFragment() {
        this(null);
    }

    public SniffWebFragment(String search) {
        this.search = search;
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentSniffWebBinding binding, FragmentActivity context) {
        // go(search) loads the address given to the constructor. The -1 layout params are
        // MATCH_PARENT in both directions, so the web view fills the binding's root.
        mAgentWeb = AgentWeb.with(context)
                .setAgentWebParent(binding.getRoot(), new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(getResources().getColor(R.color.color))
                .setWebViewClient(mWebViewClient)
                .createAgentWeb()
                .ready()
                .go(search);
    }

    @Override
    public void lazyLoad() {
    }

    // Probes the resource for its type and size; one that fails is not listed, the rest are sorted by type, else by file name
    private void sniff(String url) {
        HttpRequest request = new HttpRequest();
        request.url = url;
        request.request().enqueue(new ResponseCallback(ResponseCallback.PROBE) {
            @Override
            public void onResponse(int code, Object response) {
                String[] answer = (String[]) response;
                String type = answer[0];
                // The server's type is used only when it already names image, video or audio. For
                // example, a ".png" link answered as application/octet-stream gets image/png,
                // guessed from its path.
                if (!type.matches("(image|video|audio)/.*")) {
                    type = URLConnection.guessContentTypeFromName(Uri.parse(url).getPath());
                }
                // A type guessed outside the three families falls through every branch below, so
                // that link is not listed either.
                if (type == null) {
                    return;
                }
                // perform reports the length as a number no lower than 0, so an unknown length
                // arrives as 0.
                long size = Long.parseLong(answer[1]);
                // The host activity must be a SearchActivity, otherwise this cast throws a
                // ClassCastException.
                SearchActivity activity = (SearchActivity) context;
                if (type.startsWith("image/")) {
                    activity.sniffImageFragment.add(url, size);
                } else if (type.startsWith("video/")) {
                    activity.sniffVideoFragment.add(url, size);
                } else if (type.startsWith("audio/")) {
                    activity.sniffAudioFragment.add(url, size);
                }
            }
        });
    }
}
