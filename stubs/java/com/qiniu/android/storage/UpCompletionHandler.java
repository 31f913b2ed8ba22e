// Stand-in for the Qiniu Android SDK's UpCompletionHandler (see UploadManager here).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    /** Called on the main thread once the upload of key has ended; response is the host's JSON reply or null. */
    void complete(String key, ResponseInfo info, JSONObject response);
}
