/*
 * Stateless helpers for URL encoding, PickList lookups, file and stream I/O, debug logging and
 * restyling TextView links. The functions are independent; logMessage routes through logChat, and
 * urlEncode relies on sneakyThrow. The stream helpers close the streams they are given, so callers
 * must not reuse those streams afterwards.
 */
package com.renvolio.energy.format;

import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.renvolio.energy.chat.data.model.ewt.PickList;
import com.renvolio.energy.util.NoUnderlineUrlSpan;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import timber.log.Timber;

import org.cometd.bayeux.Message;

public final class ChatUtilsKt {
    /**
     * Encodes as application/x-www-form-urlencoded UTF-8, so a space becomes "+" and "&" becomes
     * "%26".
     */
    public static final String urlEncode(String $this$encode) {
        try {
            Intrinsics.checkParameterIsNotNull($this$encode, "$this$encode");
            String enc = URLEncoder.encode($this$encode, "UTF-8");
            Intrinsics.checkExpressionValueIsNotNull(enc, "URLEncoder.encode(this, \"UTF-8\")");
            return enc;
        } catch (Throwable th) {
            // UnsupportedEncodingException is rethrown unchecked, so no throws clause is needed;
            // the throw keyword only satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(th);
        }
    }

    /**
     * Linear scan returning the first PickList whose key equals key by a null-safe comparison, or
     * null when none matches or the list is empty.
     */
    public static final PickList findPickListByKey(List<PickList> $this$findByKey, String key) {
        Intrinsics.checkParameterIsNotNull($this$findByKey, "$this$findByKey");
        Intrinsics.checkParameterIsNotNull(key, "key");
        for (Object next : $this$findByKey) {
            if (Intrinsics.areEqual(((PickList) next).getKey(), key)) {
                return (PickList) next;
            }
        }
        return null;
    }

    /**
     * Same scan as findPickListByKey, but compares getText().
     */
    public static final PickList findPickListByText(List<PickList> $this$findByText, String text) {
        Intrinsics.checkParameterIsNotNull($this$findByText, "$this$findByText");
        Intrinsics.checkParameterIsNotNull(text, "text");
        for (Object next : $this$findByText) {
            if (Intrinsics.areEqual(((PickList) next).getText(), text)) {
                return (PickList) next;
            }
        }
        return null;
    }

    /**
     * Finds the first element the predicate accepts, then maps it back to a position through
     * indexOf, which returns the first element equal to it.
     */
    public static final <T> int findIndexOf(List<T> $this$findIndexOf, Function1<? super T, Boolean> predicate) {
        Intrinsics.checkParameterIsNotNull($this$findIndexOf, "$this$findIndexOf");
        Intrinsics.checkParameterIsNotNull(predicate, "predicate");
        Iterator<T> it = $this$findIndexOf.iterator();
        T t = null;
        while (it.hasNext()) {
            T t2 = it.next();
            if (predicate.invoke(t2).booleanValue()) {
                t = t2;
                break;
            }
        }
        // If nothing matches, t stays null, so the result is the index of the first null element,
        // or -1 when the list holds none.
        return CollectionsKt.indexOf($this$findIndexOf, t);
    }

    /**
     * The array is sized from File.length(); a missing file reports length 0 and yields an empty
     * array.
     */
    public static final byte[] getBytes(File $this$getBytes) {
        Intrinsics.checkParameterIsNotNull($this$getBytes, "$this$getBytes");
        int size = (int) $this$getBytes.length();
        byte[] bytes = new byte[size];
        try (FileInputStream fin = new FileInputStream($this$getBytes);
             BufferedInputStream buf = new BufferedInputStream(fin)) {
            // One read call is made; any part of the array it does not fill stays zero, and errors
            // are only logged, so the array is returned either way.
            buf.read(bytes, 0, size);
        } catch (FileNotFoundException e) {
            Timber.e(e);
        } catch (IOException e2) {
            Timber.e(e2);
        }
        return bytes;
    }

