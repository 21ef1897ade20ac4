/*
 * Success handler for the PDF save chain. It runs the hide-loading callback, then asks PdfSaver to
 * open the saved file's Uri in a PDF viewer using the stored context.
 */
package com.renvolio.energy.bill;

import android.content.Context;
import android.net.Uri;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function0;

final class OnSaveSuccess<T> implements Consumer<Uri> {
    final  Function0 hideLoading;
    final  Context context;

    @Override
    public final void accept(Uri uri) {
        this.hideLoading.invoke();
        PdfSaver.openPdf(PdfSaver.INSTANCE, this.context, uri);
    }

    OnSaveSuccess(Function0 hideLoading, Context context) {
        this.hideLoading = hideLoading;
        this.context = context;
    }
}
