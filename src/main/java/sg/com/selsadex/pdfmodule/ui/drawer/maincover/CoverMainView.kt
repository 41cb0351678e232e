/*
 * Declares the tutorial show and dismiss calls a cover screen provides.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.maincover

import sg.com.selsadex.pdfmodule.toolbox.TutorialType

interface CoverMainView {

    fun showTutorial(type: TutorialType)

    fun dismissTutorial()
}
