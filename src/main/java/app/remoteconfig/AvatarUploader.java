/*
 * Uploads a local image as a one-part multipart request and emits the thumbnail URL from the
 * server's reply, or an error. The raw response is read as a string and parsed as JSON. Its "code"
 * field decides between reading the "data" array, of which only the first element is used, and
 * building an error from "msg". A running log text holding the URL, file path, size and response
 * becomes the error message when no better cause is available.
 */
package app.remoteconfig;

import android.text.TextUtils;

import com.community.app.net.bean.AvatarMediaData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;

import app.ArrayUtils;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import app.util2.AppUtils;
import app.net.http.JsonResponseParser;
import app.net.http.NetworkRequest;

public class AvatarUploader implements ObservableOnSubscribe<String> {

    public final String filePath;

    public AvatarUploader(AvatarUploadFunction avatarUploadFunction, String path) {
        this.filePath = path;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        String uploadApi = "https://service.example/api/post/upload_pics";
        File file = new File(filePath);
        NetworkRequest.RequestBuilder builder = new NetworkRequest.RequestBuilder(uploadApi);
        String logmsg = "url: " + uploadApi;
        logmsg += "\nfile: " + file.getAbsolutePath();
        logmsg += "\nsize: " + AppUtils.formatFileSize(file.length());
        AvatarMediaData result = null;
        Throwable error = null;
        try {
            builder.parts = new NetworkRequest.Part[]{
                    new NetworkRequest.FilePart("file", file)
            };
            String response = (String) builder.execute(new StringResponseParser()).result;
            logmsg += "\nresponse: " + response;
            JsonElement resjson = new JsonParser().parse(response);
            JsonObject resjobj = resjson.getAsJsonObject();
            // A missing "code" or "msg" member makes get return null. The resulting exception is
            // caught below, like any network or parse failure.
            if (resjobj.get("code").getAsInt() == 0) {
                AvatarMediaData[] data = (AvatarMediaData[]) new JsonResponseParser<>(AvatarMediaData[].class, "data")
                        .parse(resjson);
                if (ArrayUtils.lengthOf(data) > 0) {
                    result = data[0];
                }
            } else {
                error = new Throwable(resjobj.get("msg").getAsString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }
        // A missing result or an empty thumb URL raises onError with the caught exception or server
        // message, if any.
        if (result == null || TextUtils.isEmpty(result.getThumb().getUrl())) {
            // Example: code 0 with an empty data array leaves both result and error null, so the
            // error carries the log text.
            Throwable throwable = error != null ? error : new Throwable(logmsg);
            emitter.onError(throwable);
            return;
        }
        emitter.onNext(result.getThumb().getUrl());
    }
}
