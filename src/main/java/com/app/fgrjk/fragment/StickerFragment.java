/*
 * Shows a two-column grid of stickers for one keyword, fetched page by page over HTTP. lazyLoad
 * starts the refresh layout's auto refresh, whose listener calls refreshData: it resets pageOffset
 * to 0, parses the reply into listmap and builds a fresh adapter and layout manager. loadMoreData
 * then raises pageOffset by 100, appends the parsed page to that same listmap and notifies the
 * adapter of the inserted range, so it depends on an earlier successful refresh. A failed or
 * unparsable page puts pageOffset back.
 */
package com.app.fgrjk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.fgrjk.adapter.StickerAdapter;
import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.base.BaseFragment;
import com.app.fgrjk.databinding.FragmentWallBinding;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class StickerFragment extends BaseFragment<FragmentWallBinding> {
	private String keyword;
	private HashMap<String, Object> map = new HashMap<>();
	/**
	 * The list handed to the adapter on each refresh; load-more appends to this same list before
	 * notifying the adapter.
	 */
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	/**
	 * Holds only the latest extra page, so its size gives the count of inserted rows.
	 */
	private ArrayList<HashMap<String, Object>> listmap1 = new ArrayList<>();
	/**
	 * Offset sent with every page request; it moves in steps of 100.
	 */
	private int pageOffset = 0;

	// the system re-creates a restored fragment through this one
	public StickerFragment() {
		this(null);
	}

	/**
	 * The keyword is appended as the last part of every request URL; the no-argument constructor
	 * leaves it null.
	 */
	public StickerFragment(String keyword) {
		this.keyword = keyword;
	}

	private void refreshData(FragmentWallBinding binding, RefreshLayout refreshLayout) {
		pageOffset = 0;
		http.HttpRequest request = new http.HttpRequest();
		// The URL is built as a prefix, the offset, a separator and the keyword, so a refresh
		// always asks for the page at offset 0.
		request.url = stringDecrypt("", 0x04) + pageOffset + stringDecrypt("", 0x04) + keyword;
		request.addParam(stringDecrypt("", 0x04), stringDecrypt("", 0x04));
		request.execute().enqueue(new util.ResponseCallback(1) {
				@Override
				@SuppressLint("SimpleDateFormat")
				public final void onSuccess(int state, Object result) {
					String manyJson = (String) result;

					// The refresh indicator is stopped before parsing, so it stops even when the
					// reply cannot be parsed.
					binding.srl.finishRefresh(true);
					try {
						listmap =
								new Gson().fromJson(manyJson,
																  new StickerListType().getType());
						TransitionManager.beginDelayedTransition(binding.rv, new AutoTransition());
						BaseAdapter viewAdapter = new StickerAdapter(listmap);
						viewAdapter.setOnItemClickListener(new listeners.ItemClickHandler(0));
						// Two vertical columns; GAP_HANDLING_NONE stops the layout from moving
						// items between spans to close gaps.
						StaggeredGridLayoutManager layoutManager =
								new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
						layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
						binding.rv.addOnScrollListener(new ScrollListener(layoutManager));
						binding.rv.setLayoutManager(layoutManager);
						binding.rv.setItemAnimator(new DefaultItemAnimator());
						binding.rv.setAdapter(viewAdapter);
					} catch (JsonSyntaxException | NullPointerException e) {
						e.printStackTrace();
					}
				}

				@Override
				public final void onFailure() {
					binding.srl.finishRefresh(false);
				}
			});
	}

	private void loadMoreData(FragmentWallBinding binding, RefreshLayout refreshLayout) {
		// The offset is raised before the request, for example from 0 to 100 for the second page.
		pageOffset = pageOffset + 100;
		http.HttpRequest request = new http.HttpRequest();
		request.url = stringDecrypt("", 0x04) + pageOffset + stringDecrypt("", 0x04) + keyword;
		request.addParam(stringDecrypt("", 0x04), stringDecrypt("", 0x04));
		request.execute().enqueue(new util.ResponseCallback(1) {
				@Override
				public final void onSuccess(int state, Object result) {
					String manyJson = (String) result;

					binding.srl.finishLoadMore(true);
					try {
						listmap1 =
								new Gson().fromJson(manyJson,
																  new StickerMoreListType().getType());
						TransitionManager.beginDelayedTransition(binding.rv, new AutoTransition());
						listmap.addAll(listmap1);
						// Example: with 50 rows already shown and 20 new ones, listmap grows to 70
						// and rows 50 to 69 are reported as inserted. With no adapter yet,
						// requireNonNull throws and the catch below rolls the offset back.
						Objects.requireNonNull(binding.rv.getAdapter()).notifyItemRangeInserted(listmap.size() - listmap1.size(), listmap1.size());
					} catch (JsonSyntaxException | NullPointerException e) {
						e.printStackTrace();
						// Rolling back lets the next load-more ask for the same page again.
						pageOffset = pageOffset - 100;
					}
				}

				@Override
				public final void onFailure() {
					binding.srl.finishLoadMore(false);
					pageOffset = pageOffset - 100;
				}
			});
	}

	@Override
	public void onInitView(Bundle savedInstanceState, FragmentWallBinding binding, FragmentActivity fragmentActioncontext) {
		// Keeps up to 9999 off-screen item views so that scrolling back does not rebind them.
		binding.rv.setItemViewCacheSize(9999);
		binding.srl.setOnRefreshListener(v2 -> refreshData(binding, v2));
		binding.srl.setOnLoadMoreListener(v3 -> loadMoreData(binding, v3));
	}

	@Override
	public void lazyLoad() {
		// The auto refresh fires the listener set in onInitView, so the first page loads through
		// refreshData.
		binding.srl.autoRefresh();
	}

	// Decodes a hex string whose bytes are XOR-chained with the given key.
	public static String stringDecrypt(String string, final int offset) {
		try {
			// Each byte comes from two characters; a trailing odd character is ignored.
			int len = string.length() / 2;
			char[] cs = string.toCharArray();
			byte[] bs = new byte[len];

			// Example: with key 0x04 the chaining value is 0x57 ^ 0x04 = 0x53.
			byte off = (byte) (0x57 ^ offset);

			for (int i = 0; i < len; i++) {
				int pos = i * 2;
				// Each character's position in the lookup string is one nibble, high then low.
				bs[i] = (byte) ("".indexOf(cs[pos]) << 4 | "".indexOf(cs[pos + 1]));
			}
			bs[0] = (byte) (bs[0] ^ 0x04);
			for (int i = 1; i < len; i++) {
				// bs[i - 1] is already decoded at this point, so each byte depends on the one
				// decoded before it.
				bs[i] = (byte) (bs[i] ^ bs[i - 1] ^ off);
			}
			return new String(bs, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
