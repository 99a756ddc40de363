/*
 * Drives a search screen: the user picks a category from a switch list, types a query, and the
 * screen rebuilds a tab layout and pager of result fragments for that category. Text changes, the
 * keyboard search action and clicks on the search label all go through switchTab, which clears and
 * refills the shared titles and fragments lists before it creates a new pager adapter and tab
 * mediator. The private click handlers are reached from separate listener classes through the
 * public static call* methods. The web fragment's web view is also used by back navigation and is
 * destroyed with the activity.
 */
package com.app.appdetail;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.fgrjk.adapter.SwitchListAdapter;
import com.app.fgrjk.adapter.ViewPager2Adapter;
import com.app.fgrjk.base.BaseActivity;
import com.app.fgrjk.databinding.ActivitySearchBinding;
import com.app.fgrjk.fragment.HlxAppFragment;
import com.app.fgrjk.fragment.HlxSqAppFragment;
import com.app.fgrjk.fragment.MusicOneFragment;
import com.app.fgrjk.fragment.MusicTwoFragment;
import com.app.fgrjk.fragment.SniffAudioFragment;
import com.app.fgrjk.fragment.SniffImageFragment;
import com.app.fgrjk.fragment.SniffVideoFragment;
import com.app.fgrjk.fragment.SniffWebFragment;
import com.app.fgrjk.fragment.StickerFragment;
import com.app.fgrjk.fragment.VxatAppFragment;
import com.app.fgrjk.fragment.WallFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import callback.HlxTabStrategy;
import callback.SniffTabStrategy;
import callback.StickerTabStrategy;
import callback.SwitchItemClickListener;
import callback.SwitchLayoutClickListener;
import listener.SearchTextClickListener;
import listener.SwitchButtonClickListener;

public class SearchActivity extends BaseActivity<ActivitySearchBinding> {

    /**
     * Each field holds the fragment most recently created by switchTab for its category; switching
     * to another category does not clear the others, so onBackPressed and onDestroy check
     * sniffWebFragment for null rather than relying on the current category.
     */
    public SniffWebFragment sniffWebFragment;
    public SniffImageFragment sniffImageFragment;
    public SniffVideoFragment sniffVideoFragment;
    public SniffAudioFragment sniffAudioFragment;
    public MusicOneFragment musicOneFragment;
    public MusicTwoFragment musicTwoFragment;
    public WallFragment wallFragment1;
    public WallFragment wallFragment2;
    public StickerFragment stickerFragment;
    public VxatAppFragment vxatAppFragment;
    public HlxAppFragment hlxAppFragment;
    public HlxSqAppFragment hlxSqAppFragment;

