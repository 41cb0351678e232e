/*
 * Exception for cover repository failures; it carries only a message.
 */
package sg.com.selsadex.pdfmodule.data

class CoverRepoException(message: String) : Exception(message)
