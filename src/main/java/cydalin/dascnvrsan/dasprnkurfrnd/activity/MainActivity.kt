/*
 * Hosts a four-page pager where page 0 shows a live camera preview and pages 1 to 3 hold the
 * chats, status and calls lists, with a tab strip, search bar, overflow menus and one floating
 * button whose action depends on the selected tab. onCreate applies the stored theme, then wires
 * the pager and tabs to follow each other and attaches every click, text and camera listener. A
 * captured photo goes through SaveImageAsync, which writes a rotated JPEG and opens
 * PhotoEditorActivity with request code 200. State shared across methods lives in
 * sharePreferenceUtils (theme, custom titles, first-run flags), and getUnReadCount fills the chats
 * badge off the main thread.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.exifinterface.media.ExifInterface.ORIENTATION_NORMAL
import androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_180
import androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_270
import androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_90
import androidx.exifinterface.media.ExifInterface.ORIENTATION_UNDEFINED
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.google.android.material.tabs.TabLayout
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash

import cydalin.dascnvrsan.dasprnkurfrnd.R
import cydalin.dascnvrsan.dasprnkurfrnd.fragment.CallsFragment
import cydalin.dascnvrsan.dasprnkurfrnd.fragment.ContactsFragment
import cydalin.dascnvrsan.dasprnkurfrnd.fragment.StatusFragment
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient
import cydalin.dascnvrsan.dasprnkurfrnd.utils.RateAppDialog
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils
import cydalin.dascnvrsan.dasprnkurfrnd.utils.StorageUtills
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util
import cydalin.dascnvrsan.dasprnkurfrnd.views.CustomTab
import cydalin.dascnvrsan.dasprnkurfrnd.views.RevealViewPager
import cydalin.dascnvrsan.dasprnkurfrnd.views.taptargetview.TapTarget
import cydalin.dascnvrsan.dasprnkurfrnd.views.taptargetview.TapTargetSequence

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.activity_main.*

import pub.devrel.easypermissions.EasyPermissions

/**
 * Tab and page positions line up throughout: 0 is the camera page, 1 chats, 2 status, 3 calls, and
 * every selectedTabPosition check relies on that mapping.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Custom views for tabs 1, 2 and 3, created in setupTab; being lateinit, any use before
     * setupTab runs throws, which is why onCreate calls setupTab before adding the tab-selected
     * listener.
     */
    lateinit var customTab1: CustomTab
    lateinit var customTab2: CustomTab
    lateinit var customTab3: CustomTab

    /**
     * Page whose fragment is ResideRevealFragment; RevealAdapter.getItem and setResidingView both
     * use this index.
     */
    private var RESIDE_TAB_INDEX = 0
    /**
     * Page shown at launch, so the activity opens on chats rather than on the camera page.
     */
    private val START_INDEX = 1

    private lateinit var mRevealAdapter: RevealAdapter
    /**
     * Passed to getUnReadCount as its initial count; the task keeps its own copy, which it resets
     * to 0 in onPreExecute.
     */
    var unReadCount = 0
        private set

    /**
     * Nullable but assigned as the first step of onCreate; every later !! depends on onCreate
     * having run.
     */
    var sharePreferenceUtils: SharePreferenceUtils? = null
    /**
     * Progress bar that SaveImageAsync shows while a photo is written and hides once the editor is
     * launched.
     */
    lateinit var pbView1: ProgressBar

    var permission = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_CONTACTS
    )
    /**
     * Storage and camera must both be granted before CameraActivity opens; they are requested with
     * code 9, and onRequestPermissionsResult reads the grant results in this same order.
     */
    var permission1 = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharePreferenceUtils = SharePreferenceUtils(this, resources.getString(R.string.preference_name))

        // The theme has to be set before setContentView so the inflated views take its colours; 0
        // or a missing value means the light AppTheme, any other number the DarkTheme.
        if (sharePreferenceUtils!!.getInt(resources.getString(R.string.theme), 0) == 0) {
            setTheme(R.style.AppTheme)
        } else {
            setTheme(R.style.DarkTheme)
        }
        window.decorView.systemUiVisibility = RevealViewPager.NOT_FULLSCREEN
        setContentView(R.layout.activity_main)
        mRevealAdapter = RevealAdapter(supportFragmentManager)

        // Each tap moves the preview's flash one step through AUTO, ON, OFF (see flashToggle).
        flash.setOnClickListener(
            fun(_: View) {
                flashToggle()
            }
        )
        front.setOnClickListener(
            fun(_: View) {
                toggleCamera()
            }
        )
        pbView1 = findViewById(R.id.pbView)

        container.also {
            it.adapter = mRevealAdapter
            // With four pages, a limit of 4 keeps every page's fragment created once visited
            // instead of being destroyed when it scrolls away.
            it.offscreenPageLimit = 4
        }
        tabs.also {
            // Page swipes update the selected tab; the ViewPagerOnTabSelectedListener added
            // further down handles the opposite direction, so the two stay in step.
            container.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(it))
        }
        container.also {
            it.currentItem = START_INDEX
        }
        camera_preview.also {
            // Binding the CameraView to this activity's lifecycle lets the library open and close
            // the camera as the activity resumes and pauses.
            it.setLifecycleOwner(this)
        }

        container.also {
            it.setOnResideTabVisibilityChangeListener(object :
                RevealViewPager.OnResideTabVisibilityChangeListener {
                override fun onChanged(isVisible: Boolean) {
                }

            })
            // The pager gets the view for page RESIDE_TAB_INDEX and the views it changes as pages
            // move; initTransformer receives the bundle that onSaveInstanceState filled through
            // container.saveState.
            it.setResidingView(reside_content, RESIDE_TAB_INDEX)
            it.bindTransformedViews(appbar, reside_view_foreground, fabSupport)
            it.initTransformer(savedInstanceState, false)
        }

        // setupTab must come before the listener below, because onTabSelected touches
        // customTab1..3, which only exist once setupTab has created them.
        setupTab()
        tabs.apply {
            addOnTabSelectedListener(
                TabLayout.ViewPagerOnTabSelectedListener(
                    container
                )
            )

            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                // Every tab switch closes the search bar and hides the keyboard. Positions 1 to 3
                // also swap the floating button icon and recolour the three custom tabs so only
                // the chosen one looks selected. The text-status button shows only on the status
                // tab. Position 0 only hides that button and leaves the tab colours as they were.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    toolbar.visibility = View.VISIBLE
                    rlSearchContainer.visibility = View.GONE
                    etStarch.hideKeyboard()
                    if (tabs.selectedTabPosition == 0) {
                        fabTextStatus.visibility = View.GONE
                    } else if (tabs.selectedTabPosition == 1) {
                        fabTextStatus.visibility = View.GONE
                        fabSupport.setImageResource(R.drawable.ic_action_compose)
                        setSelectTab(customTab1)
                        setDeSelectTab(customTab2)
                        setDeSelectTab(customTab3)
                    } else if (tabs.selectedTabPosition == 2) {
                        fabTextStatus.visibility = View.VISIBLE
                        fabSupport.setImageResource(R.drawable.ic_camera_white)
                        setDeSelectTab(customTab1)
                        setSelectTab(customTab2)
                        setDeSelectTab(customTab3)
                    } else if (tabs.selectedTabPosition == 3) {
                        // The calls tutorial appears on each visit to tab 3 until firstTimeCall
                        // becomes 1, which only happens when the sequence finishes.
                        if (sharePreferenceUtils!!.getInt(
                                resources.getString(
                                    R.string.firstTimeCall
                                ), 0
                            ) == 0
                        ) {
                            openTargetView()
                        }
                        fabTextStatus.visibility = View.GONE
                        fabSupport.setImageResource(R.drawable.ic_call_white)
                        setDeSelectTab(customTab1)
                        setDeSelectTab(customTab2)
                        setSelectTab(customTab3)
                    }
                }

            })
        }

        // The floating button's action follows the selected tab; on the camera page it does
        // nothing.
        fabSupport.setOnClickListener(
            fun(_: View) {
                if (tabs.selectedTabPosition == 0) {
                } else if (tabs.selectedTabPosition == 1) {
                    val intent = Intent(this, SelectUserGroupActivity::class.java)
                    startActivity(intent)
                } else if (tabs.selectedTabPosition == 2) {
                    // For example, if storage is granted but camera is not, hasPermissions fails
                    // and both permissions are requested again under code 9. The activity then
                    // opens from onRequestPermissionsResult.
                    if (EasyPermissions.hasPermissions(
                            this,
                            *permission1
                        )
                    ) {
                        startActivity(
                            Intent(this, CameraActivity::class.java)
                                .putExtra(resources.getString(R.string.camera_from_chat), false)
                                .putExtra(resources.getString(R.string.add_status_user_id), Int.MAX_VALUE)
                        )
                    } else {
                        EasyPermissions.requestPermissions(
                            this, "", 9,
                            *permission1
                        )
                    }
                } else if (tabs.selectedTabPosition == 3) {
                    val intent = Intent(this, ContactListActivity::class.java)
                    startActivity(intent)
                }
            }
        )

        snap.setOnClickListener(
            fun(_: View) {
                camera_preview.takePicture()
            }
        )

        /*
            camera save listener.....
         */
        camera_preview.addCameraListener(object : CameraListener() {
            override fun onPictureTaken(result: PictureResult) {
                super.onPictureTaken(result)
                // Decoding, rotating and writing the photo happen in SaveImageAsync's background
                // step rather than in this callback.
                SaveImageAsync(result, this@MainActivity).execute()
            }
        })

        /*
           edittext for search .......
         */
        etStarch.addTextChangedListener(object : TextWatcher {
            // Text is sent to the filter of whichever list tab is showing; on the camera page
            // typing filters nothing. Clearing the field with setText("") also passes through
            // here, so the current list is filtered with an empty string.
            override fun afterTextChanged(s: Editable?) {
                if (tabs.selectedTabPosition == 1) {
                    ContactsFragment.getInstance().filter(s.toString())
                } else if (tabs.selectedTabPosition == 2) {
                    StatusFragment.getInstance().filter(s.toString())
                } else if (tabs.selectedTabPosition == 3) {
                    CallsFragment.getInstance().filter(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        /*
          image view for search back.....
         */
        ivSearchBack.setOnClickListener(
            fun(_: View) {
                // Emptying the field first triggers afterTextChanged, which resets the current
                // list's filter before the search bar is hidden.
                etStarch.setText("")
                toolbar.visibility = View.VISIBLE
                rlSearchContainer.visibility = View.GONE
                etStarch.hideKeyboard()
            }
        )

        /*
          image view for more option.......
         */
        ivMore.setOnClickListener(
            fun(_: View) {

                // Each list tab inflates its own menu. In all three, the share item calls takeSS
                // straight away when storage is granted, and otherwise asks for it under code 4 so
                // takeSS can run once the result arrives.
                if (tabs.selectedTabPosition == 1) {
                    val popup = PopupMenu(this, ivMore)
                    popup.menuInflater.inflate(R.menu.chats_menu, popup.menu)

                    popup.setOnMenuItemClickListener { item ->
                        when (item.itemId) {
                            R.id.setting -> {
                                startActivity(
                                    Intent(this, SettingsActivity::class.java)
                                )
                            }
                            R.id.shareScreen -> {
                                if (EasyPermissions.hasPermissions(
                                        this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    )
                                ) {
                                    takeSS()
                                } else {
                                    EasyPermissions.requestPermissions(
                                        this, "", 4,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    )
                                }
                            }
                            R.id.whatsCheatEditor -> {
                                startActivity(
                                    Intent(this, WhatsCheatEditorMainActivity::class.java)
                                )
                            }
                            R.id.videoList -> {
                                startActivity(
                                    Intent(this, CreationActivity::class.java)
                                )

                            }
                            else -> {

                            }
                        }
                        true
                    }
                    popup.show()
                } else if (tabs.selectedTabPosition == 2) {
                    val popup = PopupMenu(this, ivMore)
                    popup.menuInflater.inflate(R.menu.status_menu, popup.menu)
                    // The status menu uses its own item ids, except videoList, which it shares
                    // with the other two menus.
                    popup.setOnMenuItemClickListener { item ->
                        when (item.itemId) {
                            R.id.createStatus -> {
                                startActivity(
                                    Intent(this, StatusEditorActivity::class.java)
                                )
                            }
                            R.id.setting_status -> {
                                startActivity(
                                    Intent(this, SettingsActivity::class.java)
                                )
                            }
                            R.id.shareScreen_status -> {
                                if (EasyPermissions.hasPermissions(
                                        this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    )
                                ) {
                                    takeSS()
                                } else {
                                    EasyPermissions.requestPermissions(
                                        this, "", 4,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    )
                                }
                            }
                            R.id.whatsCheatEditor_status -> {
                                startActivity(
                                    Intent(this, StatusScreenEditorActivity::class.java)
                                )
                            }
                            R.id.videoList -> {
                                startActivity(
                                    Intent(this, CreationActivity::class.java)
                                )

                            }
                            else -> {

                            }
                        }
                        true
                    }
                    popup.show()
                } else if (tabs.selectedTabPosition == 3) {
                    val popup = PopupMenu(this, ivMore)
                    popup.menuInflater.inflate(R.menu.calls_menu, popup.menu)
                    // The calls menu reuses the chats menu's item ids, so both handlers act the
                    // same for setting, shareScreen, whatsCheatEditor and videoList.
                    popup.setOnMenuItemClickListener { item ->
                        when (item.itemId) {
                            R.id.setting -> {
                                startActivity(
                                    Intent(this, SettingsActivity::class.java)
                                )
                            }
                            R.id.shareScreen -> {
                                if (EasyPermissions.hasPermissions(
                                        this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    )
                                ) {
                                    takeSS()
                                } else {
                                    EasyPermissions.requestPermissions(
                                        this, "", 4,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    )
                                }
                            }
                            R.id.whatsCheatEditor -> {
                                startActivity(
                                    Intent(this, WhatsCheatEditorMainActivity::class.java)
                                )
                            }
                            R.id.videoList -> {
                                startActivity(
                                    Intent(this, CreationActivity::class.java)
                                )

                            }
                            else -> {

                            }
                        }
                        true
                    }
                    popup.show()
                }
            }
        )

        /*
          open search relative layout.......
         */
        ivSearch.setOnClickListener(
            fun(_: View) {
                // Opening search only swaps the toolbar for the search bar; it does not request
                // focus or show the keyboard.
                toolbar.visibility = View.GONE
                rlSearchContainer.visibility = View.VISIBLE
            }
        )

        /*
          text status fab...........
         */

        fabTextStatus.setOnClickListener(
            fun(_: View) {
                startActivity(
                    Intent(this, StatusTextActivity::class.java)
                        .putExtra(resources.getString(R.string.add_status_user_id), Int.MAX_VALUE)
                )
            }
        )

        getUnReadCount(customTab1, this, unReadCount).execute()
        setEditorText()
        // The main tutorial runs only while firstTimeMain is 0; cancelling it leaves the flag at
        // 0, so it appears again on the next launch.
        if (sharePreferenceUtils!!.getInt(resources.getString(R.string.firstTimeMain), 0) == 0) {
            setTapTargetView()
        }
        tvAppName.setOnClickListener(
            fun(_) {
                toolbarNameDialog()
            }
        )

    }

    /**
     * Single-step tutorial pointing at the floating button on the calls tab.
     */
    private fun openTargetView() {
        TapTargetSequence(this)
            .targets(
                TapTarget.forView(
                    findViewById(R.id.fabSupport), "Make Fake Call"
                )
                    .tintTarget(false)
            )
            .listener(object : TapTargetSequence.Listener {
                override fun onSequenceFinish() {
                    sharePreferenceUtils!!.putInt(resources.getString(R.string.firstTimeCall), 1)
                }

                override fun onSequenceStep(lastTarget: TapTarget, targetClicked: Boolean) {
                }

                override fun onSequenceCanceled(lastTarget: TapTarget) {

                }
            }).start()
    }
    /**
     * Lets the user rename the toolbar title; the new name is saved under editor_toolbar_name,
     * which setEditorText reads back on each resume.
     */
    private fun toolbarNameDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_change_text)
        // Clearing the not-focusable and alt-focusable-IM flags lets the dialog's EditText take
        // focus and bring up the soft keyboard.
        dialog.window!!.clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        )
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.window!!.setGravity(Gravity.CENTER)
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)

        // The width is applied through the attributes set after setLayout, so it replaces
        // MATCH_PARENT; for example, a 1080-pixel-wide screen gives 1080 / 1.2 = 900 pixels.
        val maxWidth = (Resources.getSystem().displayMetrics.widthPixels / 1.2).toInt()
        lp.width = maxWidth

        lp.dimAmount = 0.7f
        // Assigning rather than or-ing replaces every flag copied from the window with just
        // FLAG_DIM_BEHIND, which applies the 0.7 dim set above.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        dialog.window!!.attributes = lp
        // Neither outside taps nor Back close the dialog, so it closes only through its Original,
        // Change or Cancel buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()

        val etChangeText = dialog.findViewById<EditText>(R.id.etChangeText)
        val tvOriginal = dialog.findViewById<TextView>(R.id.tvOriginal)
        val tvCancel = dialog.findViewById<TextView>(R.id.tvCancel)
        val tvChange = dialog.findViewById<TextView>(R.id.tvChange)

        // Prefills the stored title, or "FakeChat" when none has been saved.
        etChangeText.setText(sharePreferenceUtils!!.getString(resources.getString(R.string.editor_toolbar_name), "FakeChat"))

        tvOriginal.setOnClickListener(
            fun(_) {
                // Original puts the default title back both in preferences and on screen.
                sharePreferenceUtils!!.putString(resources.getString(R.string.editor_toolbar_name), "FakeChat")
                tvAppName.setText("FakeChat")
                dialog.dismiss()
            }
        )

        tvChange.setOnClickListener(
            fun(_) {
                // Only an empty field is rejected; a title of just spaces passes isEmpty and is
                // saved.
                if (etChangeText.text.toString().isEmpty()) {
                    Toast.makeText(this, "Please enter text", Toast.LENGTH_SHORT).show()
                } else {
                    sharePreferenceUtils!!.putString(
                        resources.getString(R.string.editor_toolbar_name),
                        etChangeText.text.toString()
                    )
                    tvAppName.text = etChangeText.text.toString()
                    dialog.dismiss()
                }
            }
        )

        tvCancel.setOnClickListener(
            fun(_) {
                dialog.dismiss()
            }
        )
    }

    /**
     * Two-step first-run tutorial, first on the app title and then on the floating button, started
     * from onCreate.
     */
    private fun setTapTargetView() {
        TapTargetSequence(this)
            .targets(
                TapTarget.forView(
                    findViewById(R.id.tvAppName), "Tap here to change app name"
                )
                    .id(1)
            )
            .targets(
                TapTarget.forView(
                    findViewById(R.id.fabSupport), "Click here to create a contact"
                )
                    .tintTarget(false)
                    .id(2)
            )
            .listener(object : TapTargetSequence.Listener {
                override fun onSequenceFinish() {
                    // Only finishing the whole sequence records it as seen; the step and cancel
                    // callbacks leave preferences unchanged.
                    sharePreferenceUtils!!.putInt(resources.getString(R.string.firstTimeMain), 1)
                }

                override fun onSequenceStep(lastTarget: TapTarget, targetClicked: Boolean) {
                }

                override fun onSequenceCanceled(lastTarget: TapTarget) {

                }
            }).start()
    }

    /**
     * Re-reads the title and the three tab labels from preferences, falling back to built-in
     * defaults; onResume calls it so names changed on other screens appear on return.
     */
    private fun setEditorText() {
        tvAppName.setText(sharePreferenceUtils!!.getString(resources.getString(R.string.editor_toolbar_name), "FakeChat"))
        customTab1.setTabTitle(sharePreferenceUtils!!.getString(resources.getString(R.string.editor_chat), "CHATS"))
        customTab2.setTabTitle(sharePreferenceUtils!!.getString(resources.getString(R.string.editor_status), "STATUS"))
        customTab3.setTabTitle(sharePreferenceUtils!!.getString(resources.getString(R.string.editor_calls), "CALLS"))
    }

    /**
     * The selected colour depends on the same theme preference onCreate uses: white for the light
     * theme, dark_mode_green otherwise.
     */
    private fun setSelectTab(customTab: CustomTab) {
        if (sharePreferenceUtils!!.getInt(resources.getString(R.string.theme), 0) == 0) {
            customTab.setTabTitleColor(ContextCompat.getColor(this, R.color.white))
        } else {
            customTab.setTabTitleColor(ContextCompat.getColor(this, R.color.dark_mode_green))
        }

    }

    /**
     * Counterpart of setSelectTab with the unselected colours for each theme.
     */
    private fun setDeSelectTab(customTab: CustomTab) {
        if (sharePreferenceUtils!!.getInt(resources.getString(R.string.theme), 0) == 0) {
            customTab.setTabTitleColor(ContextCompat.getColor(this, R.color.light_green))
        } else {
            customTab.setTabTitleColor(ContextCompat.getColor(this, R.color.dark_mode_light_grey))
        }
    }

    /**
     * Cycles AUTO, then ON, then OFF, then back to AUTO, keeping the button icon in step; any
     * other flash value leaves both unchanged.
     */
    private fun flashToggle() {
        if (camera_preview.flash == Flash.AUTO) {
            camera_preview.flash = Flash.ON
            flash.setImageResource(R.drawable.ic_flash_on)
        } else if (camera_preview.flash == Flash.ON) {
            camera_preview.flash = Flash.OFF
            flash.setImageResource(R.drawable.ic_flash_off)
        } else if (camera_preview.flash == Flash.OFF) {
            camera_preview.flash = Flash.AUTO
            flash.setImageResource(R.drawable.ic_auto_flash)
        }
    }

    /**
     * Ignored while a photo or video is being captured. After switching, the flash button is shown
     * or made invisible according to FLASH_INFO_AVAILABLE, read from camera id index 1 for the
     * front facing and index 0 otherwise. When the id list has too few entries, the button's
     * visibility stays as it was.
     */
    private fun toggleCamera() {
        if (camera_preview.isTakingPicture() || camera_preview.isTakingVideo()) return
        camera_preview.toggleFacing()

        if (camera_preview.facing == Facing.FRONT) {
            val manager = this.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            if (manager.cameraIdList.size < 2) {
            } else {
                val characteristics = manager.getCameraCharacteristics(manager.cameraIdList[1])
                // The !! turns a missing FLASH_INFO_AVAILABLE entry into a NullPointerException.
                val available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)!!
                if (available) {
                    flash.visibility = View.VISIBLE
                } else {
                    flash.visibility = View.INVISIBLE
                }
            }
        } else {
            val manager = this.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            if (manager.cameraIdList.isEmpty()) {
            } else {
                val characteristics = manager.getCameraCharacteristics(manager.cameraIdList[0])
                val available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)!!
                if (available) {
                    flash.visibility = View.VISIBLE
                } else {
                    flash.visibility = View.INVISIBLE
                }

                val level =
                    characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES)
            }
        }
    }

    /**
     * Results go to EasyPermissions first, then the two codes used here are handled. Code 4
     * (storage for takeSS) needs the first result granted. Code 9 needs two results and both
     * granted; for example [GRANTED, DENIED] opens nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this@MainActivity
        )
        if (requestCode == 4 && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            takeSS()
        } else if (requestCode == 9
            && grantResults.size > 1
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
            && grantResults[1] == PackageManager.PERMISSION_GRANTED
        ) {
            startActivity(
                Intent(this, CameraActivity::class.java)
                    .putExtra(resources.getString(R.string.camera_from_chat), false)
                    .putExtra(resources.getString(R.string.add_status_user_id), Int.MAX_VALUE)
            )
        }
    }
    
    /**
     * Writes the bitmap from Util.takeScreenShot to a JPEG named after the current date and time
     * under the app_name directory, then opens SSPreviewActivity with its path. If saving throws,
     * the stack trace is printed and no preview opens.
     */
    private fun takeSS() {
        val bitmap = Util.takeScreenShot(this)
        val file = StorageUtills(this).storeToPackageDirectory(
            resources.getString(R.string.app_name),
            "${Util.getCurrentDataAndTimeWithFormat()}.jpg"
        )
        try {
            StorageUtills(this).saveBitmapJPG(bitmap, file)
            startActivity(
                Intent(this, SSPreviewActivity::class.java)
                    .putExtra(resources.getString(R.string.ss_save_path), file.absolutePath)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fixed four pages; positions other than RESIDE_TAB_INDEX, 1 and 2 fall through to the calls
     * list, which with getCount of 4 means only position 3.
     */
    inner class RevealAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return 4
        }

        override fun getItem(position: Int): Fragment {
            return if (position == RESIDE_TAB_INDEX) {
                // At position 0 this passes section number 0 + 1 = 1.
                ResideRevealFragment.newInstance(position + 1)
            } else if (position == 1) {
                ContactsFragment.create(getString(R.string.chats).toUpperCase())
            } else if (position == 2) {
                StatusFragment.create(getString(R.string.status).toUpperCase())
            } else {
                CallsFragment.create(getString(R.string.calls).toUpperCase())
            }
        }
    }

    /**
     * Placeholder page for the camera position; it only inflates fragment_main, and the pager
     * shows reside_content over it.
     */
    class ResideRevealFragment : Fragment() {
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(R.layout.fragment_main, container, false)
        }

        companion object {
            private const val ARG_SECTION_NUMBER = "section_number"
            fun newInstance(sectionNumber: Int): ResideRevealFragment {
                val fragment =
                    ResideRevealFragment()
                val args = Bundle()
                args.putInt(ARG_SECTION_NUMBER, sectionNumber)
                fragment.arguments = args
                return fragment
            }
        }
    }

    fun EditText.showKeyboard() {
        this.requestFocus()
        val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }


    /**
     * Hides the soft keyboard for the window this view belongs to; the flags value 0 sets no extra
     * options.
     */
    fun View.hideKeyboard() {
        val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(this.windowToken, 0)
    }

    /**
     * The context is cast to MainActivity in onPreExecute and onPostExecute, so any other Context
     * would throw ClassCastException. saveImage sets file during the background step, and
     * onPostExecute reads it afterwards.
     */
    class SaveImageAsync(var result: PictureResult, var context: Context) :
        AsyncTask<Void, Void, Void>() {
        var file: File? = null
        /**
         * Runs on the main thread before the background step. Turning off the snap button stops a
         * second capture while this one is saved; onResume turns it back on.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            (context as MainActivity).pbView1.visibility = View.VISIBLE
            (context as MainActivity).snap.isEnabled = false
        }

        override fun doInBackground(vararg params: Void?): Void? {
            saveImage(result)
            return null
        }

        /**
         * Request code 200 is the value onActivityResult checks for when the editor returns.
         */
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            val intent = Intent(context, PhotoEditorActivity::class.java)
            intent.putExtra(context.resources.getString(R.string.camera_image_path), file?.absolutePath)

            (context as MainActivity).pbView1.visibility = View.GONE
            (context as MainActivity).startActivityForResult(intent, 200)

        }

        /**
         * Saves into the dot-prefixed ".CameraImage" folder under a millisecond-timestamp name. It
         * decodes the full JPEG, turns it upright using its EXIF orientation and re-encodes it at
         * quality 100. File-not-found and other IO errors are printed, not rethrown.
         */
        fun saveImage(result: PictureResult) {
            file = StorageUtills(context)
                .storeToPackageDirectory(".CameraImage", "${System.currentTimeMillis()}.jpg")
            try {
                val out = FileOutputStream(file)
                val bitmap1 = BitmapFactory.decodeByteArray(result.data, 0, result.data.size)
                val img = rotateImageIfRequired(bitmap1, result.data)

                img.compress(Bitmap.CompressFormat.JPEG, 100, out)

                out.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        /**
         * Only the three pure rotations change the bitmap; NORMAL runs a 0-degree pass, and
         * UNDEFINED plus every flip or transpose value return the decoded bitmap as it is.
         */
        @Throws(IOException::class)
        private fun rotateImageIfRequired(img: Bitmap, data: ByteArray): Bitmap {
            // The orientation is read from the captured JPEG's own EXIF data.
            val ei = ExifInterface(ByteArrayInputStream(data))
            // A JPEG with no orientation tag reads as UNDEFINED and is kept unrotated.
            val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ORIENTATION_UNDEFINED)

            return when (orientation) {
                ORIENTATION_ROTATE_90 -> rotateImage(img, 90f)
                ORIENTATION_ROTATE_180 -> rotateImage(img, 180f)
                ORIENTATION_ROTATE_270 -> rotateImage(img, 270f)
                ORIENTATION_NORMAL -> rotateImage(img, 0f)
                ORIENTATION_UNDEFINED -> img
                else -> img
            }
        }

        /**
         * Builds a rotated copy with filtering; for 90 or 270 degrees width and height swap, so a
         * 4000x3000 capture comes out as 3000x4000.
         */
        private fun rotateImage(bitmap: Bitmap, value: Float): Bitmap {
            val width = bitmap.width

            val height = bitmap.height
            val matrix = Matrix()
            matrix.setRotate(value)
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        }
    }

    /**
     * When the photo editor reports success while the camera page is still selected, the pager
     * moves to the chats tab.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if (tabs.selectedTabPosition == 0) {
                tabs.apply {
                    selectTab(getTabAt(1))
                }
            }
        }
    }

    /**
     * Back never calls super, so it works in order: close an open search bar, otherwise leave the
     * camera page for chats, otherwise run the rating check. With no stored first-launch time the
     * rating dialog shows. When at least 24*60*60*1000 = 86,400,000 ms have passed since
     * launch_date_time, ExitActivity opens if any counter is over its limit, and the rating dialog
     * shows otherwise. Within that day ExitActivity opens.
     */
    override fun onBackPressed() {
        if (rlSearchContainer.visibility == View.VISIBLE) {
            rlSearchContainer.visibility = View.GONE
            toolbar.visibility = View.VISIBLE
        } else if (tabs.selectedTabPosition == 0) {
            tabs.apply {
                selectTab(getTabAt(1))
            }
        } else {
            val prefs = getSharedPreferences("app_rater", 0)
            // Each counter defaults to 1 when absent, so a fresh install stays under every limit
            // in the check below.
            var launchCount = prefs.getInt("total_launch_count", 1)
            val neverCount = prefs.getInt("never_count", 1)
            val rateCount = prefs.getInt("rate_count", 1)

            val firstTimeLaunchDate = prefs.getLong("first_launch_date_time", 0)
            val lastTime = prefs.getLong("launch_date_time", 0)
            when {
                firstTimeLaunchDate == 0L -> RateAppDialog.AppLaunch(
                    this, R.layout.rate_us_dialog, R.id.tvAskLater, R.id.tvRateUs, "main"
                )
                System.currentTimeMillis() >= lastTime + (24 * 60 * 60 * 1000) -> {
                    if (launchCount > 5 || neverCount > 2 || rateCount > 2) {
                        startActivity(Intent(this, ExitActivity::class.java))
                    } else {
                        RateAppDialog.AppLaunch(
                            this, R.layout.rate_us_dialog, R.id.tvAskLater, R.id.tvRateUs, "main"
                        )
                    }
                }
                else -> {
                    startActivity(Intent(this, ExitActivity::class.java))
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()

    }

    /**
     * Returning from another screen closes the search bar and clears its text. It also recounts
     * unread contacts for the badge, turns the snap button back on after a capture and reloads any
     * renamed titles.
     */
    override fun onResume() {
        super.onResume()

        if (rlSearchContainer.visibility == View.VISIBLE) {
            rlSearchContainer.visibility = View.GONE
            toolbar.visibility = View.VISIBLE
            etStarch.setText("")
        }
        getUnReadCount(customTab1, this, unReadCount).execute()
        snap.isEnabled = true
        setEditorText()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the pager write its own state into the bundle that onCreate later hands to
        // initTransformer.
        container.saveState(outState)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Reapplies the pager's system UI visibility each time the window regains focus, for
            // example after a dialog or the notification shade closes.
            container.updateUIVisibility()
        }
    }

    /**
     * Returns false for every permission, so any caller asking whether to show a rationale is told
     * not to.
     */
    override fun shouldShowRequestPermissionRationale(permission: String): Boolean {
        return false
    }

    private fun setupTab() {
        // narrow the first (camera) tab to its content width
        val tabLayout = tabs.getChildAt(0) as LinearLayout
        // The TabLayout's first child is the strip holding the tab views, and that strip's first
        // child is the view for tab 0.
        val tabLinearLayout = tabLayout.getChildAt(0) as LinearLayout
        val layoutParams =
            tabLinearLayout.layoutParams as LinearLayout.LayoutParams
        // WRAP_CONTENT width with a weight of 0.2 gives this tab only a small share of the strip's
        // leftover space.
        layoutParams.weight = 0.2f
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
        tabLinearLayout.layoutParams = layoutParams

        customTab1 = CustomTab(this)
        customTab2 = CustomTab(this)
        customTab3 = CustomTab(this)

        customTab1.setTabTitle(sharePreferenceUtils!!.getString(resources.getString(R.string.editor_chat), "CHATS"))
        customTab2.setTabTitle(sharePreferenceUtils!!.getString(resources.getString(R.string.editor_status), "STATUS"))
        customTab3.setTabTitle(sharePreferenceUtils!!.getString(resources.getString(R.string.editor_calls), "CALLS"))
        // The safe calls skip a tab that doesn't exist yet, leaving it without a custom view or
        // badge.
        tabs.getTabAt(1)?.customView = customTab1
        tabs.getTabAt(2)?.customView = customTab2
        tabs.getTabAt(3)?.customView = customTab3
        // The starting colours match START_INDEX: chats selected and the other two unselected.
        setSelectTab(customTab1)
        setDeSelectTab(customTab2)
        setDeSelectTab(customTab3)
        tabs.invalidate()
        getUnReadCount(customTab1, this, unReadCount).execute()
    }

    companion object {
        /**
         * Counts contacts whose isREAD_MESSAGE() is false and shows that number as the badge on
         * the given tab. The database read runs in doInBackground, off the main thread.
         */
        class getUnReadCount(val customTab: CustomTab, context: MainActivity, private var count: Int) :
            AsyncTask<Int, Int, Int>() {

            private val context: Context

            init {
                this.context = context
            }

            override fun onPreExecute() {
                // Resets the task's own count, so each run starts from 0 whatever value was passed
                // in.
                count = 0
            }

            override fun doInBackground(vararg params: Int?): Int? {
                val contactDao =
                    DatabaseClient.getInstance(context).getAppDatabase().contactsDao().getAllContactNew()
                // For an empty contact list the range 0..-1 is empty, so the count stays 0 and the
                // badge shows 0.
                for (j in 0..contactDao.size - 1) {
                    if (!contactDao.get(j).isREAD_MESSAGE()) {
                        count++
                    }
                }
                return count
            }

            override fun onPostExecute(result: Int?) {

                // Runs on the main thread, so the badge can be updated here; the count field holds
                // the same value that doInBackground returned.
                customTab.setTabBadgeCount(count)
            }

            override fun onProgressUpdate(vararg text: Int?) {

            }
        }
    }
}