    /**
     * Creates or truncates the file, copies the stream into it, then closes both streams, even
     * when opening the file fails.
     */
    public static final void copyInputStreamToFile(File $this$copyInputStreamToFile, InputStream inputStream) throws IOException {
        Intrinsics.checkParameterIsNotNull($this$copyInputStreamToFile, "$this$copyInputStreamToFile");
        Intrinsics.checkParameterIsNotNull(inputStream, "inputStream");
        Throwable th = null;
        try {
            FileOutputStream output = new FileOutputStream($this$copyInputStreamToFile);
            Throwable th2 = null;
            try {
                // 8 KiB is Kotlin's default copy buffer size
                ByteStreamsKt.copyTo(inputStream, output, 8 * 1024);
            } catch (Throwable e) {
                th2 = e;
                throw e;
            } finally {
                // The output is closed first; if the copy threw, a close failure is attached as
                // suppressed rather than replacing the original error.
                CloseableKt.closeFinally(output, th2);
            }
        } catch (Throwable e) {
            th = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(inputStream, th);
        }
    }

    public static final void logChat(String text) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        Timber.d("EONChat: %s", text);
    }

    /**
     * Decodes the entire stream as UTF-8 into one string; closing the reader also closes the
     * stream.
     */
    public static final String readToString(InputStream $this$readToString) throws IOException {
        Intrinsics.checkParameterIsNotNull($this$readToString, "$this$readToString");
        Closeable closeableMap = new BufferedReader(new InputStreamReader($this$readToString, Charsets.UTF_8));
        Throwable th = null;
        try {
            BufferedReader load = (BufferedReader) closeableMap;
            String text = TextStreamsKt.readText(load);
            return text;
        } catch (Throwable e) {
            th = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(closeableMap, th);
        }
    }

    /**
     * Logs the message's JSON through logChat, so it carries the same prefix as other chat logs.
     */
    public static final void logMessage(Message $this$log) {
        Intrinsics.checkParameterIsNotNull($this$log, "$this$log");
        logChat("Message: " + $this$log.getJSON());
    }

    /**
     * Swaps every URLSpan for a NoUnderlineUrlSpan with the same URL and range, then sets the
     * rebuilt text back on the view.
     */
    public static final void setLinkTextNoUnderline(TextView $this$setLinkTextNoUnderline) {
        Intrinsics.checkParameterIsNotNull($this$setLinkTextNoUnderline, "$this$setLinkTextNoUnderline");
        CharSequence currentText = $this$setLinkTextNoUnderline.getText();
        SpannableString spannableString = new SpannableString(currentText);
        // The span array is fetched once before the loop, so removing and adding spans inside it
        // does not disturb the iteration.
        for (URLSpan span : (URLSpan[]) spannableString.getSpans(0, spannableString.length(), URLSpan.class)) {
            int start = spannableString.getSpanStart(span);
            int end = spannableString.getSpanEnd(span);
            // Start and end are read before removal, because getSpanStart and getSpanEnd return -1
            // once a span is removed.
            spannableString.removeSpan(span);
            Intrinsics.checkExpressionValueIsNotNull(span, "span");
            String url = span.getURL();
            Intrinsics.checkExpressionValueIsNotNull(url, "span.url");
            spannableString.setSpan(new NoUnderlineUrlSpan(url), start, end, 0);
        }
        $this$setLinkTextNoUnderline.setText(spannableString);
    }

    /**
     * Adds a bold StyleSpan over each URL span's range, keeping the URL spans themselves.
     */
    public static final void setLinkTextBold(TextView $this$setLinkTextBold) {
        Intrinsics.checkParameterIsNotNull($this$setLinkTextBold, "$this$setLinkTextBold");
        SpannableString spannableString = new SpannableString($this$setLinkTextBold.getText());
        for (URLSpan urlSpan : (URLSpan[]) spannableString.getSpans(0, spannableString.length(), URLSpan.class)) {
            int start = spannableString.getSpanStart(urlSpan);
            int end = spannableString.getSpanEnd(urlSpan);
            spannableString.setSpan(new StyleSpan(1), start, end, 0);
        }
        $this$setLinkTextBold.setText(spannableString);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes this cast unchecked, so the original Throwable is thrown unchanged,
        // whatever its type.
        throw (T) thrown;
    }
}
