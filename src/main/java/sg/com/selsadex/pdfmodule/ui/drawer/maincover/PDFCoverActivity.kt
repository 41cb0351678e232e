/*
 * Shows the newest cover and a bottom drawer of past covers, and wires both to one CoverViewModel.
 * onCreate first copies the launch options from the intent into PDFDrawer's settings. It then
 * builds the view model, the pagers, the tabs and the drawer behaviour, and registers every
 * LiveData observer. Only then does it ask for the cover images, so every observer is in place
 * before data arrives. The observers and click handlers receive this activity, and the public
 * methods here are how they act on the screen: permission requests, reader launch, drawer
 * expansion, the delete dialog, the retry bar, toasts and tooltips.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.maincover

import android.Manifest
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.Snackbar
import android.support.design.widget.TabLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.Toast
import android.widget.ToggleButton
import com.github.florent37.viewtooltip.ViewTooltip
import sg.com.selsadex.pdfmodule.R
import sg.com.selsadex.pdfmodule.config.PDFDrawer
import sg.com.selsadex.pdfmodule.data.db.DatabaseCreator
import sg.com.selsadex.pdfmodule.jurassic.PdfResultViewPagerActivity
import sg.com.selsadex.pdfmodule.toolbox.DateConverter
import sg.com.selsadex.pdfmodule.toolbox.Injector
import sg.com.selsadex.pdfmodule.toolbox.TutorialType
import sg.com.selsadex.pdfmodule.ui.drawer.pullup.CalendarFragmentPagerAdapter
import sg.com.selsadex.pdfmodule.ui.drawer.pullup.CustomViewPager
import sg.com.selsadex.pdfmodule.util.TooltipUtil

/**
 * The e-paper cover screen that PDFDrawer launches: the latest cover with its date, download icon
 * and read button, and a bottom drawer with the past days' covers (a 6-day list and a 30-day
 * calendar) to download, delete or read.
 */
class PDFCoverActivity : AppCompatActivity(), CoverMainView {

    /**
     * Set in onCreate. The drawer fragments read it through their host activity, so they need
     * onCreate to have run first.
     */
    lateinit var viewModel: CoverViewModel
    /**
     * Assigned in onCreate from dragView's behaviour. The cast there works only if the layout
     * gives that view a NestedBottomSheetBehavior.
     */
    var nestedBottomSheetBehavior: NestedBottomSheetBehavior<View>? = null
    /**
     * The tooltip now on screen, if any. showTutorial and onDestroy use it to close the tooltip.
     */
    private var tooltip: ViewTooltip? = null

    companion object {
        /**
         * Tags the storage permission request so its result can be told apart from others.
         */
        const val REQUEST_STORAGE_PERMISSION = 7001
    }

