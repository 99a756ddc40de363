/*
 * Splash-style screen that fetches a remote configuration, decodes it into shared static fields,
 * fills its header views and then drives a one-second timer. Control runs from initActivity
 * through makeHttpRequest to the callback, then into handleResponse. That method unwraps the
 * payload into config, slices config into the companion lists and starts the timer. The tries
 * counter is shared by the network-failure path and the parse-failure path. Each path either
 * reopens the source picker or closes the whole task. openMain must cancel the timer before
 * leaving, so that no tick posts work for a finished activity.
 */
package com.app.appdetail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.app.fgrjk.base.BaseActivity
import com.app.fgrjk.databinding.ActivityFirstBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.gyf.immersionbar.ImmersionBar
import http.HttpRequest
import listener.SearchTextClickListener
import listener.SwitchButtonClickListener
import listener.TimerRunnable
import util.ResponseCallback
import util.Utils

class FirstActivity : BaseActivity<ActivityFirstBinding>() {

	/**
	 * Set by showLoadingDialog and dismissed on every response or failure path; a null value makes
	 * those dismiss calls no-ops.
	 */
	private var loadDialog: androidx.appcompat.app.AlertDialog? = null
	/**
	 * Overwritten from config in handleResponse before the timer starts; exposed as a plain public
	 * field.
	 */
	@JvmField
	var duration = 5
	@JvmField
	var timer = java.util.Timer()
	/**
	 * Runs on the Timer's background thread, so each tick hands TimerRunnable to the UI thread
	 * instead of touching views here.
	 */
	private val timerTask: java.util.TimerTask = object : java.util.TimerTask() {
		@SuppressLint("")
		override fun run() {
			runOnUiThread(TimerRunnable(this@FirstActivity))
		}
	}
	/**
	 * Six entries are decoded when the activity is constructed, but initActivity and
	 * showSelectDialog only use index 0; titles pairs with urls by index.
	 */
	private val urls = arrayOf(
		stringDecrypt("", 44),
		stringDecrypt("", 44),
		stringDecrypt("", 44), stringDecrypt("", 44),
		stringDecrypt("", 44), stringDecrypt("", 44)
	)
	private val titles = arrayOf(
		stringDecrypt("", 44),
		stringDecrypt("", 44), stringDecrypt("", 44),
		stringDecrypt("", 44), stringDecrypt("", 44),
		stringDecrypt("", 44)
	)
	/**
	 * With a limit of 1, the first failure makes tries 1, which meets the limit, so the task
	 * closes instead of showing the picker.
	 */
	private val MAX_TRIES = 1
	private var tries = 0

