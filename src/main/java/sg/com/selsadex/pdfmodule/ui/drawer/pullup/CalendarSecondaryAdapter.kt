/*
 * Builds a month-by-month calendar grid for a RecyclerView from a list of dated ViewData entries,
 * showing each entry's cover image, day number and download state. replaceAdapterItems walks the
 * dates backwards one day at a time and produces a flat list of header, padding and item cells.
 * getItemViewType, onCreateViewHolder and onBindViewHolder then read that list by position.
 * Download progress reaches a cell through updateItemDownloadProgress, which stores the new value
 * and sends it as an Int payload, so only the button and progress bar are rebound. The Listener
 * set through setListener receives clicks and progress subscription requests, and isDeleteMode
 * changes how finished downloads look.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.pullup

import android.content.Context
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.newrelic.agent.android.instrumentation.Instrumented

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

import sg.com.selsadex.pdfmodule.R
import sg.com.selsadex.pdfmodule.model.ViewData
import sg.com.selsadex.pdfmodule.toolbox.DateConverter
import sg.com.selsadex.pdfmodule.toolbox.DependencyProvider

/**
 * dateConverter turns a cover's formattedDate into the Date passed to observeDownloadProgress, and
 * it turns a progress Date back into a string for lookup, so both conversions must agree with
 * DATE_FORMAT.
 */
