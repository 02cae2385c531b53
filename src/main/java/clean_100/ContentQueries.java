/*
 * Runs a content-provider query through a ContentResolver, taken directly or from a Context, so
 * callers check one null result instead of catching errors.
 */
package clean_100;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Content queries of the engine; null when the source is missing or the query fails.
 */
public final class ContentQueries {

    public static Cursor query(Context context, Uri uri, String[] projection, String selection, String[] args, String order) {
        // A null context ends as null here; otherwise the resolver overload decides the result.
        return context == null ? null : query(context.getContentResolver(), uri, projection, selection, args, order);
    }

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] args, String order) {
        if (resolver == null) {
            return null;
        }
        // Any exception from the query becomes null, while a null cursor from the resolver passes
        // through unchanged.
        try {
            return resolver.query(uri, projection, selection, args, order);
        } catch (Exception e) {
            return null;
        }
    }
}
