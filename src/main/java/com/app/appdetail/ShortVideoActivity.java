/*
 * Screen that loads short-video results for one FirstActivity.shortvideo_api entry, picked by an
 * intent index. The entry supplies an API URL, a parse type, and header and parameter JSON. The
 * intent's search text is URL-encoded into the parameters before they are parsed, and getVideoUrl
 * then runs a request branch for each parse type that matches. When the response contains a
 * marker, the text after it is split and each piece goes to a background task. initActivity builds
 * the list and adapter before initData starts any request.
 */
package com.app.appdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.fgrjk.adapter.ShortVideoAdapter;
import com.app.fgrjk.base.BaseActivity;
import com.app.fgrjk.databinding.ActivityShortVideoBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import common.DialogShowListener;
import common.ParseTask;
import common.ParseUrlTask;
import http.HttpRequest;
import http.RequestParams;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;
import util.ResponseCallback;
import util.UrlEncoder;
import util.Utils;

public class ShortVideoActivity extends BaseActivity<ActivityShortVideoBinding> {

	public ShortVideoAdapter shortVideoAdapter;

	public ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();

	/**
	 * url1 is the API base, video_parse selects the branch, Headers and Params come from the
	 * entry's JSON, and videoPath is appended in the first branch only.
	 */
	private void getVideoUrl(final String url1, String video_parse, HashMap<String, String> Headers, HashMap<String, String> Params, String videoPath) {



		// Each branch is a separate if, checked in turn, not an else chain.
		if (video_parse.equals(stringDecrypt("" ,5))) {
			HttpRequest request = new HttpRequest();
			request.headers = Headers;
			request.params = Params;
			// The path is URL-encoded before being appended, so reserved characters in it cannot
			// break the URL.
			request.url = url1 + UrlEncoder.encode(videoPath);

			request.request().execute(new ShortVideoGetCallback(ShortVideoActivity.this) {
				@SuppressLint("SimpleDateFormat")
				@Override
				public void onResponse(int code, Object response) {
					final String  content = (String) response;

					final Context context = ShortVideoActivity.this.context;
					AlertDialog dialog  = new MaterialAlertDialogBuilder(context)
					.setPositiveButton(Utils.decode(""), null)
					.setNegativeButton(Utils.decode(""), null)
					.create();
					dialog.setTitle("");
					dialog.setMessage(content);
					// The dialog shows the raw response text before any parsing, so it appears
					// even if parsing later fails.
					dialog.setOnShowListener(new DialogShowListener(dialog, context, content, 2));
					dialog.show();
					WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
					dialogParams.width =  context.getResources().getDisplayMetrics().widthPixels/10*9;
					dialog.getWindow().setAttributes(dialogParams);
					dialog.getWindow().setWindowAnimations(R.style.DialogScale);

					try {

						// Without the marker, the list stays hidden and no tasks start; the dialog
						// is the only output.
						if ((content.contains(decryptText("")))) {

							binding.rv.setVisibility(View.VISIBLE);

							// Text from the start marker on is split on a separator, and each
							// piece becomes one task.
							String[] ss = Utils.cut(content, decryptText(""), "").split(decryptText(""));

							for (String s : ss) {
								// Each piece gets its own cached pool, so parsing runs off the
								// main thread and does not block the UI.
								ExecutorService es = Executors.newCachedThreadPool();

								// this here is the anonymous callback, not the activity, so the
								// task works through the callback.
								es.execute(new ParseTask(0, this, s));
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				// Decodes a hex string obfuscated with a rolling XOR
				public static String decryptText(String s){try{int len=s.length()/2;char[]cs=s.toCharArray();byte[]bs=new byte[len];for(int i=0;i<len;i++){int k=i<<1;bs[i]=(byte)((("".indexOf(cs[k]))<<4)|("".indexOf(cs[k+1])));}byte key=(byte)11;byte prev=(byte)(bs[0]^0x65);bs[0]=prev;for(int i=1;i<len;i++){prev=(byte)(prev^bs[i]^key);bs[i]=prev;}return new String(bs,"");}catch(Exception err){err.printStackTrace();}return "";}

				@Override
				public void onComplete() {}
			});
		}
		if (video_parse.equals(stringDecrypt("" ,5))) {
			RequestParams request = new RequestParams();
			request.headers = Headers;
			request.params = Params;
			// Unlike the first branch, the URL is used as is; the search text travels only in
			// Params.
			request.url = url1;

			request.request().execute(new ShortVideoActivityCallback(ShortVideoActivity.this) {
				@SuppressLint("SimpleDateFormat")
				@Override
				public void onResponse(int code, Object response) {
					final String  content = (String) response;
					try {

						if ((content.contains(decryptText("")))) {

							binding.rv.setVisibility(View.VISIBLE);

							String[] ss = Utils.cut(content, decryptText(""), "").split(decryptText(""));

							for (String s : ss) {
								ExecutorService es = Executors.newCachedThreadPool();

								// Pieces go to ParseUrlTask instead of ParseTask; there is no
								// dialog on this path.
								es.execute(new ParseUrlTask(this, s));
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				// Decodes a hex string obfuscated with a rolling XOR
				public static String decryptText(String s){try{int len=s.length()/2;char[]cs=s.toCharArray();byte[]bs=new byte[len];for(int i=0;i<len;i++){int k=i<<1;bs[i]=(byte)((("".indexOf(cs[k]))<<4)|("".indexOf(cs[k+1])));}byte key=(byte)25;byte prev=(byte)(0x19^bs[0]);bs[0]=prev;for(int i=1;i<len;i++){prev=(byte)(prev^bs[i]^key);bs[i]=prev;}return new String(bs,"");}catch(Exception err){err.printStackTrace();}return "";}

				@Override
				public void onComplete() {}
			});
		}
	}

	private void initData() {
		// A missing extra gives index 0, so the first API entry is used.
		int i = getIntent().getIntExtra(stringDecrypt("" ,5), 0);

		// All five arguments come from the same entry and the intent: URL, parse type, header JSON
		// parsed as a string map, parameter JSON with a placeholder replaced by the encoded search
		// text, and the raw search text as videoPath.
		getVideoUrl(String.valueOf(FirstActivity.shortvideo_api.get(i).get(stringDecrypt("" ,5))), String.valueOf(FirstActivity.shortvideo_api.get(i).get(stringDecrypt("" ,5))), new Gson().fromJson(String.valueOf(FirstActivity.shortvideo_api.get(i).get(stringDecrypt("" ,5))), new TypeToken<HashMap<String, String>>() {
		}.getType()) 
		, new Gson().fromJson(String.valueOf(FirstActivity.shortvideo_api.get(i).get(stringDecrypt("" ,5))).replace(stringDecrypt("" ,5), UrlEncoder.encode(getIntent().getStringExtra(stringDecrypt("" ,5)))), new TypeToken<HashMap<String, String>>() {
		}.getType())
		, getIntent().getStringExtra(stringDecrypt("" ,5)));
	}

	public static void onItemClick(View _view, HashMap _item, int _position){
		
	}

	// Decodes a hex string obfuscated with a rolling XOR
	public static String stringDecrypt(String t, int k){try{int l=t.length()/2;char[]c=t.toCharArray();byte[]b=new byte[l];for(int i=0;i<l;i++){char c1=c[i*2];char c2=c[i*2+1];byte h=(byte)((("".indexOf(c1)<<4)|"".indexOf(c2)));b[i]=h;}byte kk=((byte)(k^0x54));byte prev=(byte)(b[0]^0x5d);b[0]=prev;for(int i=1;i<l;i++){prev=(byte)(prev^b[i]^kk);b[i]=prev;}return new String(b,"");}catch(Exception e){e.printStackTrace();}return "";}


	@Override
	public void initActivity(Bundle savedInstanceState) {
		ImmersionBar immersionBar = ImmersionBar.with(this);
		immersionBar.transparentStatusBar();
		immersionBar.statusBarColor(R.color.bg_dark_blue);
		immersionBar.transparentNavigationBar();
		immersionBar.statusBarDarkFont(false);
		immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
		immersionBar.init();
		binding.back.setOnClickListener(v -> {
			onBackPressed();
		});
		Utils.setRoundCorners(context, binding.cardOne, 18, 18, 0 ,0);
		Utils.setRoundCorners(context, binding.cardTwo, 24, 24, 24 ,24);
		
		// A cache of 9999 keeps nearly every item view bound, so scrolling back does not rebind
		// rows.
		binding.rv.setItemViewCacheSize(9999);
		shortVideoAdapter = new ShortVideoAdapter(listmap);
		shortVideoAdapter.setOnItemClickListener((_view, _item, _position) -> onItemClick(_view, _item, _position));
		RecyclerView.ItemAnimator animator = new SlideInUpAnimator();
		// New rows slide up over 200 ms as they are added.
		animator.setAddDuration(200L);
		binding.rv.setItemAnimator(animator);
		binding.rv.setAdapter(shortVideoAdapter);
		// Runs after the adapter is attached, so results arriving from requests have a list to go
		// into.
		initData();
	}

	
}