class CalendarSecondaryAdapter(
    private var adapterItems: MutableList<CalendarAdapterItem> = mutableListOf(),
    private var viewDataItems: List<ViewData>? = null,
    val injector: DependencyProvider? = null,
    val dateConverter: DateConverter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setListener is called; every callback goes through a safe call, so clicks and
     * progress subscriptions are dropped before then.
     */
    private var listener: Listener? = null
    /**
     * Read by every item holder when drawing a finished download; change it through
     * updateDeleteMode so all cells get redrawn.
     */
    private var isDeleteMode: Boolean = false

    companion object {
        /**
         * Stored in CalendarAdapterItem.itemType and returned as it is by getItemViewType;
         * onCreateViewHolder treats any value other than header or empty as an item.
         */
        const val ITEM_VIEW_TYPE_ITEM = 0
        const val ITEM_VIEW_TYPE_HEADER = 1
        const val ITEM_VIEW_TYPE_EMPTY = 2

        const val TAG = "Calendar"

        /**
         * Pattern for ViewData.formattedDate; parsing in replaceAdapterItems and lookup in
         * getItemByDate both rely on it.
         */
        const val DATE_FORMAT = "yyyy-MM-dd"
    }

    interface Listener {
        fun onCoverPageClick(context: Context, dateString: String)
        fun onClickDownloadButton(formattedDate: String)
        fun observeDownloadProgress(date: Date)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Rebuilds the cell list from scratch. An empty list returns at once and leaves the previous
     * cells untouched.
     */
    fun replaceAdapterItems(items: List<ViewData>) {
        if (items.isEmpty()) {
            return
        }
        viewDataItems = items
        adapterItems.clear()

        val firstItemDate = items.first().formattedDate
        val lastItemDate = items.last().formattedDate

        Log.d(TAG, "firstItemDate $firstItemDate")
        Log.d(TAG, "lastItemDate $lastItemDate")

        val sdf = SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH)
        val firstItemDatetime = sdf.parse(firstItemDate)
        val lastItemDatetime = sdf.parse(lastItemDate)
        val calendarForStart = Calendar.getInstance()
        calendarForStart.time = firstItemDatetime
        val calendarEnd = Calendar.getInstance()
        calendarEnd.time = lastItemDatetime

        // Moving the end one day earlier makes the after() test below include the last item's
        // date. With dates at midnight, the first item on day 10 and the last on day 8, the loop
        // visits 10, 9 and 8 and stops at 7.
        calendarEnd.add(Calendar.DATE, -1)

        var index = 0
        var tempMonth = -1
        // Walks backwards from the first item's date, so items are expected newest first. If the
        // first date is two or more days earlier than the last, the loop body never runs and no
        // cells are added.
        while (calendarForStart.after(calendarEnd)) {
            val currentDate = calendarForStart.time
            Log.d(TAG, "currentDate $currentDate")
            val viewData = items[index]
            val month = calendarForStart[Calendar.MONTH]
            // tempMonth starts at -1, so the very first date always opens a header; after that, a
            // header appears each time the walk crosses into the previous month.
            if (month != tempMonth) {
                tempMonth = month
                // Add header
                val headerTitle =
                    getMonthStringFromDateString(sdf.format(currentDate), DATE_FORMAT)
                adapterItems.add(
                    CalendarAdapterItem(
                        ITEM_VIEW_TYPE_HEADER,
                        headerTitle
                    )
                )

                // Calculate and add empty view after header
                val firstDateAfterNewHeader = Calendar.getInstance()
                firstDateAfterNewHeader.time = currentDate
                val dayOfWeek = firstDateAfterNewHeader[Calendar.DAY_OF_WEEK]
                Log.d(TAG, "dayOfWeek $dayOfWeek")
                // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7. A month segment whose first
                // visited (latest) date is a Wednesday gets 7 - 4 = 3 empty cells, a Sunday gets 6
                // and a Saturday none, since the range 1..0 adds nothing.
                val numberEmptyItemToAddInFrontFirstDate = 7 - dayOfWeek
                Log.d(
                    TAG,
                    "numberEmptyItemToAddInFrontFirstDate $numberEmptyItemToAddInFrontFirstDate"
                )
                for (j in 1..numberEmptyItemToAddInFrontFirstDate) {
                    adapterItems.add(
                        CalendarAdapterItem(
                            ITEM_VIEW_TYPE_EMPTY
                        )
                    )
                }
            }



            // Date equality compares exact milliseconds, so this matches only when the stepped
            // calendar lands on the same instant the string parses to. Days with no entry become
            // empty cells.
            if (currentDate == sdf.parse(viewData.formattedDate)) {
                Log.d(TAG, "same date!! add view entity!")
                adapterItems.add(
                    CalendarAdapterItem(
                        ITEM_VIEW_TYPE_ITEM,
                        viewData = viewData
                    )
                )
                // index moves on only after a match and stops at the last item, so entries must
                // hold distinct dates, in the same descending order as the walk, for each one to
                // be reached.
                if (index < items.size - 1) {
                    index++
                }
            } else {
                Log.d(TAG, "not same date, add empty item")
                adapterItems.add(
                    CalendarAdapterItem(
                        ITEM_VIEW_TYPE_EMPTY
                    )
                )
            }
            calendarForStart.add(Calendar.DATE, -1)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return adapterItems[position].itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.calendar_header, parent, false)
                CalendarHeaderViewHolder(view)
            }

            ITEM_VIEW_TYPE_EMPTY -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.calendar_empty, parent, false)
                CalendarEmptyViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.calendar_item, parent, false)
                CalendarItemViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return adapterItems.size
    }

    /**
     * Empty cells have nothing to bind; headers and items read their content from the cell at the
     * same position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CalendarHeaderViewHolder -> holder.bindContent(adapterItems[position])
            is CalendarEmptyViewHolder -> return
            is CalendarItemViewHolder -> holder.bindContent(adapterItems[position])
        }
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // Payloads come from updateItemDownloadProgress as Int progress values. A non-empty
        // payload list updates only the download widgets, so the cover image is not reloaded.
        // Payloads of other types, or for non-item holders, are ignored.
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position)
        } else {
            for (payload in payloads) {
                if (viewHolder is CalendarItemViewHolder && payload is Int) {
                    viewHolder.bindDownloadProgressPayload(payload)
                }
            }
        }
    }

    // these dates must be formatted with the same format
    private fun getDaysBetweenAbsolute(
        dateString1: String,
        dateString2: String,
        format: String
    ): Int {
        // Both strings must parse with the same pattern. toDays truncates, so a gap of 36 hours
        // counts as 1 day, and abs makes the argument order irrelevant.
        val sdf = SimpleDateFormat(format, Locale.ENGLISH)
        val date1: Date = sdf.parse(dateString1)
        val date2: Date = sdf.parse(dateString2)
        val diffInMilisecond = date1.time - date2.time

        return abs(TimeUnit.MILLISECONDS.toDays(diffInMilisecond).toInt())
    }

    private fun getDateFromDateString(dateString: String, format: String): Date {
        val sdf = SimpleDateFormat(format, Locale.ENGLISH)
        return sdf.parse(dateString)
    }

    private fun getCalendarFromDateString(dateString: String, format: String): Calendar {
        val calendar = Calendar.getInstance()
        calendar.time = getDateFromDateString(dateString, format)

        return calendar
    }

    /**
     * Reparses the string and renders the full English month name, which is the text shown in
     * header cells.
     */
    private fun getMonthStringFromDateString(dateString: String, format: String): String {
        val calendar = getCalendarFromDateString(dateString, format)
        return SimpleDateFormat(
            "MMMM",
            Locale.ENGLISH
        ).format(calendar.time)
    }

    /**
     * Inner classes
     */

    inner class CalendarAdapterItem(
        var itemType: Int,
        var headerTitle: String? = null,
        var viewData: ViewData? = null
    )

    inner class CalendarHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val view: View = itemView

        fun bindContent(item: CalendarAdapterItem) {
            // headerTitle is set only for header cells, so this shows the month name produced in
            // replaceAdapterItems.
            view.findViewById<TextView>(R.id.monthTextView).text = item.headerTitle
        }
    }

    inner class CalendarEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @Instrumented
    inner class CalendarItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val view: View = itemView

        fun bindContent(item: CalendarAdapterItem) {
            // A cell with no viewData keeps whatever an earlier binding left in its views.
            val itemData = item.viewData ?: return

            // set day number
            val itemDateCalendar =
                getCalendarFromDateString(itemData.formattedDate, DATE_FORMAT)
            val day = itemDateCalendar[Calendar.DATE]
            view.findViewById<TextView>(R.id.dayTextView).text = "$day"

            // set cover image for this date
            Glide.with(view.findViewById<ImageView>(R.id.coverImageView))
                .load(item.viewData?.imageUrl)
                .into(view.findViewById<ImageView>(R.id.coverImageView))
            // The click handlers capture this item, so a recycled holder gets fresh listeners on
            // each bind.
            view.findViewById<ImageButton>(R.id.downloadButton).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        listener?.onClickDownloadButton(item.viewData!!.formattedDate)
                    }
                })

            view.findViewById<ImageView>(R.id.coverImageView).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(clickedView: View?) {
                    listener?.onCoverPageClick(
                        view.findViewById<ImageButton>(R.id.downloadButton).context.applicationContext,
                        item.viewData!!.formattedDate
                    )
                }
            })

            // Each bind asks the listener to observe progress for this cover date, so scrolling a
            // cell back into view repeats the request.
            val coverDate =
                dateConverter.dateFromCoverDateString(itemData.formattedDate)
            listener?.observeDownloadProgress(coverDate)

            // Update download progress
            updateDownloadProgress(
                itemView.context,
                view,
                itemData.downloadStatus
            )
        }

        /**
         * Partial rebind for payloads; it redraws only the button and progress bar from the given
         * value.
         */
        fun bindDownloadProgressPayload(payload: Int) {
            updateDownloadProgress(itemView.context, view, payload)
        }


        private fun updateDownloadProgress(
            context: Context,
            view: View,
            downloadStatus: Int
        ) {
            // Only a status of exactly 100 counts as downloaded. Then the button takes the delete
            // or ready style, depending on isDeleteMode, and the bar is hidden. Any other value
            // shows the default style with the bar visible at that value.
            val downloadBg: Int
            val downloadIcon: Int
            val downloadProgressIsVisible: Int

            // Set download progress bar
            if (downloadStatus == 100) {
                if (isDeleteMode) {
                    downloadBg = R.drawable.scpm_download_delete_bg
                    downloadIcon = R.drawable.scpm_ic_delete
                } else {
                    downloadBg = R.drawable.scpm_download_ready_bg
                    downloadIcon = R.drawable.scpm_ic_download_complete
                }
                downloadProgressIsVisible = View.GONE
            } else {
                downloadBg = R.drawable.scpm_download_default_bg
                downloadIcon = R.drawable.scpm_ic_download_default
                downloadProgressIsVisible = View.VISIBLE
            }
            // Set download button background
            view.findViewById<ImageButton>(R.id.downloadButton)
                .setImageResource(downloadIcon)
            view.findViewById<ImageButton>(R.id.downloadButton)
                .background =
                ResourcesCompat.getDrawable(context.resources, downloadBg, null)

            // set download progress
            view.findViewById<ProgressBar>(R.id.downloadProgress).progress =
                downloadStatus
            view.findViewById<ProgressBar>(R.id.downloadProgress).visibility =
                downloadProgressIsVisible
        }
    }

    /**
     * Applies the same look as a finished download outside delete mode, but to views passed in
     * directly.
     */
    private fun setDownloadButtonToReady(
        context: Context,
        button: ImageButton,
        progressBar: ProgressBar
    ) {
        button.setImageResource(R.drawable.scpm_ic_download_complete)
        button.background =
            ResourcesCompat.getDrawable(context.resources, R.drawable.scpm_download_ready_bg, null)
        progressBar.visibility = View.GONE
    }

    /**
     * Finds the item cell for the date. If its stored status already equals downloadProgress, it
     * skips the notify, so repeated events do not redraw: 40 then 40 again gives one redraw.
     * Otherwise it stores the value in the ViewData, so a later full bind shows it too, and
     * notifies with the value as payload.
     */
    fun updateItemDownloadProgress(date: Date, downloadProgress: Int) {
        Log.d(TAG, "updateItemDownloadProgress $date progress $downloadProgress")
        val item = getItemByDate(date)
        if (item?.viewData != null && item.viewData!!.downloadStatus == downloadProgress) {
            return
        }
        item?.viewData?.downloadStatus = downloadProgress
        notifyItemChanged(adapterItems.indexOf(item), downloadProgress)
    }

    /**
     * A full refresh is needed because the button of every completed cell depends on the flag.
     */
    fun updateDeleteMode(isDeleteMode: Boolean) {
        this.isDeleteMode = isDeleteMode
        notifyDataSetChanged()
    }

    /**
     * Formats the date back to a DATE_FORMAT string and compares text, so the time of day in date
     * does not matter. Only item cells are searched, and the first match wins.
     */
    private fun getItemByDate(date: Date): CalendarAdapterItem? {
        val dateToFind =
            dateConverter.toDateStringWithFormat(date, DATE_FORMAT)
        return adapterItems.firstOrNull { it.itemType == ITEM_VIEW_TYPE_ITEM && it.viewData?.formattedDate == dateToFind }
    }

}
