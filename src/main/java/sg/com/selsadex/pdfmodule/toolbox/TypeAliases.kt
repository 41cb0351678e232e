/*
 * Path strings given to the downloader as the destination root folder.
 */
package sg.com.selsadex.pdfmodule.toolbox

typealias RelativePath = String
