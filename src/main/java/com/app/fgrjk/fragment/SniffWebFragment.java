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

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The web tab of the page sniffer: shows the page and sorts the images, videos and audio it loads into the other tabs. */
public class SniffWebFragment extends BaseFragment<FragmentSniffWebBinding> {
    public AgentWeb mAgentWeb;
    private final String search;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            executor.execute(() -> sniff(url));
        }
    };

    public SniffWebFragment(String search) {
        this.search = search;
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentSniffWebBinding binding, FragmentActivity context) {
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

    /** Asks the server for the resource's type and size (HEAD); sorts it by content type, else by file extension. */
    private void sniff(String url) {
        try {
            URLConnection connection = new URL(url).openConnection();
            ((HttpURLConnection) connection).setRequestMethod("HEAD");
            String type = connection.getContentType();
            long size = connection.getContentLengthLong();
            ((HttpURLConnection) connection).disconnect();
            if (type == null || !type.matches("(image|video|audio)/.*")) {
                type = URLConnection.guessContentTypeFromName(Uri.parse(url).getPath());
            }
            if (type == null) {
                return;
            }
            SearchActivity activity = (SearchActivity) context;
            if (type.startsWith("image/")) {
                activity.runOnUiThread(() -> activity.sniffImageFragment.add(url, size));
            } else if (type.startsWith("video/")) {
                activity.runOnUiThread(() -> activity.sniffVideoFragment.add(url, size));
            } else if (type.startsWith("audio/")) {
                activity.runOnUiThread(() -> activity.sniffAudioFragment.add(url, size));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
