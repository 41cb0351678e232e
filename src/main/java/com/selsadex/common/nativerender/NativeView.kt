package com.selsadex.common.nativerender

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.support.annotation.ColorInt
import android.support.annotation.VisibleForTesting
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

import com.selsadex.common.nativerender.internal.Utils
import com.selsadex.common.nativerender.internal.ViewAdapter
import com.selsadex.common.nativerender.internal.content.ArticleItem
import com.selsadex.common.nativerender.internal.content.impl.AdViewContent
import com.selsadex.common.nativerender.internal.content.impl.ImageContent
import com.selsadex.common.nativerender.internal.exceptions.SetContentException
import com.selsadex.common.nativerender.internal.executor.impl.MainThreadImpl
import com.selsadex.common.nativerender.internal.executor.impl.ThreadExecutor
import com.selsadex.common.nativerender.internal.interactors.ParseContentInteractor
import com.selsadex.common.nativerender.internal.interactors.impl.HtmlTagParser
import com.selsadex.common.nativerender.internal.interactors.impl.JSONFormatParser

import java.io.IOException

/**
 * Native view which holds a list of items, each of which can be an image, a text block
 * or an ad, and displays them as a RecyclerView.
 *
 * A set of API are provided which takes either a valid resource id which holds the
 * text (in HTML or JSON format) or the same content in String format and parses them into
 * a list of ArticleItem objects which are then displayed by this view.
 *
 * In case you want to change the layout file, you can simply use the setLayoutForView() method
 * which takes the viewType and a valid layout id.
 *
 * The parsing is performed on a background executor. When parsing is done, onContentParsed()
 * is called, which takes the list of items and refreshes the adapter.
 *
 * This view can show ads in between the items. Ads are registered with registerAd() or
 * registerNativeAds() and their positions are assigned among the parsed items.
 */
class NativeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RecyclerView(context, attrs, defStyle), ParseContentInteractor.Callback {

    /**
     * Reattaches the listener to the image items already parsed, then refreshes. Items parsed
     * later receive it in onContentParsed.
     */
    var imageListener: ImageListener? = null
        set(value) {
            field = value
            attachImageListener(this.splitBlocks)
            this.adapter.notifyDataSetChanged()
        }
    var splitBlocks: MutableList<ArticleItem<*>>
    var adsList: MutableList<AdContent>
    var adViewContentsList: MutableList<AdViewContent> = ArrayList()
        private set
    var viewAttributes: ViewAttributes = ViewAttributes()
        set(value) {
            field = value
            // init assigns viewAttributes from XML before the adapter exists. Without this check
            // that assignment would throw.
            if (::adapter.isInitialized) {
                adapter.notifyDataSetChanged()
            }
        }
    internal lateinit var adapter: ViewAdapter
    /**
     * The initial empty value bypasses the setter, so the adapter only receives a base URL once
     * one is assigned.
     */
    var baseUrl: String = ""
        set(value) {
            field = value

            this.adapter.webViewBaseUrl = value
        }

    val textSize: Float
        get() = viewAttributes.textViewTextSize


    /**
     * Order matters here: viewAttributes is read from XML before the adapter is created with it.
     */
    init {
        this.splitBlocks = ArrayList()
        this.adsList = ArrayList()

        if (attrs != null) {
            this.viewAttributes = ViewAttributes(context, attrs)
        }
        this.layoutManager = LinearLayoutManager(context)

        this.adapter = ViewAdapter(context, ArrayList(), viewAttributes)
        // this.adapter is this class's own property, so the RecyclerView is bound explicitly
        // through the superclass setter.
        super.setAdapter(this.adapter)
    }

    /**
     * Sets the text size of text views
     * @param unit      - the unit of text size.
     * @param textSize  - the actual size, in the unit mentioned as first param.
     */
    fun setTextSize(unit: Int, textSize: Float) {
        this.viewAttributes.setTextViewTextSize(textSize, unit, context)
        this.adapter.notifyDataSetChanged()
    }

    /**
     * Sets the link color to specified color.
     * @param color - the color (ARGB formatted color value)
     */
    fun setTextLinkColor(@ColorInt color: Int) {
        this.viewAttributes.setLinkTextColor(color)
        this.adapter.notifyDataSetChanged()
    }