    /**
     * The suppression covers the cast of BottomSheetBehavior.from's result to
     * NestedBottomSheetBehavior<View>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_cover)

        // Launch options are written into PDFDrawer before anything below reads them. A missing
        // extra keeps PDFDrawer's current value; for example, a missing PRI_NUM_ITEMS passes
        // primaryNumItems back unchanged.
        intent.getStringExtra(PDFDrawer.BASE_URL)?.let { PDFDrawer.setBaseUrl(it) }
        PDFDrawer.setPrimaryPageNumItems(intent.getIntExtra(PDFDrawer.PRI_NUM_ITEMS, PDFDrawer.primaryNumItems))
        PDFDrawer.setSecondaryPageNumItems(intent.getIntExtra(PDFDrawer.SEC_NUM_ITEMS, PDFDrawer.secondaryNumItems))
        intent.getParcelableExtra<PDFDrawer.CoverOption>(PDFDrawer.PDF_COVER_OPTION)?.let { PDFDrawer.setPdfCoverOption(it) }
        // This runs after setPdfCoverOption, so the fallback title comes from the cover option
        // just applied.
        title = intent.getStringExtra(PDFDrawer.TOOLBAR_TITLE) ?: PDFDrawer.coverOption.title

        DatabaseCreator.init(applicationContext)
        // ViewModelProviders keeps one CoverViewModel per activity across configuration changes,
        // so the factory only builds it the first time.
        viewModel = ViewModelProviders.of(this, CoverViewModelFactory(Injector)).get(CoverViewModel::class.java)
        viewModel.setDateConverter(DateConverter())
        // The archive flag defaults to false when the extra is absent; the direct-load date may be
        // null.
        viewModel.saveShowArchiveFlag(intent.getBooleanExtra(PDFDrawer.SHOW_ARCHIVE, false))
        viewModel.saveDirectLoadDate(intent.getStringExtra(PDFDrawer.DIRECT_LOAD_DATE))

        findViewById<ViewPager>(R.id.mainViewPager).adapter = MainContentPagerAdapter(this, this, viewModel)
        findViewById<Button>(R.id.buttonReadMainPage).setOnClickListener(ReadEPaperClickListener(this))
        findViewById<ToggleButton>(R.id.deleteToggle).setOnCheckedChangeListener { _, isChecked -> viewModel.toggleDeleteStatus(isChecked) }
        findViewById<Button>(R.id.clearAll).setOnClickListener { viewModel.handleOnDeleteAllClick(this) }

        val drawerPager = findViewById<CustomViewPager>(R.id.drawerViewPager)
        val calendarAdapter = CalendarFragmentPagerAdapter(supportFragmentManager, this)
        drawerPager.adapter = calendarAdapter
        val tabs = findViewById<TabLayout>(R.id.drawerTabs)
        tabs.setupWithViewPager(drawerPager)
        // A colour of 0 means none was configured, so the theme's indicator colour stays.
        if (PDFDrawer.coverOption.coverTabIndicatorColor != 0) tabs.setSelectedTabIndicatorColor(PDFDrawer.coverOption.coverTabIndicatorColor)
        // This must come after setupWithViewPager, which builds the tabs from the adapter and
        // would drop custom views set earlier.
        for (i in 0 until tabs.tabCount) tabs.getTabAt(i)?.customView = calendarAdapter.getTabView(i)

        val dragView = findViewById<View>(R.id.dragView)
        nestedBottomSheetBehavior = BottomSheetBehavior.from(dragView) as NestedBottomSheetBehavior<View>
        nestedBottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                val toggle = findViewById<ToggleButton>(R.id.deleteToggle)
                // The delete toggle appears only when the sheet is expanded and storage is known
                // to be non-empty. A null isStorageEmpty value also keeps the toggle hidden.
                if (newState == BottomSheetBehavior.STATE_EXPANDED && viewModel.isStorageEmpty.value == false) toggle.visibility = View.VISIBLE
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    toggle.visibility = View.GONE
                    viewModel.handleDrawerCollapsed(this@PDFCoverActivity)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        // The observers are registered before loadCoverImages, so the first results reach them.
        viewModel.commandForActivity.observe(this, CommandObserver(this))
        viewModel.mainCoverDateString.observe(this, DateTextObserver(this))
        viewModel.mainCoverViewData.observe(this, MainPagerDataObserver(this))
        viewModel.mainCoverDownloadStatus.observe(this, DownloadIconObserver(this))
        viewModel.readPaperButtonTouch.observe(this, ReadButtonEnabledObserver(this))
        viewModel.drawerTouch.observe(this, DragViewObserver(this))
        viewModel.isStorageEmpty.observe(this, DeleteToggleObserver(this))
        viewModel.deleteAllSuccessful.observe(this, DeleteToggleMessageObserver(dragView))
        viewModel.landingTutorialMode.observe(this, PdfLandingTutorialObserver(this))
        viewModel.archiveTutorialMode.observe(this, ArchiveDrawerTutorialObserver(this))

        viewModel.loadCoverImages()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, not only the first.
        viewModel.runActivityResumeTasks(this)
    }

    override fun onDestroy() {
        // The tooltip is closed before the view model is told, so no tooltip stays tied to a
        // finished activity.
        dismissTutorial()
        viewModel.activityDestroyed()
        super.onDestroy()
    }

    fun requestPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_STORAGE_PERMISSION)
    }

    /** Opens the PDF reader on the issue of date (yyyy-MM-dd). */
    fun launchJurassicPdfDetails(date: String) {
        startActivity(Intent(this, PdfResultViewPagerActivity::class.java).putExtra(PdfResultViewPagerActivity.EXTRA_DATE, date))
    }

    fun expandArchiveDrawer() {
        // Expanding the sheet triggers onStateChanged above, which may show the delete toggle.
        nestedBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * On confirm, the dialog first unchecks the delete toggle, and that change sends
     * toggleDeleteStatus(false) through the toggle's listener. Only then does it ask the view
     * model to delete everything.
     */
    fun launchDeleteDialog() {
        AlertDialog.Builder(this)
                .setMessage(R.string.delete_all_prompt)
                .setPositiveButton(R.string.delete_all_confirm) { _, _ -> findViewById<ToggleButton>(R.id.deleteToggle).isChecked = false; viewModel.handleOnConfirmDeleteAllClick() }
                .setNegativeButton(R.string.cancel_text, DismissDialogListener())
                .show()
    }

    fun displayRetryButton() {
        // The snackbar stays up until its action is used; each retry calls loadCoverImages again.
        findViewById<View>(R.id.loading_progress_bar_layout).visibility = View.GONE
        Snackbar.make(findViewById(R.id.mainViewPager), R.string.covers_not_loaded, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry_text) { viewModel.loadCoverImages() }
                .show()
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showTutorial(type: TutorialType) {
        // Any open tooltip is closed first, so at most one shows at a time. Because when is used
        // as a value here, it must cover every TutorialType.
        dismissTutorial()
        tooltip = when (type) {
            is TutorialType.PdfLanding -> TooltipUtil.generateToolTip(this, findViewById(R.id.buttonReadMainPage),
                    getString(R.string.tutorial_landing_title), getString(R.string.tutorial_landing_description),
                    R.drawable.scpm_ic_download_default, ViewTooltip.Position.TOP,
                    View.OnClickListener { viewModel.landingTutorialButtonOnClick(this) })
            is TutorialType.ArchiveDrawer -> TooltipUtil.generateToolTip(this, findViewById(R.id.dragView),
                    getString(R.string.tutorial_archive_title), getString(R.string.tutorial_archive_description),
                    R.drawable.scpm_ic_download_complete, ViewTooltip.Position.TOP,
                    View.OnClickListener { viewModel.archiveTutorialButtonOnClick(this) })
        }.show()
    }

    override fun dismissTutorial() {
        tooltip?.close()
        tooltip = null
    }
}
