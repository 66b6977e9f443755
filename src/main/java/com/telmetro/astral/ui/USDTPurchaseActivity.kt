/*
 * Runs a USDT payment screen for buying a plan. On creation it either starts a new crypto
 * transaction from the plan passed in the intent or, if an earlier transaction ID is stored, asks
 * the server for that transaction. Each server call shows the loading spinner first and then goes
 * through ApiClient with a UsdtPurchaseHandler on the main looper, tagged 0 for create, 1 for
 * lookup and 2 for verify. The user finishes by entering a payment code, which is posted together
 * with pendingTransactionId.
 */
package com.telmetro.astral.ui

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.Gson
import com.telmetro.astral.AppHelper
import com.telmetro.astral.ApiClient
import com.telmetro.astral.RootActivity
import com.telmetro.astral.R
import com.telmetro.astral.UsdtPurchaseHandler
import com.telmetro.astral.beans.PlanCardBean
import com.tencent.mmkv.MMKV

import org.json.JSONObject

class USDTPurchaseActivity : RootActivity() {
	/**
	 * The user store is fetched lazily on first access and then reused, and storage may be null,
	 * so every read below is null-safe.
	 */
	private val _storage = lazy { AppHelper.getUserStore() }
	val storage: MMKV?
		get() = _storage.value
	
