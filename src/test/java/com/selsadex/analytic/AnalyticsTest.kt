/*
 * Robolectric tests pin down how FirebaseAnalyticData.FirebaseBuilder turns its setters into
 * fields and an analytics Bundle, and how SphAnalyticManager passes a page view to every
 * registered analytic. They cover date and flag formatting, how the analytic type changes the page
 * name and drops keys, how the screen name is built from chapters, what happens with malformed
 * dates, and the order and repeats of dispatch. Robolectric supplies the Android Bundle on the
 * JVM.
 */
package com.selsadex.analytic

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.ParseException

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @Test
    fun builderGivesTheBundleOfAPdfDetailHit() {
        val builder = FirebaseAnalyticData.FirebaseBuilder()
        builder.setAnalyticType(AnalyticType.PDF_DETAIL)
        builder.setLevel2SiteName("epaper")
        builder.setChapter1("PDF")
        builder.setChapter2("20261217")
        builder.setPageName("Cover")
        builder.setContentType(ContentType.PDF)
        builder.setVisitorCategory(true)
        builder.setContentCategory(false)
        builder.setVisitorId("")
        builder.setPublicationDate("2026-12-17T08:30:05")
        builder.hasSearchResult(false)

        val bundle = builder.build().getFirebaseAnalyticData()

        assertEquals("2026-12-17 00:00:00", bundle.getString("chapter2"))
        assertEquals("PDF::2026-12-17 00:00:00::Cover", bundle.getString("screenName"))
        assertEquals("pdf", bundle.getString("contentType"))
        assertEquals("subscriber", bundle.getString("visitorCategory"))
        assertEquals("free", bundle.getString("contentCategory"))
        assertEquals("2026-12-17 08:30:05", bundle.getString("publicationDate"))
        assertEquals("no result", bundle.getString("hasSearchResults"))
        // pagination holds "1" even though no setter for it is called.
        assertEquals("1", bundle.getString("pagination"))
        assertFalse(bundle.containsKey("visitorId"))
    }

    @Test
    fun analyticTypeShapesPageNameVisitorAndClickFields() {
        val listing = FirebaseAnalyticData.FirebaseBuilder()
        listing.setAnalyticType(AnalyticType.LISTING)
        listing.setPageName("Home")
        val listingData = listing.build()
        assertEquals("Home_Index", listingData.pageName)
        assertEquals("Home_Index", listingData.screenName)

        val login = FirebaseAnalyticData.FirebaseBuilder()
        login.setAnalyticType(AnalyticType.LOGIN_EVENT)
        login.setVisitorCategory(false)
        assertEquals(VisitorCategory.NON_LOGIN, login.build().visitorCategory)

        val click = FirebaseAnalyticData.FirebaseBuilder()
        click.setAnalyticType(AnalyticType.CLICK_EVENT)
        click.setChapter1("News")
        click.setClickAction("tap")
        val clickBundle = click.build().getFirebaseAnalyticData()
        assertFalse(clickBundle.containsKey("screenName"))
        assertFalse(clickBundle.containsKey("chapter1"))
        assertEquals("tap", clickBundle.getString("clickAction"))
    }

    @Test
    fun screenNameSkipsMissingChaptersAndKeepsAnExplicitOne() {
        val builder = FirebaseAnalyticData.FirebaseBuilder()
        builder.setChapter2("World")
        builder.setChapter3("Asia")
        assertEquals("World::Asia", builder.build().screenName)

        val named = FirebaseAnalyticData.FirebaseBuilder()
        named.setChapter1("News")
        named.setScreenName("Given")
        assertEquals("Given", named.build().screenName)
    }

    @Test
    fun malformedDatesThrowAndKeepThePreviousValue() {
        val builder = FirebaseAnalyticData.FirebaseBuilder()
        builder.setAnalyticType(AnalyticType.PDF_DETAIL)
        try {
            builder.setPublicationDate("17/12/2026")
            throw AssertionError("no ParseException")
        } catch (expected: ParseException) {
        }
        try {
            builder.setChapter2("Dec 17")
            throw AssertionError("no ParseException")
        } catch (expected: ParseException) {
        }
        assertNull(builder.build().publicationDate)
    }

    @Test
    fun managerSendsThePageViewThroughEachRegisteredAnalytic() {
        val sent = ArrayList<String>()
        val manager = SphAnalyticManager()
        manager.sendPageView()
        manager.addAnalytic(object : SphAnalytic { override fun sendPageView() { sent.add("firebase") } })
        val tracker = object : SphAnalytic { override fun sendPageView() { sent.add("tracker") } }
        manager.addAnalytic(tracker)
        manager.addAnalytic(tracker)
        manager.sendPageView()
        assertEquals(listOf("firebase", "tracker", "tracker"), sent)
    }
}
