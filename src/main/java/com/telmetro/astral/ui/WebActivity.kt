/*
 * Shows a web page in a WebView behind a login check. onCreate needs a stored user ID, session ID
 * and email, and if any is missing it shows a login toast and calls loadPage with null. With all
 * three present it shows a loading indicator, records getNavLink as an active request and posts
 * the values to the nav-link endpoint with a ScreenResponseHandler tagged 8. loadPage installs the
 * JavaScript bridge and page client on every call but loads only a non-blank URL.
 */
package com.telmetro.astral.ui

import android.graphics.Color
import android.os.Bundle
import android.webkit.WebView

import com.telmetro.astral.AppHelper
import com.telmetro.astral.ApiClient
import com.telmetro.astral.RootActivity
import com.telmetro.astral.FaqWebViewClient
import com.telmetro.astral.GeneralStore
import com.telmetro.astral.R
import com.telmetro.astral.ScreenResponseHandler
import com.telmetro.astral.ShowLoadingRunnable
import com.telmetro.astral.WebAppInterface
import com.tencent.mmkv.MMKV

import org.json.JSONObject

class WebActivity : RootActivity() {
	var webView: WebView? = null
	/**
	 * Session data and link data come from two separate stores, each opened lazily on first use.
	 */
	private val _userStorage = lazy { GeneralStore.sessionStore() }
	private val userStorage: MMKV?
		get() = _userStorage.value
	private val _navStorage = lazy { GeneralStore.linkStore() }
	val navStorage: MMKV?
		get() = _navStorage.value

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_web)
		webView = findViewById<WebView>(R.id.hot_app_webview)
		//设置webview初始背景色
		webView!!.setBackgroundColor(Color.parseColor("#1f1f35"))
		//启用JavaScript
		webView!!.getSettings().setJavaScriptEnabled(true)
		//点击返回按钮事件
		val titleBar = findViewById<CustomTitleBar>(R.id.web_go_back)
		titleBar.setOnBackClickListener {
			this.finish()
		}
		navStorage?.decodeString("NAV_LINK")
		navStorage?.decodeLong("NAV_LINK_UPDATE_TIMESTAMP")
		// verify login key-words
		val userId = userStorage?.decodeString("USER_VERIFY_USER_ID")
		// Each missing login value ends onCreate early with no request sent, yet loadPage(null)
		// still sets up the bridge and client.
		if (userId == null || userId.isBlank()) {
			val toastMsg = getString(R.string.login_to_view)
			AppHelper.showToastOnUi(toastMsg, this)
			loadPage(null)
			return
		}
		val sessionId = userStorage?.decodeString("USER_VERIFY_SESSION_ID")
		if (sessionId == null || sessionId.isBlank()) {
			val toastMsg = getString(R.string.login_to_view)
			AppHelper.showToastOnUi(toastMsg, this)
			loadPage(null)
			return
		}
		val userEmail = userStorage?.decodeString("USER_VERIFIED_EMAIL")
		if (userEmail == null || userEmail.isBlank()) {
			val toastMsg = getString(R.string.login_to_view)
			AppHelper.showToastOnUi(toastMsg, this)
			loadPage(null)
			return
		}
		// get nav link
		val param = JSONObject()
		param.put("userId", userId)
		param.put("deviceId", AppHelper.getDeviceId())
		param.put("sessionId", sessionId)
		param.put("email", userEmail)
		runOnUiThread(ShowLoadingRunnable(this, 2))
		// The request name is recorded in the list shared through AppHelper before the call is
		// made.
		AppHelper.activeRequests.add("getNavLink")
		ApiClient.postJson("/inappaction/getNavLinkV2",
			param, ScreenResponseHandler(this, 8))
	}
	fun loadPage(url: String?) {
		// Page scripts reach this interface under the name Android.
		webView?.addJavascriptInterface(WebAppInterface(this), "Android")
		webView?.webViewClient = FaqWebViewClient(this,
			"loadingWebList")
		// A null or blank URL stops after setup, with no loading indicator and no active-request
		// entry.
		if (url == null || url.isBlank()) {
			return
		}
		runOnUiThread(ShowLoadingRunnable(this, 2))
		// The same name is passed to FaqWebViewClient above, so both refer to this page load.
		AppHelper.activeRequests.add("loadingWebList")
		webView?.loadUrl(url)
	}

	companion object {
		const val DEFAULT_FLAGS = 0
	}
}
