package com.selsadex.analytic

import java.text.ParseException

/**
 * Collects the fields of one analytics hit through setters. setVisitorCategory and
 * setContentCategory take a flag rather than an enum value. setPublicationDate and setChapter2
 * declare ParseException, so Java callers must catch it.
 */
interface Builder {
    /**SCREEN NAME*/
    fun setScreenName(screenName: String?)

    /**PAGENAME*/
    fun setPageName(pageName: String)

    /***URL*/
    fun setUrl(url: String)

    /**DEVICE ID*/
    fun setDeviceId(deviceId:String?)

    /***CONTENT TYPE*/
    fun setContentType(contentType: ContentType)

    /***PAGINATION*/
    fun setPagination(pagination: Int)

    /***AUTHOR*/
    fun setAuthor(author: String?)

    /***Visitor Id*/
    fun setVisitorId(visitorId: String?)

    /**Visitor category*/
    fun setVisitorCategory(isLogin: Boolean)

    /**Content category premium/free*/
    fun setContentCategory(isPremium: Boolean)

    /**Lotame id**/
    fun setLotameId(lotameId:String?)

    /**Article id*/
    fun setArticleId(articleId: String)

    /**publication date*/
    @Throws(ParseException::class)
    fun setPublicationDate(publicationDate: String)

    /***FOR ANALYTIC TRACKING*/
    fun setAnalyticType(analyticType: AnalyticType)

    /***FOR SEARCH RELATED DATA*/
    fun setInternalSearchKeyword(keyword: String)

    /**has search results during the internal search!*/
    fun hasSearchResult(hasSearchResult: Boolean)

    /***LEVEL 2 Site name*/

    fun setLevel2SiteName(level2SiteName: String?)

    /***Level 2 id*/
    @Deprecated("please use setLevel2SiteName")
    fun setLevel2Id(level2Id: String?)

    /***Chapter 1*/
    fun setChapter1(chapter1: String?)

    /***Chapter 2*/
    @Throws(ParseException::class)
    fun setChapter2(chapter2: String?)

    /***Chapter 3*/
    fun setChapter3(chapter3: String?)

    /***Click Label*/
    fun setClickLabel(clickLabel:String)

    /***Click Category*/
    fun setClickCategory(clickCategory: String)

    /***Click action*/
    fun setClickAction(clickAction: String)

    /***Where we come from?*/
    fun setFrom(from: String?)

}
