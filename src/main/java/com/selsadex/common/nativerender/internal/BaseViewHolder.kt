/*
 * Base for list row holders: ViewAdapter builds them through ViewHolderFactory and calls
 * bindContents with each item and the shared attributes.
 */
package com.selsadex.common.nativerender.internal

import android.support.v7.widget.RecyclerView
import android.view.View
import com.selsadex.common.nativerender.ViewAttributes
import com.selsadex.common.nativerender.internal.content.ArticleItem

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bindContents(articleItem: ArticleItem<*>, attributes: ViewAttributes)
}
