package com.tonyodev.fetch2okhttp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/** Replacement for Fetch2, which is not served (see README, "stubs/"): fetches one URL into a file over OkHttp. */
public class OkHttpDownloader {
    private final OkHttpClient client;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    /** Writes the body into target, replacing what was there. */
    public void download(String url, File target) throws IOException {
        try (Response response = client.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            File folder = target.getAbsoluteFile().getParentFile();
            folder.mkdirs();
            if (!folder.isDirectory()) throw new IOException("cannot create " + folder);
            try (InputStream in = response.body().byteStream()) {
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
