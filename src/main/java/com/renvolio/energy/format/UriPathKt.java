/*
 * Resolves a content, file or document Uri to a filesystem path string. Document Uris from the
 * external storage, downloads and media providers are first rewritten into a path, or into a
 * content Uri plus an _id selection. Any content Uri is then queried for its _data column, a file
 * Uri gives its path, and every other case returns null.
 */
package com.renvolio.energy.format;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import timber.log.Timber;

public final class UriPathKt {
    public static final String getFilePathFromUri(Uri uri, Context context) {
        String selection = null;
        String[] selectionArgs = null;
        // Document Uris from other providers skip these rewrites and go straight to the scheme
        // checks.
        if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                Intrinsics.checkExpressionValueIsNotNull(docId, "docId");
                String[] strArr = {":"};
                List<String> docIdSplit = StringsKt.split(docId, strArr, false, 0);
                // The segment after the first colon is appended to the external storage directory,
                // e.g. docId "primary:Download/a.pdf" gives that directory plus "/Download/a.pdf";
                // the docId must contain a colon, or get(1) throws.
                return Environment.getExternalStorageDirectory().toString() + "/" + docIdSplit.get(1);
            } else if (isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                // A non-numeric id can't be mapped to a downloads row, so null is returned for it.
                try {
                    // The numeric id becomes a row of the public downloads Uri, which is queried
                    // below with no selection.
                    uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    return null;
                }
                Intrinsics.checkExpressionValueIsNotNull(uri, "ContentUris.withAppended\u2026va.lang.Long.valueOf(id))");
            } else if (isMediaDocument(uri)) {
                String docId2 = DocumentsContract.getDocumentId(uri);
                Intrinsics.checkExpressionValueIsNotNull(docId2, "docId");
                String[] strArr2 = {":"};
                List<String> docIdSplit2 = StringsKt.split(docId2, strArr2, false, 0);
                // The prefix picks the media collection and the rest becomes the _id argument, so
                // "image:42" queries the Images collection for _id 42; an unknown prefix keeps the
                // document Uri but still applies the selection.
                String type = docIdSplit2.get(0);
                if (Intrinsics.areEqual("image", type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    Intrinsics.checkExpressionValueIsNotNull(uri, "MediaStore.Images.Media.EXTERNAL_CONTENT_URI");
                } else if (Intrinsics.areEqual("video", type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    Intrinsics.checkExpressionValueIsNotNull(uri, "MediaStore.Video.Media.EXTERNAL_CONTENT_URI");
                } else if (Intrinsics.areEqual("audio", type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    Intrinsics.checkExpressionValueIsNotNull(uri, "MediaStore.Audio.Media.EXTERNAL_CONTENT_URI");
                }
                selectionArgs = new String[]{docIdSplit2.get(1)};
                selection = "_id=?";
            }
        }
        if (StringsKt.equals("content", uri.getScheme(), true)) {
            String[] proj = {"_data"};
            try {
                Cursor cursor = context.getContentResolver().query(uri, proj, selection, selectionArgs, null);
                if (cursor != null) {
                    try {
                        // A missing _data column throws here and, like any query failure, is
                        // logged by the catch and ends in null; an empty cursor also gives null.
                        int column_index = cursor.getColumnIndexOrThrow("_data");
                        if (cursor.moveToFirst()) {
                            String result = cursor.getString(column_index);
                            return result;
                        }
                    } finally {
                        // The cursor is closed on every path out of the try, including the early
                        // return.
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        } else if (StringsKt.equals("file", uri.getScheme(), true)) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * The three providers are recognised only by their authority string.
     */
    private static final boolean isExternalStorageDocument(Uri $this$isExternalStorageDocument) {
        return Intrinsics.areEqual("com.android.externalstorage.documents", $this$isExternalStorageDocument.getAuthority());
    }

    private static final boolean isDownloadsDocument(Uri $this$isDownloadsDocument) {
        return Intrinsics.areEqual("com.android.providers.downloads.documents", $this$isDownloadsDocument.getAuthority());
    }

    private static final boolean isMediaDocument(Uri $this$isMediaDocument) {
        return Intrinsics.areEqual("com.android.providers.media.documents", $this$isMediaDocument.getAuthority());
    }
}
