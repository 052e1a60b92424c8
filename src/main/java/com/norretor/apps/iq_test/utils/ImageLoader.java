/*
 * The download runs on RxJava's io scheduler, and the bitmap is delivered on the Android main
 * thread, where it is set on the ImageView. Any exception from connecting or reading goes to
 * AppTracker.trackException, which only logs it.
 */
package com.norretor.apps.iq_test.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.norretor.apps.iq_test.core.views.CustomImageView;
import com.norretor.apps.iq_test.tracking.AppTracker;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Downloads an image in the background and sets it on the view; a failed download is tracked and
 * leaves the view as it was.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void loadImage(Context context, String url, ImageView imageView,
                                 CustomImageView customImageView) {
        // The download starts at subscribe, and the callbacks are moved to the main thread because
        // the view may only be touched there.
        Observable.fromCallable(() -> downloadBitmap(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(imageView::setImageBitmap, AppTracker::trackException);
    }

    private static Bitmap downloadBitmap(String url) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Try-with-resources closes the stream first, and then finally disconnects, even when
        // getInputStream or decoding throws.
        try (InputStream inputStream = connection.getInputStream()) {
            return BitmapFactory.decodeStream(inputStream);
        } finally {
            connection.disconnect();
        }
    }
}
