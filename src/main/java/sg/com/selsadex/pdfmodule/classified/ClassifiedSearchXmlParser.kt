package sg.com.selsadex.pdfmodule.classified

import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import sg.com.selsadex.pdfmodule.classified.db.model.AdCoordinate
import java.io.InputStream

/**
 * Reads the decrypted search XML: one Ad element a row, with the fields of the reader's Ad model
 * (AdNum, CoordX, CoordY, Width, Height, PageNum, PDFPageNum, PDFFileName, Placement, Text). Each
 * row carries the date.
 */
class ClassifiedSearchXmlParser(private val date: String) {

    fun parse(inputStream: InputStream): List<AdCoordinate> {
        val parser = Xml.newPullParser()
        parser.setInput(inputStream, null)
        val ads = ArrayList<AdCoordinate>()
        val now = System.currentTimeMillis()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "Ad") ads.add(readAd(parser, now))
        }
        return ads
    }

    private fun readAd(parser: XmlPullParser, now: Long): AdCoordinate {
        val ad = AdCoordinate()
        ad.createDate = now
        ad.date = date
        while (!(parser.next() == XmlPullParser.END_TAG && parser.name == "Ad")) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name) {
                "AdNum" -> ad.adNum = parser.nextText()
                "CoordX" -> ad.coordinateX = parser.nextText().toFloat()
                "CoordY" -> ad.coordinateY = parser.nextText().toFloat()
                "Width" -> ad.width = parser.nextText().toFloat()
                "Height" -> ad.height = parser.nextText().toFloat()
                "PageNum" -> ad.pageNum = parser.nextText()
                "PDFPageNum" -> ad.pdfPageNum = parser.nextText()
                "PDFFileName" -> ad.pdfFileName = parser.nextText()
                "Placement" -> ad.placement = parser.nextText()
                "Text" -> ad.searchText = parser.nextText()
            }
        }
        ad.x1 = ad.coordinateX
        ad.y1 = ad.coordinateY
        ad.x2 = ad.coordinateX + ad.width
        ad.y2 = ad.coordinateY + ad.height
        return ad
    }
}
