/*
 * Fills an info page from data kept in FirstActivity: title and subtitle text from its config map,
 * and, on lazyLoad, a list built from FirstActivity.inform. Tapping the share card sends a text
 * from config through a system chooser. Tapping a list row checks one of the row's fields. On a
 * match the row opens in BrowserActivity with two of its fields as extras. Otherwise another field
 * is parsed as a URI and passed to an intent with a set action.
 */
package com.app.fgrjk.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.appdetail.BrowserActivity;
import com.app.appdetail.FirstActivity;
import com.app.fgrjk.adapter.InformListAdapter;
import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.base.BaseFragment;
import com.app.fgrjk.databinding.FragmentThreeBinding;
import com.just.agentweb.AgentWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThreeFragment extends BaseFragment<FragmentThreeBinding> {

	private List<String> titles = new ArrayList<>();
	private List<Fragment> mFragments = new ArrayList<>();
	public AgentWeb mAgentWeb;

	@Override
	public void onInitView(Bundle savedInstanceState, FragmentThreeBinding binding, FragmentActivity fragmentActioncontext) {
		// String.valueOf turns a missing config entry into the text "null" instead of throwing.
		binding.title.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 0x5f))));
		binding.subtitle.setText(String.valueOf(FirstActivity.config.get(stringDecrypt(
											  "", 0x5f))));
		// The first card is rounded only at its two top corners, with radius 12; the second is
		// rounded at all four, with radius 24.
		util.Utils.setRoundCorners(context, binding.cardOne, 12, 12, 0, 0);
		util.Utils.setRoundCorners(context, binding.cardTwo, 24, 24, 24, 24);
		binding.iconCard.setOnClickListener(v -> share(v));
	}

	@Override
	public void lazyLoad() {
		// Any exception while building the adapter is printed and leaves the list as it was.
		try {
			TransitionManager.beginDelayedTransition(binding.getRoot(), new AutoTransition());
			BaseAdapter<HashMap<String, Object>> viewAdapter = new InformListAdapter(FirstActivity.inform);
			viewAdapter.setOnItemClickListener((view, each, viewType) -> openItem(view, each,
																				  viewType));
			binding.rv.setAdapter(viewAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void share(View v) {
		Intent share = new Intent();
		share.setAction(stringDecrypt("", 0x5f));
		share.putExtra(stringDecrypt("", 0x5f), String.valueOf(FirstActivity.config.get(stringDecrypt(
																				"", 0x5f))));
		share.setType(stringDecrypt("", 0x5f));
		// Wrapping the intent in a chooser asks the user to pick the receiving app.
		startActivity(Intent.createChooser(share, stringDecrypt("", 0x5f)));
	}

	private void openItem(View view, final HashMap each, int viewType) {

		// String.valueOf makes a missing field compare as "null" rather than throwing, so such
		// rows take the else branch.
		if (String.valueOf(each.get(stringDecrypt("", 0x5f))).equals(stringDecrypt("", 0x5f))) {
			Intent it = new Intent(view.getContext(), BrowserActivity.class);
			it.putExtra(stringDecrypt("", 0x5f), String.valueOf(each.get(stringDecrypt("",
																				   0x5f))));
			it.putExtra(stringDecrypt("", 0x5f), String.valueOf(each.get(stringDecrypt("",
																				   0x5f))));
			startActivity(it);
		} else {
			try {
				// Parsing and starting share one try, so a failure at either step is only printed
				// and the tap does nothing.
				Uri uri = Uri.parse(String.valueOf(each.get(stringDecrypt("", 0x5f))));

				Intent intent = new Intent();
				intent.setAction(stringDecrypt("", 0x5f));
				intent.setData(uri);
				// startActivity throws ActivityNotFoundException when no app accepts the intent;
				// the catch below swallows it.
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Decodes a hex string whose bytes are XOR-chained with the given key.
	public static String stringDecrypt(String string, final int offset) {
		try {
			int len = string.length() / 2;
			char[] cs = string.toCharArray();
			byte[] bs = new byte[len];

			// Example: with key 0x5f the chaining value is 0x64 ^ 0x5f = 0x3b.
			byte off = (byte) (0x64 ^ offset);

			for (int i = 0; i < len; i++) {
				int pos = i * 2;
				bs[i] = (byte) ("".indexOf(cs[pos]) << 4 | "".indexOf(cs[pos + 1]));
			}
			bs[0] = (byte) (bs[0] ^ 0x12);
			for (int i = 1; i < len; i++) {
				// Each byte is XORed with the already decoded byte before it and the chaining
				// value.
				bs[i] = (byte) (bs[i] ^ bs[i - 1] ^ off);
			}
			return new String(bs, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