    /**
     * Rebuilt in place by every switchTab call; the adapter and tab mediator read these lists by
     * position, so titles.get(i) must label fragments.get(i).
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Exposes the view binding from BaseActivity to code outside this class.
     */
    public ActivitySearchBinding getBinding() {
        return binding;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {

        // The status bar uses the search bar colour while the navigation bar stays transparent;
        // init() applies the settings, so it comes after all the setters.
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.statusBarColor(R.color.search_bar_color);
        mImmersionBar.transparentNavigationBar();
        // A uiMode of 33 is UI_MODE_TYPE_NORMAL (0x01) combined with UI_MODE_NIGHT_YES (0x20);
        // only that exact value gets light status text and navigation icons, and any other value,
        // including night mode with a different device type, gets dark ones.
        mImmersionBar.statusBarDarkFont(getResources().getConfiguration().uiMode != 33);
        mImmersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        mImmersionBar.init();

        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            // Reads the input two characters at a time: each character's index in a lookup
            // alphabet gives the high and low nibble of one byte, and an odd trailing character is
            // ignored. The first byte is XORed with 0x4b, and each later byte with the previous
            // decoded byte and 105, so the bytes must be decoded in order. Any exception prints
            // its stack trace and yields an empty string.
            private String decodeText(String decryptString) {
                try {
                    int l = decryptString.length() / 2;
                    char[] chars = decryptString.toCharArray();
                    byte[] bytes = new byte[l];
                    int i;
                    for (i = 0; i < l; i++) {
                        int pos = i * 2;
                        bytes[i] = (byte) ("".indexOf(chars[pos]) << 4 | "".indexOf(chars[pos + 1]));
                    }
                    byte V = (byte) 105;
                    bytes[0] ^= 0x4b;
                    for (i = 1; i < l; i++) {
                        bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ V);
                    }
                    return new String(bytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box collapses the results. beginDelayedTransition must run before
                // the visibility changes so that the app bar animates them instead of jumping.
                if (TextUtils.isEmpty(s)) {
                    binding.searchText.setText(decodeText(""));
                    TransitionManager.beginDelayedTransition(binding.appBarLayout, new AutoTransition());
                    binding.tabs.setVisibility(View.GONE);
                    binding.viewpager.setVisibility(View.GONE);
                } else {
                    // Non-empty text only relabels the search text view; results are rebuilt only
                    // when a search is submitted.
                    binding.searchText.setText(decodeText(""));
                }
            }

            @Override
            public final void afterTextChanged(Editable s) {
            }
        });
        String[] liststring1;
        // The three arrays run in parallel: entry i of each array becomes one of the three values
        // in the i-th switch list item.
        liststring1 = new String[]{stringDecrypt("", 76),
                stringDecrypt("", 76),
                stringDecrypt("", 76),
                stringDecrypt("", 76),
                stringDecrypt("", 76),
                stringDecrypt("", 76)};
        String[] liststring2;
        liststring2 = new String[]{stringDecrypt("", 76),
                stringDecrypt("", 76),
                stringDecrypt("", 76),
                stringDecrypt("", 76),
                stringDecrypt("", 76),
                stringDecrypt("", 76)};
        String[] liststring3;
        liststring3 = new String[]{stringDecrypt("", 76),
                stringDecrypt("", 76),
                stringDecrypt("", 76),
                stringDecrypt("", 76),
                stringDecrypt("", 76),
                stringDecrypt("", 76)};
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        // The loop bound of 6 matches the length of each array; every map gets the same three
        // keys, and the click handler reads the button label, hint and category name back out of
        // them.
        for (int i = 0; i < 6; i++) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put(stringDecrypt("", 76), liststring1[i]);
            hashMap.put(stringDecrypt("", 76), liststring2[i]);
            hashMap.put(stringDecrypt("", 76), liststring3[i]);
            list.add(hashMap);
        }
        SwitchListAdapter switchListAdapter = new SwitchListAdapter(list);
        // The item click listener is given both the activity and the adapter, so it can forward to
        // onSwitchItemClick, which also moves the adapter's selection.
        switchListAdapter.setOnItemClickListener(new SwitchItemClickListener(this, switchListAdapter));
        binding.switchRv.setAdapter(switchListAdapter);

