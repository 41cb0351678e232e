/*
 * Turns an interactive-coordinates XML stream into InteractivePage rows for the interactive_page
 * table. parse hands each Spot start tag to readSpot, which fills one page up to its matching end
 * tag and passes each nested Popup to readPopup. The inner reader consumes the Popup end tag
 * before the outer loop resumes. All pages from one parse share a single createDate.
 */
package sg.com.selsadex.pdfmodule.classified

import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import sg.com.selsadex.pdfmodule.classified.db.model.InteractiveAd
import sg.com.selsadex.pdfmodule.classified.db.model.InteractivePage
import java.io.InputStream

/**
 * Reads Interactive/intCoords.xml: one Spot element a row, with the fields of the reader's
 * InteractiveXml (PageName, SpotCoordX, SpotCoordY, SpotWidth, SpotHeight, SpotContent, SpotType,
 * Closable) and its Popup elements (PopupContent, PopupCoordX, PopupCoordY, PopupWidth, PopupHeight).
 */
class ClassifiedInteractivePageParser {

    fun parse(inputStream: InputStream): List<InteractivePage> {
        val parser = Xml.newPullParser()
        parser.setInput(inputStream, null)
        val pages = ArrayList<InteractivePage>()
        val now = System.currentTimeMillis()
        // Only Spot start tags are acted on, and readSpot returns on the Spot end tag. A document
        // with no Spot gives an empty list.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "Spot") pages.add(readSpot(parser, now))
        }
        return pages
    }

    private fun readSpot(parser: XmlPullParser, now: Long): InteractivePage {
        val page = InteractivePage()
        page.createDate = now
        page.interactiveAds = ArrayList()
        // Unknown tags are skipped, and nextText stops on each field's own end tag, so only the
        // Spot end tag ends the loop. Text that is not a float throws NumberFormatException out of
        // parse.
        while (!(parser.next() == XmlPullParser.END_TAG && parser.name == "Spot")) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name) {
                "Popup" -> (page.interactiveAds as MutableList).add(readPopup(parser))
                "PageName" -> page.pageName = parser.nextText()
                "SpotCoordX" -> page.coordinateX = parser.nextText().toFloat()
                "SpotCoordY" -> page.coordinateY = parser.nextText().toFloat()
                "SpotWidth" -> page.width = parser.nextText().toFloat()
                "SpotHeight" -> page.height = parser.nextText().toFloat()
                "SpotContent" -> page.content = parser.nextText()
                "SpotType" -> page.type = parser.nextText()
                "Closable" -> page.closable = parser.nextText()
            }
        }
        // These are set after the loop, so child order does not matter. A spot at 100,50 sized 20
        // by 10 gives x1=100, y1=50, x2=120, y2=60.
        page.x1 = page.coordinateX
        page.y1 = page.coordinateY
        page.x2 = page.coordinateX + page.width
        page.y2 = page.coordinateY + page.height
        return page
    }

    private fun readPopup(parser: XmlPullParser): InteractiveAd {
        val ad = InteractiveAd()
        while (!(parser.next() == XmlPullParser.END_TAG && parser.name == "Popup")) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name) {
                "PopupContent" -> ad.content = parser.nextText()
                "PopupCoordX" -> ad.coordX = parser.nextText().toFloat()
                "PopupCoordY" -> ad.coordY = parser.nextText().toFloat()
                "PopupWidth" -> ad.width = parser.nextText().toFloat()
                "PopupHeight" -> ad.height = parser.nextText().toFloat()
            }
        }
        return ad
    }
}
