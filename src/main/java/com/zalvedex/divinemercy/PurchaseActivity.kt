/*
 * Shows an upgrade screen for one in-app product, "premium_no_ads", and runs Google Play Billing
 * for it. onCreate first sets up the views from a cached "isPurchased" flag in shared preferences,
 * then builds the billing client. When setup returns OK, it queries the product details, which
 * fills in the price and then checks owned purchases. getPurchseStatus rewrites the cached flag
 * from the purchase state and runs again on each resume. A purchase can only start once both
 * skuDetails and billingClient are set.
 */
package com.zalvedex.divinemercy

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ui.listeners.PurchaseUpdateHandler
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PurchaseActivity : AppCompatActivity() {

    /**
     * Null until onCreate builds it, and every billing call goes through ?., so a call made before
     * then does nothing.
     */
    var billingClient: BillingClient? = null
    /**
     * Set only by querySkuDetails when the returned product id matches; while it is null,
     * launchPurchaseFlow cannot build flow params and starts no purchase.
     */
    var skuDetails: SkuDetails? = null

    /**
     * These view fields are assigned in onCreate; the ?. calls on them are skipped before that.
     */
    var priceView: TextView? = null
    var saleView: TextView? = null
    var titleView: TextView? = null
    var messageView: TextView? = null
    var purchaseButton:Button? =null

    // Acknowledges every purchase reported by the billing library.
    val purchaseListener = PurchasesUpdatedListener { _, purchases ->
        if (purchases != null) {
            for (purchase in purchases) {
                // Each purchase gets its own coroutine in the activity's lifecycle scope, so an
                // acknowledgement still running is cancelled when the activity is destroyed.
                lifecycleScope.launch {
                    acknowledgePurchase(this@PurchaseActivity, purchase)
                }
            }
        }
    }


    companion object {

        const val INITIAL_STATE = 0

        /**
         * The parameter is the activity, not the client: the method reads its billingClient and
         * writes its skuDetails and price view. The query runs on the IO dispatcher and the
         * results are handled back in the caller's context. For example, a price of "$1.99" shows
         * "$1.99 Only".
         */
        @JvmStatic
        suspend fun querySkuDetails(billingClient: PurchaseActivity) {

            Log.d("===querySKUDetails", "=====queryPurChaseStatus" )
            val skuList = ArrayList<String>()
            skuList.add("premium_no_ads")

            val params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP)
                .build()

            // When the activity has no client yet, the safe call makes the whole response null.
            val skuDetailsResponse = withContext(Dispatchers.IO) {
                billingClient.billingClient?.querySkuDetails(params)
            }
            val skuDetailsList = skuDetailsResponse?.skuDetailsList
            for (skuDetail in skuDetailsList!!) {
                val sku = skuDetail.sku
                val price = skuDetail.price
                Log.d("=====","======sku:$sku==price:$price")

                // Only an exact id match is stored and shown; any other returned entry is only
                // logged.
                if (sku == "premium_no_ads") {
                    billingClient.skuDetails = skuDetail
                    billingClient.priceView?.setText(price + " Only")
                }
            }

            // This runs after the price is set, so an existing purchase replaces the price text
            // with the status text.
            billingClient.getPurchseStatus()

        }

        /**
         * Acts only on a purchase that is PURCHASED and not yet acknowledged, so pending purchases
         * are left as they are. The result is only logged, which means a failed acknowledgement
         * leaves the purchase unacknowledged.
         */
        @JvmStatic
        suspend fun acknowledgePurchase(
            billingClient: PurchaseActivity,
            purchase: Purchase
        ) {
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) { //Only allow purchased items to be acknowledged.
                return
            }

            val isAcknowledged = purchase.isAcknowledged
            if (isAcknowledged) { //Don't acknowledge an item that has already been acknowledged.
                return
            }

            // The purchase token identifies which purchase the acknowledgement applies to.
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            val result = withContext(Dispatchers.IO) {
                billingClient.billingClient?.acknowledgePurchase(acknowledgePurchaseParams)
            }
            Log.d("===", "====acknowledgePurchase >>" + result)
        }

    }

    // The coroutine that PurchaseUpdateHandler launches for each purchase to acknowledge it.
    class AcknowledgePurchaseCoroutine(
        val activity: PurchaseActivity,
        val purchase: Purchase
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * Because the class implements a suspend function type taking a CoroutineScope, an
         * instance can be passed where such a suspend block is expected.
         */
        override suspend fun invoke(scope: CoroutineScope) = acknowledgePurchase(activity, purchase)
    }

    /**
     * Looks through the owned in-app purchases for the "premium_no_ads" product. When no purchase
     * contains it, the cached flag is left unchanged, so an earlier true value stays.
     */
    suspend fun getPurchseStatus() {
        val result = billingClient?.queryPurchasesAsync(BillingClient.SkuType.INAPP)
        for (purchase in result?.purchasesList!!) {
            val status = purchase.purchaseState
            Log.d("=====>>", "====queryPurchases=purchase $purchase>>$status")

            val skuArrayList = purchase.skus

            for (sku in skuArrayList) {
                when (sku) {
                    "premium_no_ads" -> {
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            priceView?.text = "You already purchased premium membership!"
                            messageView?.text = "Thanks for upgrading the app! You won't see any ads!"
                            val sharedPref =
                                getSharedPreferences("InappBillingPreference", MODE_PRIVATE)
                            val editor = sharedPref.edit()
                            editor.putBoolean("isPurchased", true)
                            // commit writes synchronously before the loop goes on, unlike apply.
                            editor.commit()
                        } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                            priceView?.text = "Purchase pending!"
                            val sharedPref =
                                getSharedPreferences("InappBillingPreference", MODE_PRIVATE)
                            val editor = sharedPref.edit()
                            // A pending purchase clears the flag, so onCreate shows the sale
                            // screen until the purchase completes.
                            editor.putBoolean("isPurchased", false)
                            editor.commit()
                        }
                        // This runs for any state of a matching purchase, including states other
                        // than purchased or pending.
                        purchaseButton?.visibility = View.GONE
                    }
                }
            }
        }
    }


    /**
     * The views must be found before the cached-flag branch below uses them. The billing client is
     * built last, with PurchaseUpdateHandler as its purchases listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setTitle("Upgrade To Pro")

        purchaseButton = findViewById(R.id.imgPurchaseBtn)
        purchaseButton?.setOnClickListener { launchPurchaseFlow() }

        messageView = findViewById(R.id.TxtMessage)
        priceView = findViewById(R.id.txtPrice)
        saleView = findViewById(R.id.txtSale)
        titleView = findViewById(R.id.txtTitlePay)



        val sharedPref = getSharedPreferences("InappBillingPreference", MODE_PRIVATE)
        val isPurchased = sharedPref.getBoolean("isPurchased", false)
        // The cached flag can be stale until getPurchseStatus runs; a stored true hides the price
        // and button even before billing connects.
        if (isPurchased) {
            saleView?.setText("PRO")
            titleView?.setText("YOU ARE A PREMIUM MEMBER")
            priceView?.visibility = View.GONE
            purchaseButton?.visibility =View.GONE
            messageView?.setText("YOU ARE A PREMIUM MEMBER!")
            supportActionBar?.setTitle("PREMIUM")
        } else {
            saleView?.setText("SALE")
            titleView?.setText("Upgrade to remove ads!")
        }

        val cardPurchase: MaterialCardView = findViewById(R.id.cardPurchase)
        cardPurchase.setOnClickListener { launchPurchaseFlow() }

        // Pending purchases must be enabled for the library to accept the client.
        billingClient = BillingClient.newBuilder(this)
            .setListener(PurchaseUpdateHandler(this))
            .enablePendingPurchases()
            .build()
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // The product is queried only on OK; for any other code skuDetails stays null, and
                // tapping purchase does nothing.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    lifecycleScope.launch {
                        querySkuDetails(this@PurchaseActivity)
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })

    }


    /**
     * Triggered by both the button and the card. It starts nothing when the cached flag is true or
     * when the details or client are missing, and then logs a null result. The outcome of a
     * purchase arrives through the client's listener, not here.
     */
    fun launchPurchaseFlow() {

        val sharedPref = getSharedPreferences("InappBillingPreference", MODE_PRIVATE)
        val isPurchased1 = sharedPref.getBoolean("isPurchased", false)
        if (!isPurchased1) {
            val skuDetails = skuDetails
            val flowParams = skuDetails?.let { input: SkuDetails ->
                BillingFlowParams.newBuilder()
                    .setSkuDetails(input)
                    .build()
            }

            var billingResult: BillingResult? = null
            val client = billingClient
            if (flowParams != null && client != null) {
                billingResult = client.launchBillingFlow(this, flowParams)
            }
            Log.d("=======", "========buyAddOn1=====responseCode${billingResult?.responseCode}${billingResult?.debugMessage}")
        }



    }

    override fun onResume() {
        super.onResume()

        // onResume runs every time the screen returns, for example after the Play purchase dialog
        // closes, so the status and cached flag are refreshed. The block waits until the lifecycle
        // is at least STARTED.
        lifecycleScope.launchWhenStarted {
            getPurchseStatus()
        }
    }

    // Handles the action bar's up button.
    override fun onSupportNavigateUp(): Boolean {

        onBackPressed()
        // Returning true marks the up navigation as handled.
        return true
    }

}
