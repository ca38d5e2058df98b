// Stand-in for LitePal (not served by any registry): real reads over Android's SQLite on the
// database named in assets/litepal.xml; table = class name lower-cased, columns = field names
// lower-cased.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext();
        if (database != null) {
            database.close();
            database = null;
        }
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            String path = context.getDatabasePath(readDbName() + ".db").getPath();
            // Opens only a database file that already exists and creates no tables, while LitePal
            // builds and upgrades the tables listed in litepal.xml.
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    private static String readDbName() {
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "dbname".equals(parser.getName())) {
                    return parser.getAttributeValue(null, "value");
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("litepal.xml cannot be read", e);
        }
        throw new IllegalStateException("litepal.xml names no dbname");
    }
}
