package com.vivo.mobilead.http;

import com.vivo.mobilead.cache2.MediaCache;

import java.util.Map;

/** A GET of a media url whose body goes into the media cache under that url. */
public class RequestHelper extends BaseRequest<RequestHelper.Result> {

    /** Whether the body was stored. */
    public static class Result {
        public boolean success;
    }

    private final String url;

    public RequestHelper(String url, RequestConfig<Result> config) {
        super(1, url, config);
        this.url = url;
    }

    @Override
    public Result parse(HttpResponse response) {
        Result result = new Result();
        result.success = response != null && MediaCache.getInstance().saveFile(url, response.inputStream);
        return result;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
