/*
 * Binds an ad item into the holder's root view, which must be a RelativeLayout. bindContents hands
 * that layout to the item's own bindHolderWithAd, so the item fills it; an item of any other type
 * leaves the layout untouched.
 */
package com.selsadex.common.nativerender.internal.viewholders

import android.view.View
import android.widget.RelativeLayout
import com.selsadex.common.nativerender.AdContent
import com.selsadex.common.nativerender.ViewAttributes
import com.selsadex.common.nativerender.internal.BaseViewHolder
import com.selsadex.common.nativerender.internal.content.ArticleItem
import com.selsadex.common.nativerender.internal.content.impl.AdViewContent

internal class AdViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * The cast throws at construction if the root view is not a RelativeLayout.
     */
    internal var adViewLayoutHolder: RelativeLayout = view as RelativeLayout

    override fun bindContents(articleItem: ArticleItem<*>, attributes: ViewAttributes) {

        if(articleItem is AdContent) {
            articleItem.bindHolderWithAd(adViewLayoutHolder)
        } else if(articleItem is AdViewContent) {
            articleItem.bindHolderWithAd(adViewLayoutHolder)
        }
    }
}
