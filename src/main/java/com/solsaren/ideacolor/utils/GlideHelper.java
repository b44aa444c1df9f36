/*
 * Makes Glide bitmaps that are centre-cropped and then cut to an inset rounded rectangle.
 * transform gets a pooled bitmap for centerCrop and hands back whichever pooled bitmap went
 * unused. It then draws the crop through a BitmapShader into a second, cleared ARGB_8888 bitmap.
 * getId puts radius and margin into the cache key.
 */
package com.solsaren.ideacolor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide helpers.
 */
public class GlideHelper {

    /**
     * Centre-crops the picture to the target size and cuts it into a rectangle with rounded
     * corners, inset by a margin, transparent outside. Radius and margin are in pixels.
     */
    public static class RoundedCornerTransformation extends BitmapTransformation {

        private final int radius;
        private final int margin;

        public RoundedCornerTransformation(Context context, int radius, int margin) {
            super(context);
            this.radius = radius;
            this.margin = margin;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // A null source config falls back to ARGB_8888 so the pool lookup always has a config.
            Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
            Bitmap reuse = pool.get(outWidth, outHeight, config);
            Bitmap cropped = TransformationUtils.centerCrop(reuse, toTransform, outWidth, outHeight);
            // centerCrop may return a bitmap other than reuse; the unused one goes back to the
            // pool, or is recycled if the pool refuses it.
            if (reuse != null && reuse != cropped && !pool.put(reuse)) {
                reuse.recycle();
            }

            int width = cropped.getWidth();
            int height = cropped.getHeight();
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            // A pooled bitmap may hold old pixels; clearing it leaves everything outside the
            // rounded rectangle transparent.
            result.eraseColor(0);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            Canvas canvas = new Canvas(result);
            // The shader maps the crop at its own coordinates, so for a 100x100 crop with margin
            // 10 the rect shows image pixels 10 to 90, not a shrunken image.
            canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);

            if (cropped != toTransform && !pool.put(cropped)) {
                cropped.recycle();
            }
            return result;
        }

        @Override
        public String getId() {
            return "RoundedCornerTransformation(r=" + radius + ",m=" + margin + ")";
        }
    }
}
