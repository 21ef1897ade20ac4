/*
 * Downloads a campaign image, saves it to app-private storage and reads a saved image back as a
 * Bitmap. loadImageForScreenDensity maps the device density to a size name and passes it to
 * loadImage. loadImage builds the URL from a string resource and asks Glide for a Bitmap. When
 * Glide delivers it, saveBitmap writes it to a fixed file and records the download date in the
 * KeyStore. loadCachedBitmap reads a file back by a name relative to the app data directory and
 * returns null when nothing usable is found.
 */
package com.renvolio.energy.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.renvolio.energy.data.KeyStore;
import com.grppl.android.shell.CMBeon2.R;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

@Instrumented
public class CampaignImageLoader {

    private final Context context;
    private final KeyStore keyStore;

    public CampaignImageLoader(Context context, KeyStore keyStore) {
        this.context = context;
        this.keyStore = keyStore;
    }

    /**
     * Every download overwrites the same file under the directory that getDir creates, so only the
     * latest image is kept.
     */
    private void saveBitmap(Bitmap bitmap) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "EON_Campaign.jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // The bitmap is written as PNG; quality 100 has no effect on lossless PNG output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

            // The download date is stored only once compress has returned without throwing, so a
            // failed write leaves the previous date in place.
            keyStore.setCampaignImageDownloadDate(AppUtils.getCurrentDateString());
        } catch (Exception e) {
            Timber.e(e, "File not found");
        } finally {
            // The stream is closed in finally so the file handle is released even when compress or
            // the KeyStore call throws.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Timber.e(e, "File not found");
            }
        }
    }

    public void loadImage(String imageName) {
        // The size name is placed between the base URL resource and ".jpg", so "720x1280" requests
        // base + "720x1280.jpg".
        String url = context.getResources().getString(R.string.url_loading_image).concat(imageName).concat(".jpg");
        com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(context).asBitmap();
        // Glide is asked to keep the download in its disk cache but to bypass its memory cache.
        requestBuilder.apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL));
        requestBuilder.apply(com.bumptech.glide.request.RequestOptions.skipMemoryCacheOf(true));
        requestBuilder.load(url);
        requestBuilder.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                // Glide calls this with the decoded Bitmap once it is ready; saving happens inside
                // the callback, after the load has finished.
                saveBitmap(resource);
            }
        });
    }

    public void loadImageForScreenDensity() {
        // Densities are matched exactly. For example, 320 dpi (XHIGH) picks "720x1280", and every
        // value not listed, including densities above XHIGH, falls to "1080x1920".
        int screenDensity = context.getResources().getDisplayMetrics().densityDpi;

        switch (screenDensity) {
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
                loadImage("360x640");
                break;
            case DisplayMetrics.DENSITY_TV:
            case DisplayMetrics.DENSITY_HIGH:
                loadImage("540x960");
                break;
            case DisplayMetrics.DENSITY_280:
            case DisplayMetrics.DENSITY_XHIGH:
                loadImage("720x1280");
                break;
            default:
                loadImage("1080x1920");
                break;
        }
    }

    public Bitmap loadCachedBitmap(String imageName) {
        try {
            // Android's getDir prefixes its directories with "app_" under the app data directory.
            // A name such as "imageDir/EON_Campaign.jpg" therefore resolves to the file that
            // saveBitmap writes.
            File f = new File(context.getFilesDir().getParent(), "/app_" + imageName);
            if (f.exists()) {
                FileInputStream fis = new FileInputStream(f);
                Bitmap bitmap;
                try {
                    // The decode can yield null for data that is not an image; the stream is
                    // closed in the finally block whatever the decode does.
                    bitmap = BitmapFactoryInstrumentation.decodeStream(fis);
                } finally {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        Timber.e(e, "File not found");
                    }
                }
                if (bitmap != null) {
                    return bitmap;
                }
            }
        } catch (FileNotFoundException e) {
            Timber.e(e, "File not found");
        }

        // Null covers three cases: a missing file, a decode that produced no bitmap, and a
        // FileNotFoundException while opening the file.
        return null;
    }
}
