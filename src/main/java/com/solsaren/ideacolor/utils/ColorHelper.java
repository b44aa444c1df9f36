/*
 * Colour helpers that pick readable text for a background colour and tint a bitmap shown in an
 * image view.
 */
package com.solsaren.ideacolor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.widget.ImageView;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;

public class ColorHelper {

    // For showing text properly according to background color
    public static int getTextColorFromBackgroundColor(int backgroundColor){
        // The channel sum runs from 0 to 765 and 382 is about half. For example, 0x808080 sums to
        // 384 and gets black text, while 0x7F7F7F sums to 381 and gets white.
        return (Color.red(backgroundColor) + Color.green(backgroundColor) + Color.blue(backgroundColor)) < 382 ? 0xFFFFFFFF : 0xFF000000;
    }

    public static int getTransparentTextColorFromBackgroundColor(int backgroundColor){
        return (Color.red(backgroundColor) + Color.green(backgroundColor) + Color.blue(backgroundColor)) < 382 ? StaticData.appContext.getResources().getColor(R.color.transparentVeryWhite) : StaticData.appContext.getResources().getColor(R.color.transparentVeryBlack);
    }

    public static void setImageWithColoredBitmap(ImageView amountImageView, Bitmap sourceBitmap, int color){
        // The copy leaves out the last pixel column and row of the source.
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth() - 1, sourceBitmap.getHeight() - 1);
        Paint paint = new Paint();
        // Each channel is multiplied by the matching channel of color over 255, and the add value
        // 1 adds one to the blue channel.
        ColorFilter filter = new LightingColorFilter(color, 1);
        paint.setColorFilter(filter);
        amountImageView.setImageBitmap(bitmap);
        Canvas canvas = new Canvas(bitmap);
        // The bitmap is drawn onto itself through the filter, tinting the same object already
        // handed to the image view.
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
