/*
 * Fills the header from FirstActivity.config when the view is created, and builds the list only on
 * the first resume, through lazyLoad. A row click either starts BrowserActivity with two extras
 * taken from the item, or asks the system to view the item's link as a URI.
 */
package com.app.fgrjk.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.appdetail.BrowserActivity;
import com.app.appdetail.FirstActivity;
import com.app.fgrjk.adapter.InformListAdapter;
import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.base.BaseFragment;
import com.app.fgrjk.databinding.FragmentFourBinding;

import java.util.HashMap;

// The fourth tab: the config's fourItem list; an item opens in the browser screen or as a link
public class FourFragment extends BaseFragment<FragmentFourBinding> {

	@Override
	public void onInitView(Bundle savedInstanceState, FragmentFourBinding binding, FragmentActivity fragmentActivity) {
		// String.valueOf shows a missing config entry as the text "null" instead of failing.
		binding.title.setText(String.valueOf(FirstActivity.config.get(FirstActivity.stringDecrypt("", 44))));
		binding.subtitle.setText(String.valueOf(FirstActivity.config.get(FirstActivity.stringDecrypt("", 44))));
		// cardOne gets 12 on its first two corner arguments and 0 on the other two; cardTwo gets
		// 24 on all four.
		util.Utils.setRoundCorners(context, binding.cardOne, 12, 12, 0, 0);
		util.Utils.setRoundCorners(context, binding.cardTwo, 24, 24, 24, 24);
	}

	@Override
	public void lazyLoad() {
		// The transition starts before the adapter is set, so the list's first appearance is
		// animated.
		TransitionManager.beginDelayedTransition(binding.getRoot(), new AutoTransition());
		// The adapter shares FirstActivity.fourItem itself, and lazyLoad runs only once, so if
		// that list is empty at this point no rows show.
		BaseAdapter<HashMap<String, Object>> adapter = new InformListAdapter(FirstActivity.fourItem);
		adapter.setOnItemClickListener((view, item, position) -> openItem(view, item));
		binding.rv.setAdapter(adapter);
	}

	private void openItem(View view, HashMap<String, Object> item) {
		// One item field is compared with a fixed decrypted value to choose the in-app browser;
		// any other value, including a missing one, takes the external-link branch.
		if (String.valueOf(item.get(FirstActivity.stringDecrypt("", 44))).equals(FirstActivity.stringDecrypt("", 44))) {
			Intent it = new Intent(view.getContext(), BrowserActivity.class);
			it.putExtra(FirstActivity.stringDecrypt("", 44), String.valueOf(item.get(FirstActivity.stringDecrypt("", 44))));
			it.putExtra(FirstActivity.stringDecrypt("", 44), String.valueOf(item.get(FirstActivity.stringDecrypt("", 44))));
			startActivity(it);
		} else {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(item.get(FirstActivity.stringDecrypt("", 44))))));
			} catch (Exception e) {
				// If no app handles the URI, startActivity throws ActivityNotFoundException, which
				// is printed here, and the click does nothing.
				e.printStackTrace();
			}
		}
	}
}
