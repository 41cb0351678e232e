/*
 * Shows cover items in a RecyclerView, each with a cover image, a display date and a download
 * control, and sends clicks and progress observation out through a Listener. A full bind sets the
 * layout, text, image and click handlers. When progress changes, updateItemDownloadProgress stores
 * the new value in the matching ViewData and posts it as an Int payload. The payload bind then
 * redraws only the download widgets. The delete-mode flag is shared adapter state, read by every
 * holder when it draws a finished download. The listener should be set before binding, since each
 * call goes through a null-safe reference and is otherwise silently skipped.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.pullup

import android.content.Context
import android.arch.lifecycle.LifecycleOwner
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide

import java.util.Calendar
import java.util.Date

import sg.com.selsadex.pdfmodule.R
import sg.com.selsadex.pdfmodule.model.ViewData
import sg.com.selsadex.pdfmodule.toolbox.DateConverter
import sg.com.selsadex.pdfmodule.toolbox.DependencyProvider
import sg.com.selsadex.pdfmodule.ui.drawer.maincover.CoverViewModel

class CoverImagesAdapter(
    var viewDataItems: List<ViewData> = emptyList(),
    val viewModel: CoverViewModel? = null,
    val injector: DependencyProvider? = null,
    val lifecycleOwner: LifecycleOwner,
    val dateConverter: DateConverter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only affects items whose status is 100; toggling it rebinds every row so finished items
     * switch between the complete and delete looks.
     */
    private var isDeleteMode: Boolean = false
    fun updateDeleteMode(isDeleteMode: Boolean) {
        this.isDeleteMode = isDeleteMode
        notifyDataSetChanged()
    }

    interface Listener {
        fun observeDownloadProgress(date: Date)
        fun onClickDownloadButton(formattedDate: String)
        fun onCoverPageClick(context: Context, dateString: String)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoverImageViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.cover_drawer_items, parent, false)
        return CoverImageViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return viewDataItems.size
    }

    /**
     * Formats the date as "yyyy-MM-dd" and matches it against formattedDate; returns the first
     * match, or null when no item has that day.
     */
    private fun getItemByDate(date: Date): ViewData? {
        val dateToSearch = dateConverter.toDateStringWithFormat(date, "yyyy-MM-dd")
        return viewDataItems.firstOrNull { it.formattedDate == dateToSearch }
    }

    // "Default" method
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Even positions count as left items and odd positions as right items, which decides the
        // horizontal bias the holder applies.
        val leftItem = position % 2 == 0
        (holder as CoverImageViewHolder).bindContent(viewDataItems[position], leftItem)
    }

    // Update a partial range of ViewHolder
    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            //there're no partial updates, so we just perform a simple bind
            onBindViewHolder(viewHolder, position) //make certain this happens always. This method does the actual binding
        } else {
            //this is where you do your partial update
            for (payload in payloads) {
                // Only Int payloads are handled; they come from updateItemDownloadProgress, and
                // other payload types are ignored.
                if (viewHolder is CoverImageViewHolder && payload is Int) {
                    viewHolder.bindDownloadProgressPayload(payload)
                }
            }
        }
    }

    /**
     * Does nothing when no item matches the date or the stored status already equals the new
     * value, which avoids redundant row refreshes.
     */
    fun updateItemDownloadProgress(date: Date, downloadProgress: Int) {
        val coverViewData: ViewData? = getItemByDate(date)

        val downloadProgressChanged: Boolean = coverViewData != null && coverViewData.downloadStatus != downloadProgress
        if (downloadProgressChanged) {
            // The ViewData is changed in place, so a later full bind of the same row shows the
            // same progress as the partial update did.
            coverViewData?.downloadStatus = downloadProgress
            val position = viewDataItems.indexOf(coverViewData)
            // Passing the progress as payload routes the refresh through the partial
            // onBindViewHolder instead of a full rebind.
            notifyItemChanged(position, downloadProgress)
        }
    }

    inner class CoverImageViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Left items use this bias and right items use 1 minus it, so 0.68 places a left cover at
         * 0.68 and a right cover at about 0.32.
         */
        private val horizontalConstraintBias = 0.68f

        private val coverDateTextView: TextView = itemView.findViewById(R.id.paperDate)
        private val downloadButton: ImageButton = itemView.findViewById(R.id.downloadPaper)
        private val coverImageView: ImageView = itemView.findViewById(R.id.coverImage)

        // region # Download modification
        private val progressBar: ProgressBar = itemView.findViewById(R.id.downloadProgress)
        private val constraintLayout: ConstraintLayout = itemView.findViewById(R.id.constraintLayout)
        private val downloadBackgroundProgress: ProgressBar = itemView.findViewById(R.id.downloadBackground)
        private val downloadText: TextView = itemView.findViewById(R.id.downloadText)

        // endregion

        fun bindContent(item: ViewData, leftItem: Boolean) {
            // Applied on every bind because recycled holders can move between even and odd
            // positions.
            setConstraintBias(leftItem, horizontalConstraintBias)

            val coverDate = dateConverter.dateFromCoverDateString(item.formattedDate)

            // Display Date
            coverDateTextView.text = dateConverter.dateToDrawerDisplay(coverDate)

            Glide.with(coverImageView).load(item.imageUrl)
                .into(coverImageView)

            // downloadButton
            downloadButton.setOnClickListener {
                // The button, the label and the background bar all trigger the same download
                // callback with the item's formatted date.
                listener?.onClickDownloadButton(item.formattedDate)
            }

            // downloadText
            downloadText.setOnClickListener {
                listener?.onClickDownloadButton(item.formattedDate)
            }

            //downloadBackgroundProgress
            downloadBackgroundProgress.setOnClickListener {
                listener?.onClickDownloadButton(item.formattedDate)
            }

            // coverImageView
            coverImageView.setOnClickListener {
                listener?.onCoverPageClick(downloadButton.context.applicationContext, item.formattedDate)
            }

            // Called on every full bind, so the same date may be registered for observation many
            // times as rows are recycled.
            listener?.observeDownloadProgress(coverDate)

            // update download progress (0 or % refresh)
            updateDownloadProgress(itemView.context, item.downloadStatus)
        }


        /**
         * Redraws only the download widgets and leaves the image, date and click handlers from the
         * last full bind in place.
         */
        fun bindDownloadProgressPayload(payload: Int) {
            updateDownloadProgress(itemView.context, payload)
        }

        fun updateDownloadProgress(context: Context, downloadStatus: Int) {
            val downloadButtonImage: Int
            val downloadButtonBackground: Int
            val progressBackground: Int
            val progressVisibility: Int
            val downloadButtonProgress: Int
            val downloadButtonText: Int

            // Status 0 means not downloaded, 100 means finished, and any other value is treated as
            // in progress; for example 45 shows the bar at 45 with the downloading text.
            when (downloadStatus) {
                0 -> {
                    downloadButtonImage = R.drawable.scpm_ic_download_default
                    downloadButtonBackground = R.drawable.scpm_download_default_bg
                    downloadButtonText = R.string.button_download_text
                    progressBackground = R.drawable.download_curved_background
                    progressVisibility = View.VISIBLE
                    downloadButtonProgress = 0
                }

                100 -> {
                    // Delete mode changes only the finished state's icon, text and background; the
                    // visibility and fill are the same as in the normal finished state.
                    if (isDeleteMode) {
                        downloadButtonImage = R.drawable.scpm_ic_delete
                        downloadButtonBackground = R.drawable.scpm_download_default_bg
                        downloadButtonText = R.string.button_delete_text
                        progressBackground = R.drawable.delete_curved_background
                        progressVisibility = View.GONE
                        downloadButtonProgress = 100
                    } else {
                        downloadButtonImage = R.drawable.scpm_ic_download_complete
                        downloadButtonBackground = R.drawable.scpm_download_ready_bg
                        downloadButtonText = R.string.button_complete_text
                        progressBackground = R.drawable.download_curved_background
                        progressVisibility = View.GONE
                        downloadButtonProgress = 100
                    }

                }

                else -> {
                    downloadButtonImage = R.drawable.scpm_ic_download_default
                    downloadButtonBackground = R.drawable.scpm_download_default_bg
                    downloadButtonText = R.string.button_downloading_text
                    progressBackground = R.drawable.download_curved_background
                    progressVisibility = View.VISIBLE
                    downloadButtonProgress = 0
                }
            }

            // Isolated update
            downloadButton.setImageResource(downloadButtonImage)
            downloadButton.background =
                ResourcesCompat.getDrawable(context.resources, downloadButtonBackground, null)
            progressBar.visibility = progressVisibility
            // The raw status is always written to the bar, even for 0 and 100, where the
            // visibility chosen above decides whether it is seen.
            progressBar.progress = downloadStatus

            downloadBackgroundProgress.progressDrawable = ResourcesCompat.getDrawable(context.resources, progressBackground, null)
            // The background bar is filled only for a finished download (100), so its drawable
            // fully shows the complete or delete style.
            downloadBackgroundProgress.progress = downloadButtonProgress

            downloadText.text = context.getString(downloadButtonText)
        }

        /**
         * Works on a cloned copy of the layout's constraints and writes back only the cover
         * image's horizontal bias.
         */
        private fun setConstraintBias(left: Boolean, horizontalConstraintBias: Float) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(constraintLayout)

            if (left) {
                constraintSet.setHorizontalBias(coverImageView.id, horizontalConstraintBias)
            } else if (!left) {
                constraintSet.setHorizontalBias(
                    coverImageView.id,
                    1 - horizontalConstraintBias
                )
            }
            constraintSet.applyTo(constraintLayout)
        }
    }

    /**
     * Integer division drops partial days, so 36 hours ago gives 1 and a date in the future gives
     * a negative count.
     */
    private fun getDayDifference(date: Date): Long {
        val currentTime = Calendar.getInstance()
        val coverTime = Calendar.getInstance()
        coverTime.time = date

        val difference: Long = currentTime.timeInMillis - coverTime.timeInMillis
        // milliseconds in a day
        return difference / 86400000
    }

    private fun displayDaysAgoText(textView: TextView, date: Date) {
        val daysAgo = getDayDifference(date)
        // The quantity string is chosen by the day count, so languages with plural rules get the
        // matching form.
        val daysAgoText = textView.context.resources.getQuantityString(R.plurals.cover_days_ago_text, daysAgo.toInt())
        when (daysAgo) {
            // For 0 and 1 the plural text is shown alone, and for larger counts the number is
            // prepended, as in "3 " followed by the text for 3.
            0L, 1L -> textView.text = daysAgoText
            else -> textView.text = "$daysAgo $daysAgoText"
        }
    }

}
