/*
 * Builds a tutorial tooltip: it fills a custom layout with the given title, description and image,
 * then anchors it to a target view with corner, colour and arrow sizes taken from resources.
 * Auto-hide is off, so the tooltip stays up until its OK button closes it, and the caller's
 * optional listener then gets the click.
 */
package sg.com.selsadex.pdfmodule.util

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.github.florent37.viewtooltip.ViewTooltip

import sg.com.selsadex.pdfmodule.R

object TooltipUtil {

    /**
     * Display a Tool Tip Popup
     */
    fun generateToolTip(
        activity: Activity,
        onView: View,
        title: String,
        description: String,
        imageRes: Int,
        position: ViewTooltip.Position,
        onClickListener: View.OnClickListener?
    ): ViewTooltip {
        // With a null root the attach flag has no effect, so the inflated layout itself comes back
        // to serve as the custom view.
        val tutorialLayout: View = LayoutInflater.from(activity).inflate(
            R.layout.scpm_layout_tutorial_tooltip,
            null, true
        )
        val tooltipTitle = tutorialLayout.findViewById<TextView>(R.id.tooltipTitle)
        tooltipTitle.text = title
        val tooltipDescription = tutorialLayout.findViewById<TextView>(R.id.tooltipDescription)
        tooltipDescription.text = description
        val tooltipImage = tutorialLayout.findViewById<ImageView>(R.id.tooltipImage)
        tooltipImage.setImageResource(imageRes)
        // One arrow-size dimension sets the gap from the view and the arrow's width and height, so
        // the arrow is square.
        val tooltip: ViewTooltip = ViewTooltip
            .on(activity, onView)
            .customView(tutorialLayout)
            .autoHide(false, 0)
            .corner(activity.resources.getDimensionPixelSize(R.dimen.scpm_tooltip_tutorial_corner_size))
            .align(ViewTooltip.ALIGN.CENTER)
            .position(position)
            .color(ContextCompat.getColor(activity, R.color.scpm_tut_bkgrd))
            .distanceWithView(activity.resources.getDimensionPixelSize(R.dimen.scpm_tooltip_tutorial_arrow_size))
            .arrowWidth(activity.resources.getDimensionPixelSize(R.dimen.scpm_tooltip_tutorial_arrow_size))
            .arrowHeight(activity.resources.getDimensionPixelSize(R.dimen.scpm_tooltip_tutorial_arrow_size))
        val okButton = tutorialLayout.findViewById<Button>(R.id.okButton)
        // The tooltip closes before the caller's listener runs and gets the button; with a null
        // listener the click only closes it.
        okButton.setOnClickListener { v ->
            tooltip.close()
            onClickListener?.onClick(v)
        }
        return tooltip
    }
}
