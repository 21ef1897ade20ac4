/*
 * Performs the work behind a Single. It decodes Base64 text into bytes, hands them to PdfSaver to
 * be written under the given file name, and emits the resulting Uri or an error.
 */
package com.renvolio.energy.bill;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import android.util.Base64;

import java.io.IOException;

final class DecodeAndSaveOnSubscribe<T> implements SingleOnSubscribe<Uri> {
    final String data;
    final Context context;
    final String fileName;

    @Override
    public final void subscribe(SingleEmitter<Uri> subscriber) {
        try {
            // Null or empty data fails early without touching storage.
            if (!TextUtils.isEmpty(this.data)) {
                // Flag 0 is Base64.DEFAULT, and malformed input throws IllegalArgumentException,
                // which is caught below.
                byte[] decode = Base64.decode(this.data, 0);
                Context saveContext = this.context;
                String name = this.fileName;
                Uri savedUri = PdfSaver.savePdf(PdfSaver.INSTANCE, saveContext, name, decode);
                // A null Uri, as returned when the MediaStore insert fails, is reported as an
                // error rather than emitted.
                if (savedUri != null) {
                    subscriber.onSuccess(savedUri);
                } else {
                    subscriber.onError(new Exception("Invalid file path"));
                }
            } else {
                subscriber.onError(new Exception("Invalid file data"));
            }
        } catch (IllegalArgumentException e) {
            subscriber.onError(new Exception("Decode ISSUE"));
        } catch (IOException e) {
            subscriber.onError(new Exception("Input output problem"));
        }
    }

    DecodeAndSaveOnSubscribe(String data, Context context, String fileName) {
        this.data = data;
        this.context = context;
        this.fileName = fileName;
    }
}
