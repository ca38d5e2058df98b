/*
 * Makes sure the bundled question bank exists at the app's database path. It copies the file from
 * assets in 8 KB chunks only when no file is there yet, and returns that file.
 */
package com.ixrator.publics.accountant.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the question bank bundled in assets to the app's database path the first time; an
 * existing database is kept. LitePal opens it there.
 */
public class DatabaseCopier {
    public static final String DB_NAME = "question_bank.db";

    public File openOrCopyDatabase(Context context) {
        File file = context.getDatabasePath(DB_NAME);
        // Only existence is checked, so the asset never replaces a copy already in place.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(DB_NAME); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                // A failed copy becomes an unchecked exception, so callers need no try block.
                throw new IllegalStateException("cannot copy " + DB_NAME, e);
            }
        }
        return file;
    }
}
