package sg.com.selsadex.pdfmodule.model

/**
 * The page an ad tap happened on; GetClassifiedFileList.sendTagging takes it.
 */
class PdfPageInfo
