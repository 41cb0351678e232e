/*
 * Sealed set of one-shot UI instructions; only LaunchJurassicPDFDetails and ShowToast carry data,
 * a date string and a message.
 */
package sg.com.selsadex.pdfmodule.toolbox

sealed class Command {
    class LaunchJurassicPDFDetails(val dateString: String) : Command()
    class PerformPermissionsCheck() : Command()
    class PromptArchiveDelete() : Command()
    class ShowArchiveDrawer() : Command()
    class ShowRetryApiCall() : Command()
    class ShowToast(val message: String) : Command()
}
