/*
 * Keeps one integer playback definition setting in a private SharedPreferences file, reached
 * through a lazily created singleton. getDefinition returns DEFINITION_LOW (1004) until a value
 * has been saved, and setDefinition overwrites the single stored key.
 */
package com.ixrivex.android.support.player.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 清晰度对象
 */
public class DefinitionConfig {
    private static DefinitionConfig instance = null;

    public final static int DEFINITION_HIGH = 1007;
    public final static int DEFINITION_LOW = 1004;

    public final static String DEFINITION_INFO_PARAM = "definition_info_param";
    public final static String DEFINITION_PARAM = "definition_param";

    private DefinitionConfig() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized DefinitionConfig getInstance() {
        if (instance == null) {
            instance = new DefinitionConfig();
        }
        return instance;
    }

    public int getDefinition(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(DEFINITION_INFO_PARAM, Context.MODE_PRIVATE);
        return preferences.getInt(DEFINITION_PARAM, DEFINITION_LOW);
    }

    public void setDefinition(Context context, int definition) {
        SharedPreferences preferences = context.getSharedPreferences(DEFINITION_INFO_PARAM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(DEFINITION_PARAM, definition);
        // commit writes synchronously, so the caller blocks until the value is stored on disk.
        editor.commit();
    }
}
