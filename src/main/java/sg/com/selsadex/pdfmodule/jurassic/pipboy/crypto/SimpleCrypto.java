package sg.com.selsadex.pdfmodule.jurassic.pipboy.crypto;

/**
 * Holds the key ApiService sets before it reads its credentials. No decoder is written here:
 * decrypt hands its input back unchanged.
 */
public class SimpleCrypto {
    private static String key;

    public static void setKey(String newKey) {
        key = newKey;
    }

    public static String decrypt(String encrypted) {
        return encrypted;
    }
}
