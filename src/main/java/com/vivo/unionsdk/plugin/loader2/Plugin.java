package com.vivo.unionsdk.plugin.loader2;

import android.content.Context;

/** A plugin named in the client's config: started once the client is set up. */
public interface Plugin {
    void start(Context context);
}