	/**
	 * This class only reads the addresses, in the copy buttons and in showPaymentDetails, and
	 * while an address is null, copying puts an empty string on the clipboard.
	 */
	var bep20Address: String? = null
	var trc20Address: String? = null
	/**
	 * A non-blank value read from PENDING_TRANSACTION_ID makes onCreate look up that transaction
	 * instead of creating a new one.
	 */
	var pendingTransactionId: String? = null
	/**
	 * Deserialized from the selectedPlan intent extra only on the create path, so it stays null
	 * when a stored transaction is resumed.
	 */
	var selectedPlan: PlanCardBean? = null
	var dialog: Dialog? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_usdt_purchase)

		// 设置取消按钮点击事件
		findViewById<TextView>(R.id.verify_cancel).setOnClickListener {
			finish()
		}

		// 设置复制按钮点击事件
		findViewById<TextView>(R.id.copy_bep20_payment_address).setOnClickListener {
			copyAddress(bep20Address ?: "")
		}
		findViewById<TextView>(R.id.copy_trc20_payment_address).setOnClickListener {
			copyAddress(trc20Address ?: "")
		}

		findViewById<TextView>(R.id.verify_payment).setOnClickListener {
			val paymentCode = findViewById<EditText>(R.id.payment_code).text.toString()
			// Empty or whitespace-only input is rejected here with a toast, and no request is
			// sent.
			if (paymentCode.isBlank()) {
				showToast(getString(R.string.payment_code_error))
			} else {
				// 向服务器核验转账
				findViewById<ConstraintLayout>(R.id.loading_spinner_wallet).visibility = View.VISIBLE
				val param = JSONObject().apply {
					// The listener runs after onCreate, so this is the ID read from storage, and
					// org.json leaves the key out when the value is null.
					put("transactionId", pendingTransactionId)
					put("paymentCode", paymentCode)
				}
				ApiClient.startRequest("POST", "/crypto/verifyTransaction", param.toString(), UsdtPurchaseHandler(this, Looper.getMainLooper(), 2))
			}
		}
		
		// 从MMKV读取pendingTransactionId
		pendingTransactionId = storage?.decodeString("PENDING_TRANSACTION_ID")
		// Null and blank both count as having no pending transaction.
		if (pendingTransactionId.isNullOrBlank()) {
			// 接收并处理传递的数据
			val plan = intent.getStringExtra("selectedPlan")
			selectedPlan = Gson().fromJson(plan, PlanCardBean::class.java)
			val mainLooper = Looper.getMainLooper()
			// 支付请求的回调处理
			val paymentHandler = UsdtPurchaseHandler(this, mainLooper, 0)
			val userId = storage?.decodeString("USER_VERIFY_USER_ID")
			val userEmail = storage?.decodeString("USER_VERIFIED_EMAIL")
			findViewById<ConstraintLayout>(R.id.loading_spinner_wallet).visibility = View.VISIBLE
			val param = JSONObject().apply {
				put("planType", selectedPlan?.planType)
				put("amount", selectedPlan?.priceInUsdt)
				// A new transaction is always requested as USDT on BEP20, whichever address the
				// user later copies.
				put("chainId", "BEP20")
				put("coinType", "USDT")
				put("amountInCny", selectedPlan?.priceInCny)
				put("userId", userId)
				put("email", userEmail)
				put("deviceId", AppHelper.getDeviceId())
				// Without a promotion, the duration in days follows the plan type, so ST_QUARTER
				// gives 90 and any unlisted type, ST_YEAR included, gives 365, while with a
				// promotion its promotionDuration is sent instead.
				if (selectedPlan!!.promotion == null) {
					val planDuration = when (selectedPlan!!.planType) {
						"ST_MONTH" -> 30
						"ST_QUARTER" -> 90
						"ST_HALFYEAR" -> 180
						else -> 365
					}
					put("planDuration", planDuration)
				} else {
					put("planDuration", selectedPlan!!.promotion.promotionDuration)
				}
			}
			ApiClient.startRequest("POST", "/crypto/createTransaction", param.toString(), paymentHandler)
		} else {
			// 本地还存储了上一次的转账ID
			val mainLooper = Looper.getMainLooper()
			// Mode 1 tags this response as the lookup of the stored transaction rather than a
			// creation.
			val paymentHandler = UsdtPurchaseHandler(this, mainLooper, 1)
			findViewById<ConstraintLayout>(R.id.loading_spinner_wallet).visibility = View.VISIBLE
			val param = JSONObject().apply {
				put("transactionId", pendingTransactionId)
			}
			ApiClient.startRequest("POST", "/crypto/getTransactionById", param.toString(), paymentHandler)
		}
	}
	companion object {
		const val DEFAULT_FLAGS = 0

		@JvmStatic
		fun showPaymentDetails(activity: USDTPurchaseActivity) {
			activity.findViewById<TextView>(R.id.payment_intro_step_2).text =
				activity.getString(R.string.crypto_transfer_instruction, activity.selectedPlan?.priceInUsdt)
			activity.findViewById<TextView>(R.id.bep20_payment_address).text = activity.bep20Address
			activity.findViewById<TextView>(R.id.trc20_payment_address).text = activity.trc20Address
		}

		@JvmStatic
		fun getPlanTypeLabel(activity: USDTPurchaseActivity, planType: String): String {
			return when (planType) {
				"ST_MONTH" -> activity.getString(R.string.standard_monthly)
				"ST_QUARTER" -> activity.getString(R.string.standard_quarterly)
				"ST_HALFYEAR" -> activity.getString(R.string.standard_half_yearly)
				"ST_YEAR" -> activity.getString(R.string.standard_yearly)
				else -> ""
			}
		}
	}

	fun copyAddress(address: String) {
		val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
		// The clip label is fixed, and only the address is the copied text.
		val clip = ClipData.newPlainText("receiver_address", address)
		clipboard.setPrimaryClip(clip)
		showToast(getString(R.string.copy_success))
	}

	fun showToast(message: String) {
		val inflater = layoutInflater
		// The custom layout is inflated against the activity's toast container, and the message
		// view is looked up in the returned view.
		val layout = inflater.inflate(R.layout.custom_toast, findViewById<ViewGroup>(R.id.custom_toast_container))

		val text = layout.findViewById<TextView>(R.id.text)
		text.text = message

		// The toast uses the application context and the custom view, so the styled layout is
		// shown instead of the default toast.
		with (Toast(applicationContext)) {
			duration = Toast.LENGTH_SHORT
			view = layout
			show()
		}
	}
}
