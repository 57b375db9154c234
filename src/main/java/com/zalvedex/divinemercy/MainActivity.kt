/*
 * Hosts the main screen: a toolbar, a side drawer and a bottom navigation bar driven by one
 * NavController, with startup that also initializes mobile ads and loads an interstitial. Drawer
 * items for the three main screens are forwarded to the bottom bar by setting its selected item,
 * while other drawer items launch activities or shared app actions. Back presses close the drawer
 * first, then return to the chaplet tab, and only on that tab ask to exit. From the second resume
 * on, a rating dialog is shown at most once per activity instance until the stored rated flag is
 * set.
 */
package com.zalvedex.divinemercy

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import app.ui.listeners.DialogDismissClickListener
import app.ui.listeners.DialogOkListener
import app.ui.listeners.DialogOrPagerClickListener
import app.ui.listeners.ExitAppDialogListener
import app.ui.listeners.InstanceHolder
import app.ui.listeners.NavigationItemListener
import app.ui.listeners.RatingDialogClickListener
import app.ui.listeners.RatingLabelListener
import utils.AppActions
import utils.InitListener
import app.ads.InterstitialAdManager
import app.ads.InterstitialLoadCallback

@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    companion object {
        const val NO_FLAG = 0
    }

    /**
     * Lets other code switch to the novena tab without holding the bottom bar itself.
     */
    interface NovenaSelector {
        fun select()
    }

    lateinit var bottomNavView: BottomNavigationView
    lateinit var topBarImage: ImageView
    lateinit var collapsingToolbar: CollapsingToolbarLayout
    lateinit var drawerLayout: DrawerLayout
    private var ratingShown = false
    private var firstResume = true

    /**
     * Setting selectedItemId runs the bottom bar's selection listener, so navigation happens as if
     * the tab were tapped; bottomNavView must already be set by onCreate.
     */
    val novenaSelector = object : NovenaSelector {
        override fun select() {
            bottomNavView.selectedItemId = R.id.nav_novena
        }
    }

    override fun onBackPressed() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers()
        } else {
            // Any tab other than chaplet is sent back to chaplet first, so a second back press is
            // needed before the exit dialog appears.
            if (bottomNavView.selectedItemId != R.id.nav_chaplet) {
                bottomNavView.selectedItemId = R.id.nav_chaplet
            } else {
                showExitDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        delegate.setSupportActionBar(toolbar)

        // Drawing system bar backgrounds with a translucent status bar and color 0 makes the
        // status bar transparent over the collapsing header.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.setStatusBarColor(0)

        bottomNavView = findViewById(R.id.bottom_nav_view)
        topBarImage = findViewById(R.id.imgTopbar)
        collapsingToolbar = findViewById(R.id.collapsing_toolbar)

        drawerLayout = findViewById(R.id.drawer_layout)
        val toolbar1 = findViewById<Toolbar>(R.id.toolbar)
        toolbar1.setBackgroundColor(0)

        toolbar1.apply { delegate.setSupportActionBar(this) }

        // The toggle shows the drawer icon in the toolbar; syncState aligns that icon with the
        // drawer's current open or closed state.
        val drawerToggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar1,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(drawerToggle)

        drawerToggle.syncState()

        findViewById<NavigationView>(R.id.nav_view).apply {
            setNavigationItemSelectedListener(this@MainActivity)
        }

        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)

        // These three destinations are treated as top level, so the action bar shows no Up arrow
        // on them; InstanceHolder handles Up when the controller cannot navigate up.
        val appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.nav_chaplet, R.id.nav_novena, R.id.nav_settings
            )
        ).setFallbackOnNavigateUpListener(InstanceHolder()).build()

        // Setting up ActionBar via NavigationUI
        setupActionBarWithNavController(navController, appBarConfiguration)

        // Setting up BottomNavigationMenu with NavController
        bottomNavView.setupWithNavController(navController)

        // This replaces the selection listener that setupWithNavController installed, so tab taps
        // are handled by NavigationItemListener, which is given the controller.
        bottomNavView.setOnItemSelectedListener(NavigationItemListener(this, navController))

        // For setting default screen as chaplet screen
        bottomNavView.selectedItemId = R.id.nav_chaplet

        MobileAds.initialize(this, InitListener())

        // The interstitial manager's shown count and dismissed flag are reset on each onCreate,
        // before a new ad is requested.
        InterstitialAdManager.showCount = 0
        InterstitialAdManager.adDismissed = false

        val bannerAdRequest = AdRequest.Builder().build()
        //loading interstitial ad
        Log.i("====", "initAndLoadInterstialAd")

        // The load result is delivered to InterstitialLoadCallback; nothing here waits for it or
        // shows the ad.
        InterstitialAd.load(
            this,
            "ca-app-pub-0000000000000000/0000000000",
            bannerAdRequest,
            InterstitialLoadCallback()
        )
    }


    override fun onResume() {
        super.onResume()
        try {
            // The rating prompt is skipped on the first resume and shown once afterwards until rated
            val sp = getSharedPreferences("ratingPreference", MODE_PRIVATE)
            val isRated = sp.getBoolean("isRated", false)
            // Both guards are in-memory, so they reset with a new activity instance. Example:
            // onCreate then onResume only clears firstResume; returning from another activity
            // resumes again, sets ratingShown and shows the dialog; later resumes skip it unless
            // isRated is still false in a fresh instance.
            if (!isRated && !ratingShown) {
                if (firstResume) {
                    firstResume = false
                } else {
                    ratingShown = true
                    showRateDialog()
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun showExitDialog() {
        val alertDialogBuilder = MaterialAlertDialogBuilder(this)

        alertDialogBuilder.apply {
            setTitle("Do you want to exit app?")
            setIcon(R.drawable.ic_chaplet)
        }

        alertDialogBuilder.setPositiveButton("Continue", DialogOkListener())
        // The negative button exits through ExitAppDialogListener, which is given this activity;
        // the positive button only uses DialogOkListener.
        alertDialogBuilder.setNegativeButton("Exit App", ExitAppDialogListener(this))
        alertDialogBuilder.show()
    }

    private fun showRateDialog() {
        val ratingDialogBuilder = MaterialAlertDialogBuilder(this)
        // Inflated without a parent because the dialog attaches the view through setView.
        val dialogView = layoutInflater.inflate(R.layout.window_rate_app, null, false)
        val btnQuit = dialogView.findViewById<Button>(R.id.btnQuit)
        val btnRate = dialogView.findViewById<Button>(R.id.btnRate)
        val btnClose = dialogView.findViewById<ImageView>(R.id.btnClose)
        val mRatingBar = dialogView.findViewById<AppCompatRatingBar>(R.id.mRatingBar)
        val txtRating = dialogView.findViewById<TextView>(R.id.txtRating)

        // The label listener updates txtRating as the star rating changes.
        mRatingBar.setOnRatingBarChangeListener(RatingLabelListener(txtRating))
        ratingDialogBuilder.apply {
            setView(dialogView)
            setCancelable(true)
        }

        // The dialog is created before wiring the buttons so each listener can dismiss this same
        // instance.
        val showDialog = ratingDialogBuilder.create()
        // The rate button listener receives the rating bar, the activity, the dialog and the
        // button itself.
        btnRate.setOnClickListener(RatingDialogClickListener(mRatingBar, this, showDialog, btnRate))
        btnClose.setOnClickListener(DialogDismissClickListener(showDialog))
        // The quit button goes through DialogOrPagerClickListener, created with 0 and the dialog.
        btnQuit.setOnClickListener(DialogOrPagerClickListener(0, showDialog))

        showDialog.show()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The three main drawer entries only change the bottom bar selection, reusing its
        // navigation; other entries start activities, share, send feedback or open the privacy
        // page in a browser, and unknown ids fall through.
        when (item.itemId) {
            R.id.nav_chaplet -> {
                bottomNavView.selectedItemId = R.id.nav_chaplet
            }
            R.id.nav_novena -> {
                bottomNavView.selectedItemId = R.id.nav_novena
            }
            R.id.nav_settings -> {
                bottomNavView.selectedItemId = R.id.nav_settings
            }
            R.id.nav_purchase -> {
                val intent = Intent(applicationContext, PurchaseActivity::class.java)
                startActivity(intent)
            }
            R.id.nav_reminder -> {
                val i = Intent(applicationContext, SetReminderActivity::class.java)
                startActivity(i)
            }
            R.id.nav_share -> {
                AppActions.shareApp(this)
            }
            R.id.nav_feedback -> {
                AppActions.sendFeedback(this)
            }
            R.id.nav_our_apps -> {
                val ourAppsintent = Intent(applicationContext, OurAppsActivity::class.java)
                startActivity(ourAppsintent)
            }
            R.id.nav_privacy -> {
                val browserIntent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("http://privacy.example/2017/02/privacy-policy-for-our-apps-your.html")
                )
                startActivity(browserIntent)
            }
        }
        // The drawer closes after every selection, including ids not matched above, and returning
        // true marks the item as handled.
        drawerLayout.closeDrawers()
        return true
    }
}
