package com.selsadex.analytic

/**
 * KEY is the name each value is stored under, so changing it renames the field. AUTHOR maps to
 * "articleAuthorName" rather than "author". Level 2 id has no key of its own; only LEVEL2SITENAME
 * exists.
 */
enum class FirebaseAnalyticBundleKey(val KEY:String) {

    /***SCREEN NAME*/
    SCREEN_NAME("screenName"),

    /***PAGENAME*/
    PAGENAME("pageName"),

    /***URL*/
    URL("url"),

    /***CONTENT TYPE*/
    CONTENT_TYPE("contentType"),

    /***PAGINATION*/
    PAGINATION("pagination"),

    /***AUTHOR*/
    AUTHOR("articleAuthorName"),

    /***Visitor Id*/
    VISITOR_ID("visitorId"),

    /**Visitor Category*/
    VISITOR_CATEGORY("visitorCategory"),

    /***Content Category*/
    CONTENT_CATEGORY("contentCategory"),

    /***Lotame id*/
    LOTAME_ID("lotameId"),

    /***Article id*/
    ARTICLE_ID("articleId"),

    /**publication date*/
    PUBLICATION_DATE("publicationDate"),

    /**internal search keyword*/
    INTERNAL_SEARCH_KEYWORD("internalSearchKeyword"),

    /**has search results during the internal search*/
    HAS_SEARCH_RESULTS("hasSearchResults"),

    /***Level 2 site name*/
    LEVEL2SITENAME("level2SiteName"),

    /***Chapter 1*/
    CHAPTER_1("chapter1"),

    /***Chapter 2*/
    CHAPTER_2("chapter2"),

    /***Chapter 3*/
    CHAPTER_3("chapter3"),

    /***Click Label*/
    CLICK_LABEL("clickLabel"),

    /***Click Category*/
    CLICK_CATEGORY("clickCategory"),

    /***Click action*/
    CLICK_ACTION("clickAction"),

    /***Where we come from?*/
    FROM("from"),

    /**DeviceId*/
    DEVICE_ID("deviceId")
}
