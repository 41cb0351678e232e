/*
 * Closed set of tutorial kinds, each an empty marker subclass.
 */
package sg.com.selsadex.pdfmodule.toolbox

sealed class TutorialType {
    class PdfLanding : TutorialType()
    class ArchiveDrawer : TutorialType()
}
