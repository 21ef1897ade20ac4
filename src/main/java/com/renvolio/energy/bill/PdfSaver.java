/*
 * Saves Base64-delivered PDF bytes into the device's Downloads area and opens them in an external
 * viewer. downloadPdf starts the chain: DecodeAndSaveOnSubscribe runs on an IO thread and calls
 * savePdf. Then OnSaveSuccess or OnSaveError runs on the main thread and hides loading; on success
 * it also calls openPdf. A single instance, created in the static block, backs the static bridge
 * methods.
 */
package com.renvolio.energy.bill;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class PdfSaver  {
    /**
     * The single shared instance, set once in the static block; the static bridges take it as
     * their first argument.
     */
    public static final PdfSaver INSTANCE;

    public static final void openPdf(PdfSaver saver, Context context, Uri uri) {
        saver.launchViewer(context, uri);
    }

    public static final Uri savePdf(PdfSaver saver, Context context, String fileName, byte[] bytes) throws IOException {
        return saver.writePdfFile(context, fileName, bytes);
    }

    private final void launchViewer(Context context, Uri uri) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the viewer read the content Uri
        // this app supplies.
        intent.addFlags(1);
        intent.setDataAndType(uri, "application/pdf");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            timber.log.Timber.e(e);
        }
    }

    /**
     * Returns the target Uri, or null when the MediaStore insert fails; bytes are written only if
     * an output stream could be opened.
     */
    private final Uri writePdfFile(Context context, String fileName, byte[] bytes) throws IOException {
        OutputStream stream;
        Uri uri;
        if (Build.VERSION.SDK_INT >= 29) {
            // Android 10 and later: write through the MediaStore downloads collection
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", fileName);
            contentValues.put("mime_type", "application/pdf");
            contentValues.put("relative_path", Environment.DIRECTORY_DOWNLOADS);
            uri = contentResolver.insert(MediaStore.Downloads.getContentUri("external_primary"), contentValues);
            if (uri != null) {
                try {
                    stream = contentResolver.openOutputStream(uri);
                } catch (FileNotFoundException unused) {
                    // A failed open is swallowed, leaving stream null so the write below is
                    // skipped.
                    stream = null;
                }
            } else {
                stream = null;
            }
        } else {
            // Before Android 10 the file goes straight into the public Downloads directory. Its
            // Uri comes from this app's FileProvider, whose authority is the package name plus
            // .fileprovider.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString(), fileName);
            Context applicationContext = context.getApplicationContext();
            uri = FileProvider.getUriForFile(context,
                    Intrinsics.stringPlus(applicationContext != null ? applicationContext.getPackageName() : null,
                    ".fileprovider"), file);
            // A FileNotFoundException here is an IOException and propagates to the caller.
            stream = new FileOutputStream(file);
        }
        if (stream != null) {
            try {
                stream.write(bytes);
                stream.flush();
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        }
        return uri;
    }

    private PdfSaver() {
    }

    public final void downloadPdf(Context context, String fileName, String fileData, Function0<Unit> hideLoading) {
        // Decoding and writing run on an IO thread, and both result handlers run on the main
        // thread, each calling hideLoading.
        Single.create(new DecodeAndSaveOnSubscribe(fileData, context, fileName)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnSaveSuccess(hideLoading, context), new OnSaveError(hideLoading));
    }

    static {
        PdfSaver pdfSaver = new PdfSaver();
        INSTANCE = pdfSaver;
    }
}
