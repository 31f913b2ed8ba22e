// Stand-in for the Qiniu Android SDK's ResponseInfo (see com.qiniu.android.storage.UploadManager here):
// the HTTP status of an upload and the error the host gave.
package com.qiniu.android.http;

public final class ResponseInfo {
    /** The HTTP status, or -1 when the host could not be reached. */
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", error:" + error + "}";
    }
}
