/*
 * Screen that runs a search from a text field: when the keyboard's search action fires with
 * non-empty text, it offers a single-choice dialog of FirstActivity.lanzou entries. Confirming
 * reads the chosen entry's address into url and fetches that page with the device's default web
 * user agent. It then cuts a value out of the response and sends it, with the typed query, in a
 * second request handled by SearchAppCallback. Utils.show opens a loading dialog that is dismissed
 * on completion or when parsing fails.
 */
package com.app.appdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;

import androidx.appcompat.app.AlertDialog;

import com.app.fgrjk.base.BaseActivity;
import com.app.fgrjk.databinding.ActivitySearchAppBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;

import common.BackClickListener;
import http.HttpRequest;
import http.RequestParams;
import util.ResponseCallback;
import util.Utils;

public class SearchAppActivity extends BaseActivity<ActivitySearchAppBinding> {


	HashMap<String, Object> map = new HashMap<>();

	/**
	 * Set in the dialog click before the first request starts; the response handler reads it again
	 * to cut a segment for the second request's URL.
	 */
	public String url;
	public ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();



	/**
	 * Returning true consumes the search action even when the text is empty, so nothing visible
	 * happens then; any other action returns false and keeps default handling.
	 */
	private void initData() {
		binding.searchText.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				if (!TextUtils.isEmpty(String.valueOf(binding.searchText.getText()))) {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(stringDecrypt("" ,34));
					// The keyboard is hidden only while the input method is active, so it does not
					// cover the dialog shown next.
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
					}
					// Labels keep lanzou's order, so the checked index in the dialog maps straight
					// back to the same entry when the positive button is pressed.
					final String[] product = new String[FirstActivity.lanzou.size()];
					for (int i = 0; (i < FirstActivity.lanzou.size()); i++) {
						product[i] = String.valueOf(FirstActivity.lanzou.get(i).get(stringDecrypt("" ,34)));
					}
					final AlertDialog dialog1  = new MaterialAlertDialogBuilder(context)
					.setPositiveButton(stringDecrypt("" ,34), (dialog, which) -> {
						final AlertDialog ad1 =(AlertDialog)dialog;
						// This is -1 when no row is checked; setSingleChoiceItems preselects row
						// 0, so the first entry is used unless the user picks another.
						int position = ad1.getListView().getCheckedItemPosition();
						if (-1 != position) {
							url =
							String.valueOf(FirstActivity.lanzou.get((int)position).get(stringDecrypt("" ,34)));{
								Utils.show(context);
								HttpRequest request1 = new HttpRequest();
								request1.url = url;
								// The page is requested with the WebView default user agent taken
								// from the current context.
								request1.addHeader(stringDecrypt("" ,34), WebSettings.getDefaultUserAgent(context));

								request1.request().execute(new SearchAppPageCallback(SearchAppActivity.this, position) {
									@Override
									public void onResponse(final int code, final Object response) {
										final String  content = (String) response;
										try {
											// section is the slice of the page between two
											// markers; a value inside it and a segment of url then
											// build the second request.
											String section = Utils.cut(content, decryptText(""), decryptText(""));
											RequestParams params = new RequestParams();
											params.url = decryptText("") + Utils.cut(url, decryptText(""), decryptText("")) + decryptText("");
											params.put(decryptText(""), Utils.cut(section, decryptText(""), decryptText("")));
											params.put(decryptText(""), String.valueOf(binding.searchText.getText()));
											// The outer callback is passed on, so the second
											// request's handling stays tied to this search.
											params.request().execute(new SearchAppCallback(this));
										} catch (final Exception e) {
											e.printStackTrace();
											Utils.loadingDialog.dismiss();
										}
									}

									// Decodes a hex string obfuscated with a rolling XOR
									public static String decryptText(String t){try{int l=t.length()/2;char[]c=t.toCharArray();byte[]b=new byte[l];for(int i=0;i<l;i++){char c1=c[i*2];char c2=c[i*2+1];byte h=(byte)((("".indexOf(c1)<<4)|"".indexOf(c2)));b[i]=h;}byte k=(byte)22;byte prev=(byte)(b[0]^0x4c);b[0]=prev;for(int i=1;i<l;i++){prev=(byte)(prev^b[i]^k);b[i]=prev;}return new String(b,"");}catch(Exception e){e.printStackTrace();}return "";}

									@Override
									public void onComplete() {
										Utils.loadingDialog.dismiss();
									}
								});
							}
						}
					})
					.setNegativeButton(stringDecrypt("" ,34), null)
					.setSingleChoiceItems(product, 0, null)
					.create();
					dialog1.setTitle(stringDecrypt("" ,34));
					dialog1.show();
					WindowManager.LayoutParams dialogParams = dialog1.getWindow().getAttributes();
					// Dividing before multiplying drops the remainder: 1085 px wide gives 1085/10
					// = 108, then 108*9 = 972 px.
					dialogParams.width =  context.getResources().getDisplayMetrics().widthPixels/10*9;
					dialog1.getWindow().setAttributes(dialogParams);
					dialog1.getWindow().setWindowAnimations(R.style.DialogScale);
				}
				return true;
			} 
			return false;
		});
	}
	// Decodes a hex string obfuscated with a rolling XOR
	public static String stringDecrypt(String t, int k){try{int l=t.length()/2;char[]c=t.toCharArray();byte[]b=new byte[l];for(int i=0;i<l;i++){char c1=c[i*2];char c2=c[i*2+1];byte h=(byte)((("".indexOf(c1)<<4)|"".indexOf(c2)));b[i]=h;}byte kk=((byte)(k^0x67));byte prev=(byte)(b[0]^0x34);b[0]=prev;for(int i=1;i<l;i++){prev=(byte)(prev^b[i]^kk);b[i]=prev;}return new String(b,"");}catch(Exception e){e.printStackTrace();}return "";}

	/**
	 * Static entry point that takes the instance and delegates to its onBackPressed.
	 */
	public static void onBackClick( SearchAppActivity _ins, View _view){
        _ins.onBackPressed();
	}



	@Override
	public void initActivity(Bundle savedInstanceState) {
		ImmersionBar immersionBar = ImmersionBar.with(this);
		immersionBar.transparentStatusBar();
		immersionBar.statusBarColor(R.color.bg_dark_blue);
		immersionBar.transparentNavigationBar();
		immersionBar.statusBarDarkFont(false);
		// 33 is night mode with the normal UI type; any other uiMode value asks for dark
		// navigation icons.
		immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
		immersionBar.init();
		binding.back.setOnClickListener(new BackClickListener(0, this));
		Utils.setRoundCorners(context, binding.cardOne, 18, 18, 0 ,0);
		Utils.setRoundCorners(context, binding.cardTwo, 24, 24, 24 ,24);

		// Runs last, once the views are styled; it only attaches the search listener.
		initData();
	}

	
}
