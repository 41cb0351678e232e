/*
 * Dispatches each observed command to one call on the cover activity, passing on payloads such as
 * the date string or toast message.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.maincover

import android.arch.lifecycle.Observer

import sg.com.selsadex.pdfmodule.toolbox.Command

/**
 * Observes commands emitted from event command queue and executes relevant tasks
 */
internal class CommandObserver constructor(private val activity: PDFCoverActivity) : Observer<Command> {

    override fun onChanged(it: Command?) {

        // Null and unlisted command types fall to the else branch and do nothing, so a new command
        // needs its own case here.
        when (it) {

            is Command.PerformPermissionsCheck -> activity.requestPermission()

            is Command.LaunchJurassicPDFDetails -> activity.launchJurassicPdfDetails(it.dateString)

            is Command.ShowArchiveDrawer -> activity.expandArchiveDrawer()

            is Command.PromptArchiveDelete -> activity.launchDeleteDialog()

            is Command.ShowRetryApiCall -> activity.displayRetryButton()

            is Command.ShowToast -> activity.showToast(it.message)

            else -> {/**No Op**/}
        }
    }
}