	/**
	 * These fields are JVM statics and outlive the activity; a later successful response replaces
	 * each one wholesale.
	 */
	companion object {

		@JvmField
		var config = HashMap<String, Any>()
		@JvmField
		var inform = ArrayList<HashMap<String, Any>>()
		@JvmField
		var fourItem = ArrayList<HashMap<String, Any>>()
		@JvmField
		var shortvideo_api = ArrayList<HashMap<String, Any>>()
		@JvmField
		var atlas_api = ArrayList<HashMap<String, Any>>()
		@JvmField
		var lanzou = ArrayList<HashMap<String, Any>>()
		@JvmField
		var task = ArrayList<HashMap<String, Any>>()
		@JvmField
		var app_top = ArrayList<HashMap<String, Any>>()
		@JvmField
		var banner = ArrayList<HashMap<String, Any>>()
		@JvmField
		var homeTools = ArrayList<HashMap<String, Any>>()
		@JvmField
		var hotTools = ArrayList<String>()

		// 字节与密钥的异或解密
		@JvmStatic
		fun stringDecrypt(encryptedText: String, key: Int): String {
			try {
				// Two characters form one byte, so a trailing odd character is ignored; an input
				// shorter than two characters leaves no first byte, so the access below throws and
				// the catch returns "".
				val encryptedLength = encryptedText.length / 2
				val encryptedArray = encryptedText.toCharArray()
				val decryptedArray = ByteArray(encryptedLength)
				// Each character's position in the lookup text gives four bits: the first
				// character supplies the high nibble and the second the low nibble.
				for (i in 0 until encryptedLength) {
					decryptedArray[i] =
						(("".indexOf(encryptedArray[2 * i]) shl 4) or "".indexOf(
							encryptedArray[2 * i + 1]
						)).toByte() // 转换为字节
				}
				// 创建一个临时密钥变量，用于解密
				val tempKey = (key xor 0x49).toByte() // 临时密钥，异或操作
				// 解密第一个字节
				var prevByte = (decryptedArray[0].toInt() xor 0x44).toByte()
				decryptedArray[0] = prevByte
				// 逆向解密剩余字节（依赖于前一个字节）
				for (i in 1 until encryptedLength) {
					// Chained XOR: each output byte is the previous output XOR the raw byte XOR
					// tempKey, so bytes must be decoded in order. Example with key 44: tempKey is
					// 0x2C xor 0x49 = 0x65. Raw bytes 0x10, 0x20 give 0x10 xor 0x44 = 0x54 first,
					// then 0x54 xor 0x20 xor 0x65 = 0x11.
					prevByte = (prevByte.toInt() xor decryptedArray[i].toInt() xor tempKey.toInt()).toByte()
					decryptedArray[i] = prevByte
				}
				// 转换回字符串
				return String(decryptedArray, charset(""))
			} catch (e: Exception) {
				e.printStackTrace()
			}
			return ""
		}
		/**
		 * Same chained scheme as stringDecrypt, but with a fixed chain key 87 and 0x49 on the
		 * first byte; texts encoded for one function do not decode with the other.
		 */
		fun decryptString(encryptedText: String): String {
			try {
				val encryptedLength = encryptedText.length / 2
				val encryptedArray = encryptedText.toCharArray()
				val decryptedArray = ByteArray(encryptedLength)
				for (i in 0 until encryptedLength) {
					decryptedArray[i] =
						(("".indexOf(encryptedArray[2 * i]) shl 4) or "".indexOf(
							encryptedArray[2 * i + 1]
						)).toByte() // 转换为字节
				}
				// 临时密钥
				val tempKey = 87.toByte()
				// 解密第一个字节
				var prevByte = (decryptedArray[0].toInt() xor 0x49).toByte()
				decryptedArray[0] = prevByte
				// 逆向解密剩余字节（依赖于前一个字节）
				for (i in 1 until encryptedLength) {
					prevByte = (prevByte.toInt() xor decryptedArray[i].toInt() xor tempKey.toInt()).toByte()
					decryptedArray[i] = prevByte
				}
				// 转换回字符串
				return String(decryptedArray, charset(""))
			} catch (e: Exception) {
				e.printStackTrace()
			}
			return ""
		}
	}

	/**
	 * The loading dialog is shown before the request, so the user cannot interact until
	 * handleResponse or onFailure dismisses it.
	 */
	override fun initActivity(savedInstanceState: Bundle?) {
		ImmersionBar.with(this).apply {
			val materialbutton1 = binding.materialbutton1
			if (materialbutton1 != null) {
				titleBarMarginTop(materialbutton1)
			}
			statusBarColor(android.R.color.transparent)
			transparentNavigationBar()
			// Dark bar icons are used unless uiMode is exactly 33, which is UI_MODE_NIGHT_YES
			// combined with UI_MODE_TYPE_NORMAL; night mode with any other type flag still gets
			// dark icons.
			statusBarDarkFont(resources.configuration.uiMode != 33)
			navigationBarDarkIcon(resources.configuration.uiMode != 33)
		}.init()
		Utils.setRoundCorners(context, binding.cardOne, 18, 18, 0, 0)
		Utils.setRoundCorners(context, binding.cardTwo, 24, 24, 24, 24)

		showLoadingDialog(context)
		makeHttpRequest(urls.get(0))
	}

