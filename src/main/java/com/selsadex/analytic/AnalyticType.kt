package com.selsadex.analytic

/**
 * The kind of hit a FirebaseBuilder collects; setChapter2, setVisitorCategory, the page name suffix
 * and the click cleanup read it.
 */
enum class AnalyticType {
    PDF_DETAIL,
    LOGIN_EVENT,
    LISTING,
    CLICK_EVENT
}
