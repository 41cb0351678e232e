package testsupport

import sg.com.selsadex.pdfmodule.config.PDFDrawer
import stubs.server.StandInServer
import java.io.File
import java.nio.file.Files

/**
 * One stand-in server for the whole test run, on 127.0.0.1, serving eight sample issues; the
 * module reads its base URL once, so every test shares it. PDFDrawer points at it.
 */
object Served {
    val root: File = Files.createTempDirectory("served").toFile()
    val dates: List<String> = SampleIssues.write(root, 8)
    var server: StandInServer = StandInServer.start(root, 0)

    /** Runs block with the server stopped, then starts it again on the same port. */
    fun down(block: () -> Unit) {
        val port = server.port
        server.stop()
        try {
            block()
        } finally {
            server = StandInServer.start(root, port)
        }
    }

    fun configure() {
        PDFDrawer.setBaseUrl(server.baseUrl).setPrimaryPageNumItems(6).setSecondaryPageNumItems(8).setToolbarTitleText("E-paper")
        PDFDrawer.classifiedBaseUrl = server.baseUrl
    }
}
