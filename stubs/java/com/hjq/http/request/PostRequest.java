// Stand-in for the EasyHttp library (com.hjq.http), which no registry here serves.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.http.model.BodyType;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST with the parameters as a JSON body, or as a form when the server's type is FORM.
 */
public class PostRequest extends BaseRequest<PostRequest> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public PostRequest(LifecycleOwner lifecycle) {
        super(lifecycle);
    }

    @Override
    Request.Builder createRequest(String url, Map<String, Object> params, EasyConfig config) {
        RequestBody body;
        if (config.getServer().getType() == BodyType.JSON) {
            body = RequestBody.create(JSON, GsonFactory.getSingletonGson().toJson(params));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
            body = form.build();
        }
        return new Request.Builder().url(url).post(body);
    }
}
