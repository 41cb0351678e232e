package sg.com.selsadex.pdfmodule.classified

import sg.com.selsadex.pdfmodule.jurassic.pipboy.PDFUtil
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object ClassifiedUtil {

    /** The password the search XML is encrypted with. */
    const val XML_PASSWORD = "classified-search-xml"

    /**
     * Decrypts an OpenSSL salted AES-256-CBC file ("Salted__", an 8-byte salt, the cipher text),
     * with key and IV from EVP_BytesToKey (MD5, one iteration) of XML_PASSWORD.
     */
    fun decryptXml(source: File) = DecryptRequest(source)

    class DecryptRequest internal constructor(private val source: File) {
        fun to(destination: File) {
            val data = source.readBytes()
            if (data.size < PDFUtil.CIPHERTEXT_OFFSET || String(data, 0, PDFUtil.SALT_OFFSET, Charsets.US_ASCII) != "Salted__") {
                throw IOException("not an OpenSSL salted file: $source")
            }
            val salt = data.copyOfRange(PDFUtil.SALT_OFFSET, PDFUtil.SALT_OFFSET + PDFUtil.SALT_SIZE)
            val keyAndIv = PDFUtil.EVP_BytesToKey(PDFUtil.KEY_SIZE_BITS / 8, 16, MessageDigest.getInstance("MD5"),
                    salt, XML_PASSWORD.toByteArray(Charsets.UTF_8), PDFUtil.ITERATIONS)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyAndIv[PDFUtil.INDEX_KEY], "AES"), IvParameterSpec(keyAndIv[PDFUtil.INDEX_IV]))
            destination.writeBytes(cipher.doFinal(data, PDFUtil.CIPHERTEXT_OFFSET, data.size - PDFUtil.CIPHERTEXT_OFFSET))
        }
    }

    /** The time (ms) that lies days from now; a negative count gives a time in the past. */
    fun getExpiredTimestamp(days: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, days)
        return calendar.timeInMillis
    }
}