        binding.switchLayout.setOnClickListener(new SwitchLayoutClickListener(this, 1));
        binding.switchButton.setOnClickListener(new SwitchButtonClickListener(1, this));
        binding.searchText.setOnClickListener(new SearchTextClickListener(3, this));
        // Only IME_ACTION_SEARCH is consumed (true); returning false for other actions leaves them
        // to the default handling. The check is on the search label's text, not on the query, and
        // an empty query still makes switchTab hide the results.
        binding.searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(String.valueOf(binding.searchText.getText()))) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(stringDecrypt("", 76));
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    binding.tabs.setVisibility(View.VISIBLE);
                    switchTab(String.valueOf(binding.switchButton.getText()), String.valueOf(binding.searchEdit.getText()));
                }
                return true;
            }
            return false;
        });

        // Builds the initial state from the current button label and query; an empty query just
        // hides the tabs and pager.
        switchTab(String.valueOf(binding.switchButton.getText()), String.valueOf(binding.searchEdit.getText()));
        initData();

    }

    private void initData() {
    }

    @Override
    public void onBackPressed() {
        // The && chain runs left to right, so mAgentWeb.back() is called only when the sniff
        // category is selected, the web fragment exists and its page is showing. Going back in the
        // web view takes precedence over closing the screen.
        if (binding.switchButton.getText().equals(stringDecrypt("", 76)) && sniffWebFragment != null && binding.viewpager.getCurrentItem() == 0 && sniffWebFragment.mAgentWeb.back()) {
            sniffWebFragment.mAgentWeb.getWebCreator().getWebView().goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (sniffWebFragment != null) {
            // The web view is destroyed before super.onDestroy() so it is released while the
            // activity is still being torn down.
            sniffWebFragment.mAgentWeb.getWebCreator().getWebView().destroy();
        }
        super.onDestroy();
    }

    /**
     * Called when the user picks a category. It hides the chooser and morphs the card back into
     * the button, then copies two entries of the clicked map into the button text and the input
     * hint and rebuilds the results for the chosen category with the current query.
     */
    private void onSwitchItemClick(SwitchListAdapter adapter, View view, HashMap map, int pos) {
        // INVISIBLE rather than GONE keeps the layout's space, so the morph does not reflow
        // surrounding views.
        binding.switchLayout.setVisibility(View.INVISIBLE);
        morph.ViewMorpher.morph(
                binding.getRoot(),
                binding.switchCard,
                binding.switchButton);
        binding.switchButton.setText(String.valueOf(map.get(stringDecrypt("", 76))));
        binding.searchEdit.setHint(String.valueOf(map.get(stringDecrypt("", 76))));
        adapter.setSelection(pos);
        switchTab(String.valueOf(map.get(stringDecrypt("", 76))), String.valueOf(binding.searchEdit.getText()));
    }

    /**
     * A tap outside the list closes the chooser with the same card-to-button morph as an item pick
     * but keeps the current category.
     */
    private void onSwitchLayoutClick(View view) {
        binding.switchLayout.setVisibility(View.INVISIBLE);
        morph.ViewMorpher.morph(
                binding.getRoot(),
                binding.switchCard,
                binding.switchButton);
    }

    /**
     * Opens the category chooser: the keyboard is hidden first, then the layout is shown and the
     * button morphs into the card, the reverse of onSwitchItemClick and onSwitchLayoutClick.
     */
    private void onSwitchButtonClick(View view) {

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(stringDecrypt("", 76));
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
        binding.switchLayout.setVisibility(View.VISIBLE);
        morph.ViewMorpher.morph(
                binding.getRoot(),
                binding.switchButton,
                binding.switchCard);

    }

    /**
     * The search label is relabelled by onTextChanged. When it matches one particular label, a
     * click submits the search like the keyboard action; otherwise the click behaves like the back
     * key.
     */
    private void onSearchTextClick(View view) {
        if (binding.searchText.getText().equals(stringDecrypt("", 76))) {
            if (!TextUtils.isEmpty(String.valueOf(binding.searchText.getText()))) {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(stringDecrypt("", 76));
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                binding.tabs.setVisibility(View.VISIBLE);
                switchTab(String.valueOf(binding.switchButton.getText()), String.valueOf(binding.searchEdit.getText()));
            }
        } else {
            onBackPressed();
        }

    }

    /**
     * The three setTabTitleFromList variants do the same thing; each labels a tab from titles at
     * the pager position, so titles must be filled before a mediator is attached.
     */
    private void setTabTitleFromList(TabLayout.Tab tab, int position) {
        tab.setText(titles.get(position));
    }

    private void setTabTitleFromListB(TabLayout.Tab tab, int position) {
        tab.setText(titles.get(position));
    }

    private void setTabTitleFromListC(TabLayout.Tab tab, int position) {
        tab.setText(titles.get(position));
    }

    /**
     * Rebuilds the results for a category name and query. The lists are cleared first so that
     * stale pages never mix with new ones. Each category branch adds titles and fragments in
     * matching order, installs a new ViewPager2Adapter and attaches a new TabLayoutMediator, and
     * attach() labels the tabs straight away. A name that matches no branch leaves the lists empty
     * while tabs and pager are still made visible.
     */
    private void switchTab(String button, String search) {
        titles.clear();
        fragments.clear();
        if (TextUtils.isEmpty(search)) {
            binding.tabs.setVisibility(View.GONE);
            binding.viewpager.setVisibility(View.GONE);
        } else {
            binding.tabs.setVisibility(View.VISIBLE);
            binding.viewpager.setVisibility(View.VISIBLE);
            if (button.equals(stringDecrypt("", 76))) {
                titles.add(stringDecrypt("", 76));
                titles.add(stringDecrypt("", 76));
                titles.add(stringDecrypt("", 76));
                titles.add(stringDecrypt("", 76));

                // Only the web page fragment receives the query; the image, video and audio pages
                // are built without it.
                sniffWebFragment = new SniffWebFragment(search);
                sniffImageFragment = new SniffImageFragment();
                sniffVideoFragment = new SniffVideoFragment();
                sniffAudioFragment = new SniffAudioFragment();
                fragments.add(sniffWebFragment);
                fragments.add(sniffImageFragment);
                fragments.add(sniffVideoFragment);
                fragments.add(sniffAudioFragment);


                ViewPager2Adapter adapter = new ViewPager2Adapter(this, fragments);
                // The offscreen limit equals the page count (4 here), so every page stays alive
                // while the user switches tabs.
                binding.viewpager.setOffscreenPageLimit(fragments.size());
                binding.viewpager.setAdapter(adapter);
                // With swiping turned off, pages change only through the tabs.
                binding.viewpager.setUserInputEnabled(false);

                new TabLayoutMediator(binding.tabs, binding.viewpager, new SniffTabStrategy(this, 1)).attach();

            }
            if (button.equals(stringDecrypt("", 76))) {
                titles.add(stringDecrypt("", 76));
                titles.add(stringDecrypt("", 76));
                musicOneFragment = new MusicOneFragment(search);
                musicTwoFragment = new MusicTwoFragment(search);

                fragments.add(musicOneFragment);
                fragments.add(musicTwoFragment);

                ViewPager2Adapter adapter = new ViewPager2Adapter(this, fragments);
                binding.viewpager.setOffscreenPageLimit(fragments.size());
                binding.viewpager.setAdapter(adapter);
                binding.viewpager.setUserInputEnabled(true);

                // Labels come straight from titles; the other branches use strategy classes that
                // get the activity and can reach the same list through the call* methods.
                new TabLayoutMediator(binding.tabs, binding.viewpager, (tab, position) -> tab.setText(titles.get(position))).attach();

            }
            if (button.equals(stringDecrypt("", 76))) {
                titles.add(stringDecrypt("", 76));
                titles.add(stringDecrypt("", 76));
                titles.add(stringDecrypt("", 76));
                // Both wall pages take the query and differ only in the boolean flag, false for
                // the first and true for the second.
                wallFragment1 = new WallFragment(search, false);
                wallFragment2 = new WallFragment(search, true);
                stickerFragment = new StickerFragment(search);

                fragments.add(wallFragment1);
                fragments.add(wallFragment2);
                fragments.add(stickerFragment);

                ViewPager2Adapter adapter = new ViewPager2Adapter(this, fragments);
                binding.viewpager.setOffscreenPageLimit(fragments.size());
                binding.viewpager.setAdapter(adapter);
                binding.viewpager.setUserInputEnabled(true);

                new TabLayoutMediator(binding.tabs, binding.viewpager, new StickerTabStrategy(this)).attach();

            }
            if (button.equals(stringDecrypt("", 76))) {
                titles.add(stringDecrypt("", 76));
                titles.add(stringDecrypt("", 76));
                titles.add(stringDecrypt("", 76));
                vxatAppFragment = new VxatAppFragment(search);
                hlxAppFragment = new HlxAppFragment(search);
                hlxSqAppFragment = new HlxSqAppFragment(search);

                fragments.add(vxatAppFragment);
                fragments.add(hlxAppFragment);
                fragments.add(hlxSqAppFragment);

                ViewPager2Adapter adapter = new ViewPager2Adapter(this, fragments);
                binding.viewpager.setOffscreenPageLimit(fragments.size());
                binding.viewpager.setAdapter(adapter);
                binding.viewpager.setUserInputEnabled(true);

                new TabLayoutMediator(binding.tabs, binding.viewpager, new HlxTabStrategy(this)).attach();

            }

        }
    }

    // Entry points used by the listener classes of the callback package.
    public static void callOnSwitchItemClick(SearchActivity activity, SwitchListAdapter adapter, View view, HashMap map, int pos) {
        activity.onSwitchItemClick(adapter, view, map, pos);
    }

    /**
     * Each call* method takes the activity explicitly so an outside class can reach the matching
     * private member.
     */
    public static void callSetTabTitleFromListB(SearchActivity activity, TabLayout.Tab tab, int position) {
        activity.setTabTitleFromListB(tab, position);
    }

    public static void callOnSwitchButtonClick(SearchActivity activity, View view) {
        activity.onSwitchButtonClick(view);
    }

    public static void callSetTabTitleFromListC(SearchActivity activity, TabLayout.Tab tab, int position) {
        activity.setTabTitleFromListC(tab, position);
    }

    public static void callOnSwitchLayoutClick(SearchActivity activity, View view) {
        activity.onSwitchLayoutClick(view);
    }

    public static void callSetTabTitleFromList(SearchActivity activity, TabLayout.Tab tab, int position) {
        activity.setTabTitleFromList(tab, position);
    }

    public static void callOnSearchTextClick(SearchActivity activity, View view) {
        activity.onSearchTextClick(view);
    }

    /**
     * Uses the same nibble-pair decoding as decodeText, but the key byte is num XOR 0x10 and the
     * first byte is XORed with 0x34. For the num of 76 used throughout, the key is 0x4C ^ 0x10 =
     * 0x5C (92). Any exception prints its stack trace and yields an empty string.
     */
    public static String stringDecrypt(String string, int num) {
        try {
            int l = string.length() / 2;
            char[] chars = string.toCharArray();
            byte[] bytes = new byte[l];//NOSONAR
            int i;
            for (i = 0; i < l; i++) {
                int pos = i * 2;
                bytes[i] = (byte) ("".indexOf(chars[pos]) << 4 | "".indexOf(chars[pos + 1]));
            }
            // The key is only reduced to a byte here, so only the low 8 bits of num affect the
            // result.
            byte V = (byte) (num ^ 0x10);
            bytes[0] ^= 0x34;
            for (i = 1; i < l; i++) {
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ V);
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