	/**
	 * Builds a fresh HttpRequest per call, so a retry from the picker starts a new request rather
	 * than reusing the old one.
	 */
	fun makeHttpRequest(url: String) {
		val httpRequest = HttpRequest()
		httpRequest.url = url
		httpRequest.build()
			.enqueue(object : ResponseCallback(1) {
				override fun onResponse(code: Int, response: Any?) {
					val responseString = response as String?
					handleResponse(responseString, this)
				}

				// Network failure shares the tries counter with the parse failures in
				// handleResponse.
				override fun onFailure() {
					tries++
					if (tries >= MAX_TRIES) {
						loadDialog?.dismiss()
						finishAffinity();
					} else {
						loadDialog?.dismiss()
						showSelectDialog(tries)
					}
				}
			})
	}
	/**
	 * Only the four caught exception types lead to a retry or a close; any other exception
	 * propagates out of the callback.
	 */
	private fun handleResponse(responseString: String?, callback: ResponseCallback) {
		loadDialog?.dismiss()
		try {
			// A response containing the marker text is treated as a JSON envelope, and the cipher
			// text sits three levels down. Any other response is treated as bare cipher text.
			if (responseString!!.contains(decryptString(""))) {
				val responseMap = Gson().fromJson(
					responseString,
					ResponseMapToken().getType()
				) as HashMap<String, Any>
				// Re-serialising the inner value and parsing it again turns Gson's generic tree
				// into a map of the token's declared type.
				val dataMap = Gson().fromJson(
					Gson().toJson(responseMap.get(decryptString(""))),
					DataMapToken().getType()
				) as HashMap<String, Any>
				val payloadMap = Gson().fromJson(
					Gson().toJson(dataMap.get(decryptString(""))),
					PayloadMapToken().getType()
				) as HashMap<String, Any>
				config = Gson().fromJson(
					PayloadCipher.decrypt(
						payloadMap.get(decryptString("")).toString(),
						decryptString(""),
						decryptString("")
					),
					DecryptedConfigMapToken().getType()
				)
			}else{
				config = Gson().fromJson(
					PayloadCipher.decrypt(
						responseString.trim(),
						decryptString(""),
						decryptString("")
					),
					PlainConfigMapToken().getType()
				)
			}

			// Every list follows the same path: take one config entry, write it back to JSON, and
			// parse it with a typed token.
			inform = Gson().fromJson(
				Gson().toJson(config.get(decryptString(""))),
				ListOfMapsTokenC().getType()
			)
			fourItem = Gson().fromJson(
				Gson().toJson(config.get(decryptString(""))),
				ListOfMapsTokenF().getType()
			)
			task = Gson().fromJson(
				Gson().toJson(config.get(decryptString(""))),
				ListOfMapsTokenD().getType()
			)
			banner = Gson().fromJson(
				Gson().toJson(config.get(decryptString(""))),
				ListOfMapsTokenG().getType()
			)
			app_top = Gson().fromJson(
				Gson().toJson(config.get(decryptString(""))),
				ListOfMapsTokenA().getType()
			)
			lanzou = Gson().fromJson(
				Gson().toJson(config.get(decryptString(""))),
				ListOfMapsTokenB().getType()
			)
			homeTools = Gson().fromJson(
				Gson().toJson(config.get(decryptString(""))),
				ListOfMapsTokenHomeTools().getType()
			)
			shortvideo_api = Gson().fromJson(
				Gson().toJson(config.get(decryptString(""))),
				MapListTypeToken().getType()
			)
			atlas_api = Gson().fromJson(
				Gson().toJson(config.get(decryptString(""))),
				MapListTypeTokenB().getType()
			)
			// Animates the layout changes caused by the view updates that follow.
			TransitionManager.beginDelayedTransition(
				binding.root,
				AutoTransition().setDuration(400)
			)
			Glide.with(context).load(config.get(decryptString("")).toString()).centerInside()
				.priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
				.into(binding.image)
			binding.image.setOnClickListener(SwitchButtonClickListener(0, this))
			// A missing key yields "null" here, because toString on a null Any? returns that text
			// rather than throwing.
			binding.name.text = config.get(decryptString("")).toString()
			binding.date.text = config.get(decryptString("")).toString()
			// A missing or non-numeric entry throws NumberFormatException (a missing key gives the
			// text "null"), which is caught below before the timer is ever scheduled.
			duration = config.get(decryptString("")).toString().toInt()
			// Timer.schedule accepts a given TimerTask only once; the first tick comes after one
			// second, and later ticks every second.
			timer.schedule(timerTask, 1000L, 1000L)
			binding.materialbutton1.setOnClickListener(SearchTextClickListener(2, this))
		} catch (e: JsonSyntaxException) {
			// A null response fails at the earlier not-null assertion and lands in the
			// NullPointerException branch, which behaves the same as this one.
			e.printStackTrace()
			// JSON解析错误处理
			tries++
			if (tries >= MAX_TRIES) {
				loadDialog?.dismiss()
				finishAffinity();
			} else {
				loadDialog?.dismiss()
				showSelectDialog(tries)
			}
		} catch (e: NumberFormatException) {
			e.printStackTrace()
			tries++
			if (tries >= MAX_TRIES) {
				loadDialog?.dismiss()
				finishAffinity();
			} else {
				loadDialog?.dismiss()
				showSelectDialog(tries)
			}
		} catch (e: NullPointerException) {
			e.printStackTrace()
			tries++
			if (tries >= MAX_TRIES) {
				loadDialog?.dismiss()
				finishAffinity();
			} else {
				loadDialog?.dismiss()
				showSelectDialog(tries)
			}
		} catch (e: java.io.UnsupportedEncodingException) {
			e.printStackTrace()
			tries++
			if (tries >= MAX_TRIES) {
				loadDialog?.dismiss()
				finishAffinity();
			} else {
				loadDialog?.dismiss()
				showSelectDialog(tries)
			}
		}
	}

