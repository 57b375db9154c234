/*
 * Launches one activity under Robolectric with native graphics, prints the visible text on its
 * screen and draws the whole window into a PNG. The activity's class and an optional int extra
 * come from system properties. The audio host is started before the activity is built, so audio
 * screens find their service when they connect. The main looper is drained before the view tree is
 * read, so work posted during setup has already changed the screen.
 */
package com.zalvedex.divinemercy

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import com.zalvedex.divinemercy.audioservice.AudioHost
import com.zalvedex.divinemercy.audioservice.RealMediaController
import com.zalvedex.divinemercy.audioservice.ShadowSessionService
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream

/**
 * The app's start under Robolectric (not part of the test run): launches MainActivity, or the activity named by
 * -Dactivity=<class name> (with -Dextra=key=int for an int extra), prints the texts on its screen and saves
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [ShadowSessionService::class, RealMediaController::class])
class AppStart {
    @Test
    fun start() {
        // The default is MainActivity. A name without a dot gets the app package prefixed, so
        // "HistoryActivity" becomes com.zalvedex.divinemercy.HistoryActivity, while a dotted name
        // is used as given.
        val name = System.getProperty("activity", MainActivity::class.java.name)
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(if (name.contains('.')) name else "com.zalvedex.divinemercy.$name") as Class<Activity>
        // An explicit component is set, so no intent resolution is needed to reach the chosen
        // class.
        val intent = Intent(Intent.ACTION_MAIN).setClassName("com.zalvedex.divinemercy", cls.name)
        // For example, -Dextra=day_pos=3 splits into ["day_pos", "3"] and puts the Int 3 under
        // "day_pos". The value after '=' must parse with toInt.
        System.getProperty("extra")?.split('=')?.let { intent.putExtra(it[0], it[1].toInt()) }
        AudioHost.start() // the audio screens' media browser connects to MusicService
        // setup() takes the activity through create, start, resume and visible before get()
        // returns it.
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("== ${cls.simpleName}: texts on the screen")
        printTexts(root)
        // The qualifiers give a 360x640 dp screen, which is 720x1280 px at xhdpi's 2 px per dp.
        // The decor view's laid-out size sets the bitmap size.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // The path is relative to the working directory, and the target directory must already
        // exist. The quality argument has no effect for lossless PNG.
        FileOutputStream("target/screen.png").use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== saved target/screen.png (${root.width}x${root.height})")
    }

    /**
     * Walks the tree depth first, printing parents before children. A view that is not shown is
     * skipped together with its whole subtree, and empty texts are not printed.
     */
    private fun printTexts(v: View) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotEmpty()) println(v.text)
        if (v is ViewGroup) for (i in 0 until v.childCount) printTexts(v.getChildAt(i))
    }
}
