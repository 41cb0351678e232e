/*
 * Converts between Date values and fixed-pattern strings in the US locale. Each call builds its
 * own SimpleDateFormat, so calls share no formatter state.
 */
package sg.com.selsadex.pdfmodule.toolbox

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateConverter {

    fun toDateStringWithFormat(date: Date, format: String) : String {
        val dateFormater = SimpleDateFormat(format, Locale.US)
        return dateFormater.format(date)
    }

    /**
     * The yyyyMMdd pattern gives eight digits with no separators, the same form that
     * dateStringForStorageFolder writes.
     */
    fun dateStringForPDFDetailsQuery(date: Date) : String {
        val dateFormater = SimpleDateFormat("yyyyMMdd", Locale.US)
        return dateFormater.format(date)
    }

    fun dateStringForClassifiedFileListQuery(date: Date) : String {
        // Delegates so that both kinds of query stay on the same eight-digit pattern.
        return dateStringForPDFDetailsQuery(date)
    }

    fun dateFromStorageDateString(date: String) : Date {
        return SimpleDateFormat("yyyyMMdd", Locale.US).parse(date)
    }

    fun dateStringForStorageFolder(date: Date) : String {
        return SimpleDateFormat("yyyyMMdd", Locale.US).format(date)
    }

    /**
     * Cover dates arrive with dashes as yyyy-MM-dd, unlike the compact storage form.
     */
    fun dateFromCoverDateString(date: String) : Date {
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)
    }

    fun dateToDrawerDisplay(date: Date) : String {
        return SimpleDateFormat("EEE, dd MMM", Locale.US).format(date)
    }

    @Throws(ParseException::class)
    fun pubDateToMainCoverDateDisplay(date: String) : String {
        val existingDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val date = existingDateFormat.parse(date)
        val possibleNewDateFormat = SimpleDateFormat("EEEE, MMM dd yyyy", Locale.US)
        return possibleNewDateFormat.format(date)
    }

    @Throws(ParseException::class)
    fun dateStringToDate(date: String, format: String) : Date {
        return SimpleDateFormat(format, Locale.US).parse(date)
    }
}
