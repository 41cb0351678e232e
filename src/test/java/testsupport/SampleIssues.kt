package testsupport

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Writes sample issues the way the stand-in server reads them: pdf/{yyyyMMdd}/ with a cover and two
 * sections of two pages, and a classified folder with an interactive ZIP and a search XML.
 */
object SampleIssues {
    val folderFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
    val pubDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    fun daysAgo(days: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }.time

    /** Writes the issues of today and the count - 1 days before it; returns their yyyyMMdd names. */
    fun write(root: File, count: Int): List<String> = (0 until count).map { folderFormat.format(daysAgo(it)) }.onEach { date ->
        val issue = File(root, "pdf/$date").apply { mkdirs() }
        File(issue, "cover.jpg").writeText("cover $date")
        for (section in listOf("A-Home", "B-Sport")) {
            val folder = File(issue, section).apply { mkdirs() }
            for (n in 1..2) {
                val page = "${section[0]}0$n"
                File(folder, "$page.pdf").writeText("%PDF-1.4 $date $page")
                File(folder, "$page.jpg").writeText("preview $page")
                File(folder, "${page}_tn.jpg").writeText("thumbnail $page")
            }
        }
    }

    /** The date's classified files: whichever of the interactive ZIP and the search XML are asked for. */
    fun writeClassified(root: File, date: String, interactive: Boolean = true, search: Boolean = true, page: String = "A01") {
        val folder = File(root, "classified/NP/$date").apply { mkdirs() }
        if (interactive) ZipOutputStream(File(folder, "interactive-$date.zip").outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("Interactive/intCoords.xml"))
            zip.write("""<InteractiveXml><Spot><PageName>$page</PageName><SpotCoordX>10</SpotCoordX><SpotCoordY>20</SpotCoordY>
                <SpotWidth>100</SpotWidth><SpotHeight>50</SpotHeight><SpotContent>http://127.0.0.1/video</SpotContent><SpotType>video</SpotType>
                <Closable>true</Closable><Popup><PopupContent>http://127.0.0.1/pop</PopupContent><PopupCoordX>1</PopupCoordX>
                <PopupCoordY>2</PopupCoordY><PopupWidth>30</PopupWidth><PopupHeight>40</PopupHeight></Popup></Spot></InteractiveXml>""".toByteArray())
            zip.closeEntry()
        }
        if (search) File(folder, "search-$date.xml").writeText("""<Ads>
            <Ad><AdNum>AD1</AdNum><CoordX>5</CoordX><CoordY>6</CoordY><Width>50</Width><Height>60</Height><PageNum>1</PageNum>
            <PDFPageNum>1</PDFPageNum><PDFFileName>A01.pdf</PDFFileName><Placement>top</Placement><Text>Flat for rent</Text></Ad>
            <Ad><AdNum>AD2</AdNum><CoordX>0</CoordX><CoordY>0</CoordY><Width>10</Width><Height>10</Height><PageNum>2</PageNum>
            <PDFPageNum>2</PDFPageNum><PDFFileName>A02.pdf</PDFFileName><Placement>bottom</Placement><Text>Car for sale</Text></Ad></Ads>""")
    }
}
