/*
 * Switches between a message and the clear-all button inside the given root view: true shows the
 * message and hides the button, and false does the reverse.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.maincover

import android.arch.lifecycle.Observer
import android.view.View
import android.widget.Button
import android.widget.TextView

import sg.com.selsadex.pdfmodule.R

/**
 *  Shows either the message or the clear-all button
 */
internal class DeleteToggleMessageObserver(private val rootView: View) : Observer<Boolean?> {

    override fun onChanged(it: Boolean?) {

        // Null leaves both views as they are.
        it?.let {

            rootView.findViewById<TextView>(R.id.message).visibility = if (it) View.VISIBLE else View.GONE

            rootView.findViewById<Button>(R.id.clearAll).visibility = if (it) View.GONE else View.VISIBLE
        }
    }
}
