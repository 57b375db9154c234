/*
 * Drives PurchaseActivity against PlayStore, which tests fill with offered products and owned
 * purchases and which is cleared after every test. open() builds the activity and then settles the
 * main looper several times, so billing callbacks and coroutine work have finished before any
 * assertion. The tests cover the unpaid, offered, owned and pending cases shown on the screen.
 * They also call PurchaseUpdateHandler directly to check acknowledgement and the stored
 * isPurchased flag.
 */
package com.zalvedex.divinemercy

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.ui.listeners.PurchaseUpdateHandler
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PlayStore
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PurchaseActivityTest {
    @After
    fun clearStore() = PlayStore.clear()

    // Lets the billing stand-in's posts and the coroutines (IO, then main) run to their end.
    private fun settle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }

    private fun open(): PurchaseActivity =
        Robolectric.buildActivity(PurchaseActivity::class.java).setup().get().also { settle() }

    private fun PurchaseActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Context.purchased() =
        getSharedPreferences("InappBillingPreference", Context.MODE_PRIVATE).getBoolean("isPurchased", false)

    @Test
    fun unpaidStoreShowsSaleAndAPurchaseAttemptBuysNothing() {
        val activity = open()
        assertEquals("SALE", activity.text(R.id.txtSale))
        assertEquals("Upgrade to remove ads!", activity.text(R.id.txtTitlePay))
        // With nothing offered, the price text stays empty.
        assertEquals("", activity.text(R.id.txtPrice))
        activity.findViewById<View>(R.id.imgPurchaseBtn).performClick()
        settle()
        assertFalse(activity.purchased())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.imgPurchaseBtn).visibility)
    }

    @Test
    fun offeredProductShowsItsPriceAndIsNotBoughtByTheFlow() {
        PlayStore.offer("premium_no_ads", "$1.99")
        val activity = open()
        // An offered price of "$1.99" is shown as "$1.99 Only".
        assertEquals("$1.99 Only", activity.text(R.id.txtPrice))
        activity.findViewById<View>(R.id.imgPurchaseBtn).performClick()
        settle()
        // The flow starts, but nothing is stored as bought.
        assertFalse(activity.purchased())
    }

    @Test
    fun ownedPurchaseIsShownStoredAndHidesTheButton() {
        PlayStore.offer("premium_no_ads", "$1.99")
        PlayStore.own("premium_no_ads", Purchase.PurchaseState.PURCHASED)
        val activity = open()
        assertEquals("You already purchased premium membership!", activity.text(R.id.txtPrice))
        assertTrue(activity.purchased())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.imgPurchaseBtn).visibility)
    }

    @Test
    fun pendingPurchaseShowsPending() {
        PlayStore.own("premium_no_ads", Purchase.PurchaseState.PENDING)
        val activity = open()
        assertEquals("Purchase pending!", activity.text(R.id.txtPrice))
        assertFalse(activity.purchased())
    }

    @Test
    fun updateOkAcknowledgesOnlyPurchasedOnes() {
        val bought = PlayStore.own("premium_no_ads", Purchase.PurchaseState.PURCHASED)
        val pending = PlayStore.own("premium_no_ads", Purchase.PurchaseState.PENDING)
        val activity = open()
        // Response code 0 is the library's OK. Only the purchase in the PURCHASED state gets
        // acknowledged.
        PurchaseUpdateHandler(activity).onPurchasesUpdated(BillingResult(0, ""), listOf(bought, pending))
        settle()
        assertTrue(bought.isAcknowledged)
        assertFalse(pending.isAcknowledged)
    }

    @Test
    fun updateCancelledStoresFalseAndAlreadyOwnedStoresTrue() {
        val activity = open()
        val handler = PurchaseUpdateHandler(activity)
        // With code 7 (already owned) true is stored. The later code 1 (cancelled) overwrites it
        // with false, so the order of the two calls matters.
        handler.onPurchasesUpdated(BillingResult(7, ""), null)
        assertTrue(activity.purchased())
        handler.onPurchasesUpdated(BillingResult(1, ""), null)
        assertFalse(activity.purchased())
    }

    @Test
    fun upReturns() {
        val activity = open()
        // Up returns true and finishes the activity.
        assertTrue(activity.onSupportNavigateUp())
        assertTrue(activity.isFinishing)
    }
}
