// Stand-in for the EasyHttp library (com.hjq.http), which no registry here serves.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET with the parameters in the query string.
 */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(LifecycleOwner lifecycle) {
        super(lifecycle);
    }

    @Override
    Request.Builder createRequest(String url, Map<String, Object> params, EasyConfig config) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        return new Request.Builder().url(urlBuilder.build()).get();
    }
}
