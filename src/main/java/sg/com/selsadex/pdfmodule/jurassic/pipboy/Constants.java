package sg.com.selsadex.pdfmodule.jurassic.pipboy;

/**
 * Module constants. The encryption key is a placeholder: the real key is not part of this source.
 */
public class Constants {
    public static final String TNP_ENCRYPTION_KEY = "placeholder-key";
}
