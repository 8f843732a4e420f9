/*
 * Glide transformation that rounds bitmap corners, with the dp radius turned into pixels once, at
 * construction.
 */
package com.cydanix.appspart.UI.View;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Rounds a bitmap's corners by a radius given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private int radius;

    public GlideRoundTransform(Context context, int dp) {
        // On a density of 3, dp 10 gives a radius of 30 pixels; the same dp gives a different
        // radius on another density.
        radius = Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The radius is part of the cache key, so an image cached with one radius is not reused
        // for another.
        messageDigest.update(("GlideRoundTransform" + radius).getBytes());
    }
}