	private fun showLoadingDialog(context: Context) {
		// Hides the keyboard first; at startup there may be no focused view, and the resulting
		// NullPointerException is caught and ignored.
		try {
			(context.getSystemService(stringDecrypt("", 44)) as android.view.inputmethod.InputMethodManager).hideSoftInputFromWindow(
				(context as Activity).getCurrentFocus()!!
					.windowToken, android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS
			)
		} catch (e: Exception) {
			e.printStackTrace()
		}
		loadDialog = com.google.android.material.dialog.MaterialAlertDialogBuilder(context).create()

		val inflate = android.view.View.inflate(context, R.layout.progress_bar, null)

		loadDialog!!.setView(inflate)
		// Not cancelable, so the back key cannot dismiss it while the request is pending.
		loadDialog!!.setCancelable(false)
		loadDialog!!.show()

		val window = loadDialog!!.window
		try {
			// Color.parseColor throws for a text that names no colour: the dialog keeps its own background then
			window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor(stringDecrypt("", 44))))
		} catch (e: Exception) {
			e.printStackTrace()
		}
		val attributes = (loadDialog!!.getWindow()!!
			.getAttributes() as android.view.WindowManager.LayoutParams)
		// Integer division comes before the multiply: a 1080×2340 screen gives 1080 / 5 = 216,
		// times 3 = 648 px square.
		attributes.width = (Math.min(
			context.getResources().getDisplayMetrics().widthPixels, context.getResources()
				.getDisplayMetrics().heightPixels
		) / 5) * 3
		attributes.height = (Math.min(
			context.getResources().getDisplayMetrics().widthPixels, context.getResources()
				.getDisplayMetrics().heightPixels
		) / 5) * 3
		attributes.dimAmount = 0.6f
		loadDialog!!.getWindow()!!.setAttributes(attributes)
		loadDialog!!.getWindow()!!
			.setWindowAnimations(R.style.Animation_Material3_BottomSheetDialog)
	}

	fun openMain() {
		// Cancelling first stops further TimerRunnable posts; finish then removes this screen from
		// the back stack.
		timer.cancel()
		startActivity(android.content.Intent(this, MainActivity::class.java))
		finish()
	}

	/**
	 * The tries argument preselects the item at that index in the single-choice list.
	 */
	internal fun showSelectDialog(tries: Int) {
		// Only the first source is offered, so the checked position can only be 0 or
		// INVALID_POSITION.
		val titles = arrayOf(titles[0])
		val urls = arrayOf(urls[0])
		val listDialog: androidx.appcompat.app.AlertDialog =
			com.google.android.material.dialog.MaterialAlertDialogBuilder(context)
				.setPositiveButton(stringDecrypt("", 44)) { dialog: android.content.DialogInterface, which: Int ->
					val position = (dialog as androidx.appcompat.app.AlertDialog).getListView()
						.getCheckedItemPosition()
					// If nothing is checked, Positive does nothing and closes the dialog without a
					// new request.
					if (position != android.widget.ListView.INVALID_POSITION) {
						makeHttpRequest(urls[position])
						// Resets the counter to the chosen index, so a pick of item 0 gives the
						// next request the full try limit again.
						this.tries = position
					}
				}.setNegativeButton(stringDecrypt("", 44)) { dialog: android.content.DialogInterface, which: Int ->
					finishAffinity();
				}.setSingleChoiceItems(titles, tries, null).setCancelable(false).create()

		listDialog.setTitle(stringDecrypt("", 44))
		listDialog.show()
		val window = listDialog.getWindow()
		val attributes = (window!!
			.getAttributes() as android.view.WindowManager.LayoutParams)
		// 90% of the shorter screen side, for example 1080 / 10 = 108, times 9 = 972 px; the
		// height keeps its default.
		attributes.width = (Math.min(
			context.getResources().getDisplayMetrics().widthPixels, context.getResources()
				.getDisplayMetrics().heightPixels
		) / 10) * 9
		listDialog.getWindow()!!.setAttributes(attributes)
		listDialog.getWindow()!!.setWindowAnimations(R.style.Animation_Material3_BottomSheetDialog)
	}
}
