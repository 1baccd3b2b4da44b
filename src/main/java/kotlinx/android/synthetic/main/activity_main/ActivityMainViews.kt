// Stands for the views that the retired kotlin-android-extensions plugin made from activity_main.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.otaliastudios.cameraview.CameraView
import cydalin.dascnvrsan.dasprnkurfrnd.R
import cydalin.dascnvrsan.dasprnkurfrnd.views.RevealViewPager

/**
 * Each access looks the view up again with findViewById, so nothing is cached; keep a local in
 * loops. The !! throws NullPointerException when the current layout lacks the id.
 */
val Activity.container: RevealViewPager get() = findViewById<RevealViewPager>(R.id.container)!!
val Activity.tabs: TabLayout get() = findViewById<TabLayout>(R.id.tabs)!!
val Activity.camera_preview: CameraView get() = findViewById<CameraView>(R.id.camera_preview)!!
val Activity.reside_content: View get() = findViewById<View>(R.id.reside_content)!!
val Activity.appbar: View get() = findViewById<View>(R.id.appbar)!!
val Activity.reside_view_foreground: View get() = findViewById<View>(R.id.reside_view_foreground)!!
val Activity.fabSupport: FloatingActionButton get() = findViewById<FloatingActionButton>(R.id.fabSupport)!!
val Activity.fabTextStatus: FloatingActionButton get() = findViewById<FloatingActionButton>(R.id.fabTextStatus)!!
/**
 * Typed as View, so callers needing toolbar methods must cast.
 */
val Activity.toolbar: View get() = findViewById<View>(R.id.toolbar)!!
val Activity.tvAppName: TextView get() = findViewById<TextView>(R.id.tvAppName)!!
val Activity.ivSearch: ImageView get() = findViewById<ImageView>(R.id.ivSearch)!!
val Activity.ivMore: ImageView get() = findViewById<ImageView>(R.id.ivMore)!!
val Activity.rlSearchContainer: View get() = findViewById<View>(R.id.rlSearchContainer)!!
val Activity.etStarch: EditText get() = findViewById<EditText>(R.id.etStarch)!!
val Activity.ivSearchBack: ImageView get() = findViewById<ImageView>(R.id.ivSearchBack)!!
val Activity.flash: ImageView get() = findViewById<ImageView>(R.id.flash)!!
val Activity.front: ImageView get() = findViewById<ImageView>(R.id.front)!!
val Activity.snap: ImageView get() = findViewById<ImageView>(R.id.snap)!!
