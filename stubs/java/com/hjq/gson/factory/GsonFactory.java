// Stand-in for GsonFactory (com.hjq.gson.factory), which no registry here serves.
package com.hjq.gson.factory;

import com.google.gson.Gson;

/**
 * One Gson shared by the whole app.
 */
public final class GsonFactory {

    /**
     * A plain Gson; the real GsonFactory tolerates mismatched JSON types.
     */
    private static final Gson GSON = new Gson();

    public static Gson getSingletonGson() {
        return GSON;
    }
}
