// Stand-in for Anko's AnkoInternals (not served by any registry): only the call the app makes.
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import kotlin.Pair;

public final class AnkoInternals {
    private AnkoInternals() {
    }

    /** Starts {@code activity} with each pair put into the Intent as an extra. */
    public static void internalStartActivity(Context ctx, Class<? extends Activity> activity, Pair<String, ?>[] params) {
        Intent intent = new Intent(ctx, activity);
        for (Pair<String, ?> param : params) {
            Object value = param.getSecond();
            if (value == null) {
                intent.putExtra(param.getFirst(), (Serializable) null);
            } else if (value instanceof Integer) {
                intent.putExtra(param.getFirst(), (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(param.getFirst(), (Boolean) value);
            } else if (value instanceof String) {
                intent.putExtra(param.getFirst(), (String) value);
            } else {
                // Other values are cast to Serializable here, so a non-Serializable value throws;
                // Anko checks each type it supports.
                intent.putExtra(param.getFirst(), (Serializable) value);
            }
        }
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
