package com.vivo.mobilead.http;

import com.vivo.mobilead.cache2.MediaCache;

import java.util.Map;

/** A GET of an ad's animation file whose body goes into the media data cache under its url. */
public class DownloadTask extends BaseRequest<Boolean> {

    private final String url;

    public DownloadTask(String url, RequestConfig<Boolean> config) {
        super(1, url, config);
        this.url = url;
    }

    @Override
    public Boolean parse(HttpResponse response) {
        return response != null && MediaCache.getInstance().saveToDataCache(url, response.inputStream);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