    /**
     * Sets the text color to specified color.
     * @param color - the color (ARGB formatted color value)
     */
    fun setTextColor(@ColorInt color: Int) {
        this.viewAttributes.setTextColor(color)
        this.adapter.notifyDataSetChanged()
    }

    /**
     * Sets the line spacing in text blocks to specified amount.
     * @param add   - the additional line spacing.
     * @param mult  - the line spacing multiplier for readability.
     */
    fun setLineSpacing(add: Float, mult: Float) {
        this.viewAttributes.setLineSpacingMultiplier(mult)
        this.viewAttributes.setLineSpacingAdditional(add)
        this.adapter.notifyDataSetChanged()
    }

    /**
     * Assigns the typeface for textview in this view.
     */
    fun setTypeface(typeface: Typeface) {
        this.viewAttributes.setTextViewTypeface(typeface)
        this.adapter.notifyDataSetChanged()
    }

    /**
     * This is an internal method and is not intented to be used by other classes / objects.
     * This is only used for testing purpose only.
     * @param adapter   - an instance of ViewAdapter to replace the adapter with.
     */
    @VisibleForTesting
    fun replaceAdapterForTest(adapter: ViewAdapter) {
        // Only the field changes. The adapter bound to the RecyclerView in init stays attached.
        this.adapter = adapter
    }

    /**
     * Registers add to this view. This method allows client to specify a list of AdContent
     * object to display ad per specified position, in between the contents of this view.
     * @param adsList   - list of Ads to insert in between contents
     */
    fun registerAd(adsList: List<AdContent>) {
        // Appends without calling notifyChanges, so positions are assigned on the next refresh or
        // parse.
        this.adsList.addAll(adsList)
    }

    /**
     * This method is same as above method. It allows client to specify config object to be
     * registered as ad and once done, user can simple call loadAds() on this so that all
     * register ads are loaded.
     * @param config a {@link NativeViewAdConfig} object.
     */
    fun registerAd(config: NativeViewAdConfig) {
        val adContent = AdContent(context)
        adContent.setAdUnitId(config.adUnitId)
        adContent.setAdSizes(config.adSizes)
        adContent.setPositionInView(config.adapterPosition)
        adContent.setListener(config.listener)
        if (config.adLayoutWidth > 0) adContent.forceLayoutWidth(config.adLayoutWidth)

        val customParams = config.customParams
        // A null customParams adds no custom targeting.
        if (customParams != null) {
            for (adsCustomTargetingParam in customParams) {
                adContent.addCustomTargeting(adsCustomTargetingParam.getKey(), adsCustomTargetingParam.getValue())
            }
        }

        this.adsList.add(adContent)
        // Assigns ad positions among the current items right away. If nothing is parsed yet,
        // positions are assigned again in onContentParsed.
        notifyChanges()

    }

    /**
     * Native ads are positioned only while adsList is empty; see notifyChanges.
     */
    fun registerNativeAds(adViewContentList: List<AdViewContent>) {
        this.adViewContentsList.addAll(adViewContentList)
        notifyChanges()
    }

    /**
     * Reads the specified resource id which holds the text representation of the contents
     * and sends the text to the parser for the given type (HtmlTagParser or JSONFormatParser)
     * to create objects out of it.
     * @param resourceId    - a valid resource id.
     * @param parserType    - format of the contents.
     * @throws SetContentException
     */
    @Throws(SetContentException::class)
    fun setContent(resourceId: Int, parserType: ParserType = ParserType.HTML) {
        var text = ""

        // Resource lookup and read failures surface as SetContentException, carrying the original
        // exception's text.
        try {
            text = Utils.getHtmlText(context, resourceId)
        } catch (e: Resources.NotFoundException) {
            throw SetContentException(e.toString(), e.cause)
        } catch (e: IOException) {
            throw SetContentException(e.toString(), e.cause)
        }

        // The HTML path skips empty text, while the JSON path parses it anyway.
        when(parserType) {
            ParserType.HTML -> this.parseContents(text)
            ParserType.JSON -> this.parseJsonContents(text)
        }
    }

