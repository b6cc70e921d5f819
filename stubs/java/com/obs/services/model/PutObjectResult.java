// Stand-in for the Huawei OBS SDK's upload result (not served by any reachable registry): only the
// members the code calls.
package com.obs.services.model;

public class PutObjectResult {
    private final String bucketName, objectKey, etag, objectUrl;
    private final int statusCode;

    public PutObjectResult(String bucketName, String objectKey, String etag, String objectUrl, int statusCode) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.etag = etag;
        this.objectUrl = objectUrl;
        this.statusCode = statusCode;
    }

    public String getBucketName() { return bucketName; }
    public String getObjectKey() { return objectKey; }
    public String getEtag() { return etag; }
    public String getObjectUrl() { return objectUrl; }
    public int getStatusCode() { return statusCode; }
}
