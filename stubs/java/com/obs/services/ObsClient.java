// Stand-in for the Huawei OBS SDK (com.huaweicloud:esdk-obs-android), which no reachable registry
// serves: only the members the code calls. putObject sends the file with an HTTP PUT to
// {endpoint}/{bucket}/{key}, as a path-style request to the storage (stubs/server has a small
// replacement under /obs/); no request signing.
package com.obs.services;

import com.obs.services.exception.ObsException;
import com.obs.services.model.PutObjectResult;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

public class ObsClient implements Closeable {
    private final String endPoint;

    public ObsClient(String accessKey, String secretKey, String endPoint) {
        this.endPoint = endPoint.endsWith("/") ? endPoint.substring(0, endPoint.length() - 1) : endPoint;
    }

    public PutObjectResult putObject(String bucketName, String objectKey, File file) throws ObsException {
        String url = endPoint + "/" + bucketName + "/" + objectKey;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream os = c.getOutputStream()) {
                os.write(Files.readAllBytes(file.toPath()));
            }
            int status = c.getResponseCode();
            if (status / 100 != 2) throw new ObsException("putObject failed: HTTP " + status);
            return new PutObjectResult(bucketName, objectKey, c.getHeaderField("ETag"), url, status);
        } catch (IOException e) {
            throw new ObsException("putObject failed: " + e.getMessage());
        }
    }

    @Override
    public void close() throws IOException {
    }
}
