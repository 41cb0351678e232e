/*
 * Collects analytics values in a mutable builder, reshapes some of them according to the analytic
 * type, and freezes them into an immutable record that converts itself into an Android Bundle of
 * string entries. Setters on FirebaseBuilder store values, reformatting date strings and mapping
 * booleans to category enums or fixed labels. build() then runs resetValueByAnalyticType,
 * generateScreenName and clickEventCleanup in that order and copies the fields into
 * FirebaseAnalyticData, whose getFirebaseAnalyticData writes each set value under a key from
 * FirebaseAnalyticBundleKey. setAnalyticType must come before setChapter2, setVisitorCategory and
 * setPageName for their type-specific handling to take effect.
 */
package com.selsadex.analytic

import android.os.Bundle
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Immutable snapshot produced by FirebaseBuilder.build(); analyticType is carried here but
 * getFirebaseAnalyticData never writes it into the bundle.
 */
data class FirebaseAnalyticData(
        val level2SiteName: String?,
        val chapter1: String?,
        val chapter2: String?,
        val chapter3: String?,
        val url: String?,
        val screenName: String?,
        val pageName: String?,
        val contentType: ContentType?,
        val pagination: Int,
        val author: String?,
        val visitorId: String?,
        val visitorCategory: VisitorCategory?,
        val contentCategory: ContentCategory?,
        val lotameId: String?,
        val articleId: String?,
        val publicationDate: String?,
        val from: String?,
        val clickLabel: String?,
        val clickCategory: String?,
        val clickAction: String?,
        val keyword: String?,
        val hasSearchResult: String?,
        val deviceId: String?,
        val analyticType: AnalyticType?
) {

    /**
     * Creates a new Bundle on every call, so callers may change the returned one freely; a
     * nullable field left null produces no key at all rather than a null entry, and enum fields
     * are written as their type string.
     */
    fun getFirebaseAnalyticData(): Bundle {
        val firebaseAnalyticData = Bundle()
        if (null != level2SiteName) firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.LEVEL2SITENAME.KEY, level2SiteName)
        if (null != chapter1) firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.CHAPTER_1.KEY, chapter1)
        if (null != chapter2) firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.CHAPTER_2.KEY, chapter2)
        if (null != chapter3) firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.CHAPTER_3.KEY, chapter3)
        if (null != url) firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.URL.KEY, url)
        if (null != screenName) firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.SCREEN_NAME.KEY, screenName)
        if (null != pageName) firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.PAGENAME.KEY, pageName)
        if (null != contentType) firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.CONTENT_TYPE.KEY, contentType.type)
        // Pagination is a non-null Int and so is always written, as text; a builder that never
        // called setPagination yields "1".
        firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.PAGINATION.KEY, pagination.toString())
        if (null != author) firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.AUTHOR.KEY, author)
        // Unlike the other strings, visitorId is also skipped when it is empty, so an empty id
        // leaves the key absent.
        if (visitorId?.isNotEmpty() == true) firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.VISITOR_ID.KEY, visitorId)
        if (null != visitorCategory) firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.VISITOR_CATEGORY.KEY, visitorCategory.type)
        if (null != contentCategory) firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.CONTENT_CATEGORY.KEY, contentCategory.type)
        if (null != lotameId) firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.LOTAME_ID.KEY, lotameId)
        if (null != articleId) firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.ARTICLE_ID.KEY, articleId)
        if (null != publicationDate) firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.PUBLICATION_DATE.KEY, publicationDate)
        if (null != from) firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.FROM.KEY, from)
        if (null != clickLabel) firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.CLICK_LABEL.KEY, clickLabel)
        if (null != clickCategory) firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.CLICK_CATEGORY.KEY, clickCategory)
        if (null != clickAction) firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.CLICK_ACTION.KEY, clickAction)
        if (null != keyword) firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.INTERNAL_SEARCH_KEYWORD.KEY, keyword)
        if (null != hasSearchResult) firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.HAS_SEARCH_RESULTS.KEY, hasSearchResult)
        if (null != deviceId) firebaseAnalyticData.putString(FirebaseAnalyticBundleKey.DEVICE_ID.KEY, deviceId)
        return firebaseAnalyticData
    }


    /**
     * One instance keeps its state across calls, and build() mutates it (page name suffix,
     * generated screen name, cleared chapters), so building twice from the same instance starts
     * from those changed values.
     */
    class FirebaseBuilder : Builder {
        private var level2SiteName: String? = null
        private var chapter1: String? = null
        private var chapter2: String? = null
        private var chapter3: String? = null
        private var url: String? = null
        private var screenName: String? = null
        private var pageName: String? = null
        private var contentType: ContentType? =
                null
        /**
         * Default used when setPagination is never called.
         */
        private var pagination = 1
        private var author: String? = null
        private var visitorId: String? = null
        private var visitorCategory: VisitorCategory? =
                null
        private var contentCategory: ContentCategory? =
                null
        private var lotameId: String? = null
        private var articleId: String? = null
        private var publicationDate: String? = null
        private var from: String? = null
        private var clickLabel: String? = null
        private var clickCategory: String? = null
        private var clickAction: String? = null
        private var keyword: String? = null
        private var hasSearchResult: String? = null
        private var deviceId: String? = null
        private var analyticType: AnalyticType?= null

        /**
         * Both this and setLevel2SiteName write level2SiteName, so whichever is called last wins.
         */
        override fun setLevel2Id(level2Id: String?) {
            this.level2SiteName = level2Id
        }

        override fun setLevel2SiteName(level2SiteName: String?) {
            this.level2SiteName = level2SiteName
        }

        override fun setChapter1(chapter1: String?) {
            this.chapter1 = chapter1
        }

        /**
         * When the type is PDF_DETAIL, a yyyyMMdd value is rewritten to yyyy-MM-dd with a midnight
         * " 00:00:00" time appended, a null is kept as it is, and any other input throws
         * ParseException. The check reads analyticType as it stands now, so setAnalyticType must be
         * called before this setter or the raw value is kept.
         */
        @Throws(ParseException::class)
        override fun setChapter2(chapter2: String?) {
            this.chapter2 = chapter2
            if (analyticType === AnalyticType.PDF_DETAIL && chapter2 != null) {
                val yearMonthDayDateFormat = SimpleDateFormat("yyyyMMdd")
                val hyphenatedDateFormat = SimpleDateFormat("yyyy-MM-dd")
                // DateFormat.parse reads from the start of the text and need not consume all of
                // it, so trailing characters after the eight digits are ignored; being lenient by
                // default, an out-of-range month or day rolls over into a later date instead of
                // throwing.
                val date = yearMonthDayDateFormat.parse(chapter2)
                this.chapter2 = hyphenatedDateFormat.format(date) + " 00:00:00"
            }
        }

        override fun setChapter3(chapter3: String?) {
            this.chapter3 = chapter3
        }

        override fun setUrl(url: String) {
            this.url = url
        }

        override fun setScreenName(screenName: String?) {
            this.screenName = screenName
        }

        override fun setPageName(pageName: String) {
            this.pageName = pageName
            // Applies the LISTING suffix at once; build() applies it again, and the contains check
            // keeps the suffix from being doubled.
            resetValueByAnalyticType()
        }


        override fun setContentType(contentType: ContentType) {
            this.contentType = contentType
        }

        override fun setPagination(pagination: Int) {
            this.pagination = pagination
        }

        override fun setAuthor(author: String?) {
            this.author = author
        }

        override fun setVisitorId(visitorId: String?) {
            this.visitorId = visitorId
        }

        /**
         * The login flag is mapped twice: first to SUBSCRIBER or ANONYMOUS, then overridden to
         * LOGIN or NON_LOGIN only when analyticType is already LOGIN_EVENT; for example isLogin
         * true under LOGIN_EVENT gives LOGIN, under any other type SUBSCRIBER.
         */
        override fun setVisitorCategory(isLogin: Boolean) {
            if (isLogin) {
                this.visitorCategory = VisitorCategory.SUBSCRIBER
            } else {
                this.visitorCategory = VisitorCategory.ANONYMOUS
            }
            if (analyticType === AnalyticType.LOGIN_EVENT) {
                if (isLogin) {
                    this.visitorCategory = VisitorCategory.LOGIN
                } else {
                    this.visitorCategory = VisitorCategory.NON_LOGIN
                }
            }
        }

        override fun setContentCategory(isPremium: Boolean) {
            if (isPremium) {
                this.contentCategory = ContentCategory.PREMIUM
            } else {
                this.contentCategory = ContentCategory.FREE
            }
        }

        override fun setLotameId(lotameId: String?) {
            this.lotameId = lotameId
        }

        override fun setArticleId(articleId: String) {
            this.articleId = articleId
        }

        @Throws(ParseException::class)
        override fun setPublicationDate(publicationDate: String) {
            // Turns a value such as yyyy-MM-dd'T'HH:mm:ss into the same fields separated by a
            // space; input lacking the literal T throws ParseException, and since both formats use
            // the default time zone the clock value passes through unchanged.
            val dateFormatOld = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val dateFormatNew = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date: Date = dateFormatOld.parse(publicationDate)
            this.publicationDate = dateFormatNew.format(date)
        }

        override fun setFrom(from: String?) {
            this.from = from
        }

        override fun setAnalyticType(
                analyticType: AnalyticType
        ) {
            // Read later by setChapter2, setVisitorCategory, resetValueByAnalyticType and
            // clickEventCleanup, so calling this late leaves earlier setters without their
            // type-specific handling.
            this.analyticType = analyticType
        }

        override fun setClickLabel(clickLabel: String) {
            this.clickLabel = clickLabel
        }

        override fun setClickCategory(clickCategory: String) {
            this.clickCategory = clickCategory
        }

        override fun setClickAction(clickAction: String) {
            this.clickAction = clickAction
        }

        override fun setInternalSearchKeyword(keyword: String) {
            this.keyword = keyword
        }

        /**
         * The bundle only holds strings, so the flag is stored as one of two fixed labels.
         */
        override fun hasSearchResult(hasSearchResult: Boolean) {
            if (hasSearchResult) {
                this.hasSearchResult = "found result"
            } else {
                this.hasSearchResult = "no result"
            }
        }

        override fun setDeviceId(deviceId: String?) {
            this.deviceId = deviceId
        }


        /**
         * Only LISTING changes anything: a pageName "Home" becomes "Home_Index", while a name
         * already containing "_Index" anywhere is left alone, which keeps repeated calls from
         * growing the name.
         */
        fun resetValueByAnalyticType() {
            if (this.analyticType == null)
                return
            when (this.analyticType) {
                AnalyticType.LISTING ->
                    if (null != this.pageName) {
                        if (this.pageName!!.contains("_Index").not()) {
                            this.pageName = this.pageName + "_Index"
                        }
                    }
                else -> {

                }
            }
        }


        /**
         * An explicitly set screen name is kept; otherwise the non-null values of chapter1,
         * chapter2, chapter3 and pageName are joined with "::" and nulls are skipped, so chapter1
         * "News", chapter3 "Sport" and pageName "Home" give "News::Sport::Home", and with all four
         * null the screen name stays null.
         */
        fun generateScreenName() {
            //user has configured the screen name
            if (this.screenName != null) return
            var screenName: String? = null
            if (null != chapter1) screenName = chapter1
            // chapter2 is used as stored, so under PDF_DETAIL the reformatted date text becomes
            // part of the screen name.
            if (null != chapter2) screenName = if (screenName != null) "$screenName::$chapter2" else chapter2
            if (null != chapter3) screenName = if (screenName != null) "$screenName::$chapter3" else chapter3
            if (null != pageName) {
                // In build() this runs after resetValueByAnalyticType, so a LISTING page
                // contributes its name with the "_Index" suffix.
                screenName = if (screenName != null) screenName + "::" + this.pageName else pageName
            }
            setScreenName(screenName)
        }


        /**
         * For CLICK_EVENT the screen name and all three chapters are cleared after
         * generateScreenName has run, so the generated name is discarded and none of these keys
         * reach the bundle; other types keep them.
         */
        fun clickEventCleanup() {
            //click event cleanup
            if (AnalyticType.CLICK_EVENT == this.analyticType) {
                this.screenName = null
                this.chapter1 = null
                this.chapter2 = null
                this.chapter3 = null
            }
        }

        /**
         * The order matters: the page name must carry its suffix before it is joined into the
         * screen name, and the click cleanup must come last or generateScreenName would rebuild a
         * screen name from the chapters it clears.
         */
        fun build(): FirebaseAnalyticData {
            resetValueByAnalyticType()
            generateScreenName()
            clickEventCleanup()
            return FirebaseAnalyticData(
                    level2SiteName,
                    chapter1,
                    chapter2,
                    chapter3,
                    url,
                    screenName,
                    pageName,
                    contentType,
                    pagination,
                    author,
                    visitorId,
                    visitorCategory,
                    contentCategory,
                    lotameId,
                    articleId,
                    publicationDate,
                    from,
                    clickLabel,
                    clickCategory,
                    clickAction,
                    keyword,
                    hasSearchResult,
                    deviceId,
                    analyticType
            )
        }
    }

}
