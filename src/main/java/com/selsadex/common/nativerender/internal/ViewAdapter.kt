/*
 * Adapts a list of ArticleItem blocks to a RecyclerView. Each item's type becomes its view type,
 * ViewHolderFactory builds a holder for that type using the shared attributes, and binding passes
 * the item at that position to the holder.
 */
package com.selsadex.common.nativerender.internal

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.selsadex.common.nativerender.ViewAttributes
import com.selsadex.common.nativerender.internal.content.ArticleItem

class ViewAdapter(internal var context : Context, internal var blocks: List<ArticleItem<*>>, internal var viewAttributes: ViewAttributes) : RecyclerView.Adapter<BaseViewHolder>() {

    var webViewBaseUrl : String? = null;

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return ViewHolderFactory.createHolder(parent, viewType, this.viewAttributes)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindContents(blocks[position], viewAttributes);
    }

    override fun getItemCount(): Int {
        return blocks.size
    }

    override fun getItemViewType(position: Int) = blocks[position].type

    /**
     * Only swaps the list reference; nothing here notifies the RecyclerView of the change.
     */
    fun setContents(contents: List<ArticleItem<*>>) {
        this.blocks = contents;
    }

    companion object {
        private val TAG = ViewAdapter::class.java.simpleName
    }
}
