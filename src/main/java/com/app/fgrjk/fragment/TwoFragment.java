/*
 * Builds a tabbed pager with one AppListFragment per entry of FirstActivity.lanzou, plus cards
 * that open the download and search screens. onInitView sets the header from FirstActivity.config
 * and passes the list building to a single background thread. fillLists fills mFragments and
 * titles in the same order, then posts setupPager to the UI thread. setupPager attaches the
 * adapter and a TabLayoutMediator that reads titles by position. lazyLoad does nothing, as all
 * loading starts in onInitView.
 */
package com.app.fgrjk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.appdetail.DownActivity;
import com.app.appdetail.FirstActivity;
import com.app.appdetail.SearchAppActivity;
import com.app.fgrjk.adapter.ViewPager2Adapter;
import com.app.fgrjk.base.BaseFragment;
import com.app.fgrjk.databinding.FragmentTwoBinding;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TwoFragment extends BaseFragment<FragmentTwoBinding> {
	private ViewPager2Adapter mAdapter;
	private List<Fragment> mFragments = new ArrayList<>();
	private List<String> titles = new ArrayList<>();

	@Override
	public void onInitView(Bundle savedInstanceState, FragmentTwoBinding binding, FragmentActivity fragmentActioncontext) {
		binding.title.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 0x3f))));
		binding.subtitle.setText(String.valueOf(FirstActivity.config.get(stringDecrypt(
											   "", 0x3f))));
		util.Utils.setRoundCorners(context, binding.cardOne, 12, 12, 0, 0);
		util.Utils.setRoundCorners(context, binding.cardTwo, 24, 24, 24, 24);
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(() -> fillLists(binding));
		// shutdown still lets the queued task run, then lets the thread end; the executor takes no
		// further tasks.
		executor.shutdown();
		binding.iconCard.setOnClickListener(v -> openDownloads(v));
		binding.searchCard.setOnClickListener(v2 -> openSearch(v2));
	}

	@Override
	public void lazyLoad() {
	}

	private void setupPager(final FragmentTwoBinding binding) {
		mAdapter = new ViewPager2Adapter(context, mFragments);
		binding.viewpager.setAdapter(mAdapter);
		// Keeps two pages on each side of the current one created.
		binding.viewpager.setOffscreenPageLimit(2);
		new com.google.android.material.tabs.TabLayoutMediator(binding.tabs, binding.viewpager,
															   (tab, position) -> applyTabTitle(tab, position)).attach();
	}

	private void fillLists(FragmentTwoBinding binding) {
		// The index i passed to each fragment equals its tab position.
		for (int i = 0; i < FirstActivity.lanzou.size(); i++) {
			// The entry's value is written back to JSON and parsed again, which converts the
			// untyped Object into the type AppListType declares.
			mFragments.add(new AppListFragment(String.valueOf(FirstActivity.lanzou.get(i).get(stringDecrypt("", 0x3f))), i, new Gson().fromJson(new Gson().toJson(FirstActivity.lanzou.get(i).get(stringDecrypt("", 0x3f))), new AppListType().getType())));
			titles.add(String.valueOf(FirstActivity.lanzou.get(i).get(stringDecrypt("", 0x3f))));
		}
		// The pager is set up on the UI thread and only after both lists are complete, because the
		// mediator reads titles by position for each tab.
		context.runOnUiThread(() -> setupPager(binding));
	}

	private void applyTabTitle(final TabLayout.Tab tab, int position) {
		// titles and mFragments were filled in the same order, so this position's title belongs to
		// the page shown at that position.
		tab.setText(titles.get(position));
	}

	private void openDownloads(View v) {
		startActivity(new Intent(context, DownActivity.class));
	}

	private void openSearch(View v) {
		startActivity(new Intent(context, SearchAppActivity.class));
	}

	// Decodes a hex string whose bytes are XOR-chained with the given key.
	public static String stringDecrypt(String string, final int offset) {
		try {
			int len = string.length() / 2;
			char[] cs = string.toCharArray();
			byte[] bs = new byte[len];

			// Example: with key 0x3f the chaining value is 0x0e ^ 0x3f = 0x31.
			byte off = (byte) (0x0e ^ offset);

			for (int i = 0; i < len; i++) {
				int pos = i * 2;
				bs[i] = (byte) ("".indexOf(cs[pos]) << 4 | "".indexOf(cs[pos + 1]));
			}
			bs[0] = (byte) (bs[0] ^ 0x56);
			for (int i = 1; i < len; i++) {
				// Each byte is XORed with the already decoded byte before it and the chaining
				// value; failures return the fallback below.
				bs[i] = (byte) (bs[i] ^ bs[i - 1] ^ off);
			}
			return new String(bs, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