    /**
     * Parses the specified resource id which holds HTML text representation of the
     * contents and sends the text to HtmlTagParser to perform the parsing of the text and
     * create object after parsing out the HTML text from the string.
     * @param resourceId    - a valid resource id.
     * @throws SetContentException
     */
    @Throws(SetContentException::class)
    fun setContent(resourceId: Int) {
        // A one-argument Kotlin call resolves here rather than to the overload with a default, so
        // it always uses the HTML parser.
        var text = ""


        try {
            text = Utils.getHtmlText(context, resourceId)
        } catch (e: Resources.NotFoundException) {
            throw SetContentException(e.toString(), e.cause)
        } catch (e: IOException) {
            throw SetContentException(e.toString(), e.cause)
        }

        this.parseContents(text)
    }

    /**
     * Parses the specified content string which holds "HTML formatted" text representation
     * and uses that HTML text to create list of ArticleItem objects. The conversion is
     * performed asynchronously on a separate thread to ensure no long running task running
     * on UI thread.
     * @param content   - HTML formatted contents, as String.
     */
    fun setContent(content: String) {
        // Returns before parsing finishes. Items appear once onContentParsed runs.
        this.parseContents(content)
    }

    /**
     * Internal method which actually performs the content parsing. Given the contents in HTML format
     * in String object, it parses the text using the HtmlTagParser and once done, notifies
     * this object using onContentParsed() callback so that this object can take the list of
     * contents and notify the adapter. Empty contents are ignored.
     * @param content   - HTML formatted contents, as string
     */
    private fun parseContents(content: String) {
        // Empty content leaves the current items and adapter unchanged.
        if (content.isNotEmpty()) {
            // Parses on ThreadExecutor and reports back through MainThreadImpl to onContentParsed
            // on this view.
            HtmlTagParser(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), content, this).execute()
        }
    }

    private fun parseJsonContents(content: String) {
        JSONFormatParser(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), content, this).execute()
    }


    override fun onContentParsed(items: MutableList<ArticleItem<*>>) {
        // The new list replaces the old one, so the image listener is attached again before the
        // refresh.
        this.splitBlocks = items
        this.attachImageListener(splitBlocks)
        notifyChanges()
    }

    private fun attachImageListener(items: List<ArticleItem<*>>) {
        for (item in items) {
            if (item is ImageContent) {
                item.listener = this.imageListener
            }
        }
    }

    /**
     * Notifies adapter that content has been changed and recycler view needs to be refreshed.
     */
    fun notifyChanges() {
        // Ads placed by an earlier call are taken out first, so each ad stands once at its position.
        splitBlocks.removeAll { it is AdContent || it is AdViewContent }
        // adsList takes priority. Native ads from adViewContentsList are positioned only when no
        // AdContent is registered.
        if (this.adsList.size > 0) {
            Utils.registerAdPositions(splitBlocks, adsList)
        } else if (adViewContentsList.size > 0) {
            Utils.registerAdViewPositions(splitBlocks, adViewContentsList)
        }

        // The list is handed over before the refresh so the adapter binds the new items.
        this.adapter.setContents(splitBlocks)
        this.adapter.notifyDataSetChanged()
    }

    fun loadAds() {
        // Loads only AdContent ads. Entries in adViewContentsList are not loaded here.
        for (adContent in this.adsList) {
            adContent.loadAd()
        }
    }

    /**
     * Sets the layout for specified view type. If this method is called, it is necessary
     * to call notifyChanges() to notify the view about the new layout.
     * @param viewType  - type of view.
     * @param layout    - resource id of layout resource to render the view.
     */
    fun setLayoutForView(viewType: Int, layout: Int) {
        this.viewAttributes.setLayoutForViewType(viewType, layout)
    }

    /**
     * Sets the TextViewAttribute object for specified view type. By assiging this attribute,
     * it is necessary to notify the changes to the user of this view so that it can be
     * refreshed with new text attributes like font size, color, link color etc...
     * @param viewType  - the view type, for which TextViewAttribute object is being assigned.
     * @param attribute - instance of TextViewAttribute to be assigned.
     */
    fun setTextViewAttributesForView(viewType: Int, attribute: TextViewAttribute) {
        this.viewAttributes.setAttributeForViewType(viewType, attribute)
    }

    /**
     * This API Zooms the text blocks to specified level.
     * @param zoomPercentage - the zoom level as percentage value
     */
    fun setZoomLevel(zoomPercentage: Int) {
        this.viewAttributes.setZoomLevel(zoomPercentage)
        this.adapter.notifyDataSetChanged()
    }

    enum class ParserType {
        HTML,
        JSON
    }

    companion object {
        private val TAG = NativeView::class.java.simpleName
    }


}
