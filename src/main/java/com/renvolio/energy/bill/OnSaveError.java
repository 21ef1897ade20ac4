/*
 * Error handler for the PDF save chain. It first runs the hide-loading callback, then logs the
 * throwable's message through Timber.
 */
package com.renvolio.energy.bill;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function0;

final class OnSaveError<T> implements Consumer<Throwable> {
    final  Function0 hideLoading;

    @Override
    public final void accept(Throwable throwable) {
        hideLoading.invoke();
        timber.log.Timber.e(throwable.getMessage());
    }

    OnSaveError(Function0 hideLoading) {
        this.hideLoading = hideLoading;
    }
}
