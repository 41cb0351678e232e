package stubs.server;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the stand-in server (see StandInServer): the classified file server, computed from
 * classified/{pub}/{yyyyMMdd}/ in the served folder. GET classified/list?pub=..&date=.. names the
 * date's interactive ZIP and search XML; the search XML is served encrypted the way the library
 * reads it (OpenSSL salted AES-256-CBC, key and IV by EVP_BytesToKey with MD5, one iteration).
 */
final class ClassifiedApi {
    /** The same password as the library's ClassifiedUtil.XML_PASSWORD. */
    static final String XML_PASSWORD = "classified-search-xml";

    private ClassifiedApi() {}

    static String list(File root, String path, String query) throws UnsupportedEncodingException {
        if (!path.equals("classified/list")) return null;
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String pub = params.getOrDefault("pub", "");
        String date = params.getOrDefault("date", "");
        List<Object> fields = new ArrayList<>();
        File folder = new File(root, "classified/" + pub + "/" + date);
        if (pub.matches("\\w+") && date.matches("\\d{8}")) {
            for (File file : EpaperApi.sorted(folder.listFiles(File::isFile))) {
                if (file.getName().endsWith(".zip")) { fields.add("interactiveFileName"); fields.add(file.getName()); }
                if (file.getName().endsWith(".xml")) { fields.add("searchClassifiedFileName"); fields.add(file.getName()); }
            }
        }
        return Json.object(fields.toArray());
    }

    /** The encrypted bytes of a search XML under classified/, or null for any other path. */
    static byte[] file(File root, String path) throws IOException, GeneralSecurityException {
        File file = new File(root, path).getCanonicalFile();
        if (!path.startsWith("classified/") || !path.endsWith(".xml") || !file.isFile()
                || !file.toPath().startsWith(root.getCanonicalFile().toPath())) return null;
        byte[] salt = new byte[8];
        new SecureRandom().nextBytes(salt);
        byte[][] keyAndIv = bytesToKey(salt, XML_PASSWORD.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyAndIv[0], "AES"), new IvParameterSpec(keyAndIv[1]));
        byte[] body = cipher.doFinal(Files.readAllBytes(file.toPath()));
        byte[] out = new byte[16 + body.length];
        System.arraycopy("Salted__".getBytes(StandardCharsets.US_ASCII), 0, out, 0, 8);
        System.arraycopy(salt, 0, out, 8, 8);
        System.arraycopy(body, 0, out, 16, body.length);
        return out;
    }

    /** OpenSSL's EVP_BytesToKey with MD5 and one iteration: a 32-byte key, then a 16-byte IV. */
    private static byte[][] bytesToKey(byte[] salt, byte[] password) throws GeneralSecurityException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] material = new byte[48];
        byte[] block = new byte[0];
        for (int filled = 0; filled < material.length; filled += block.length) {
            md5.update(block);
            md5.update(password);
            md5.update(salt);
            block = md5.digest();
            System.arraycopy(block, 0, material, filled, Math.min(block.length, material.length - filled));
        }
        byte[] key = new byte[32];
        byte[] iv = new byte[16];
        System.arraycopy(material, 0, key, 0, 32);
        System.arraycopy(material, 32, iv, 0, 16);
        return new byte[][]{key, iv};
    }
}
