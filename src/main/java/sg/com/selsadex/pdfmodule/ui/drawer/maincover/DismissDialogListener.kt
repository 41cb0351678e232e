/*
 * Dismisses the dialog whichever of its buttons was clicked.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.maincover

import android.content.DialogInterface

/**
 * Dismisses dialog on click
 */
class DismissDialogListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {

        // A null dialog is skipped.
        dialog?.dismiss()
    }
}
