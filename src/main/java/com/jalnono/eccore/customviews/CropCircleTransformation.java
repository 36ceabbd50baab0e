/*
 * Glide transformation that cuts the largest centered circle from a bitmap. The shorter side sets
 * the square size, a clamped shader is shifted so the square sits over the image center, and a
 * circle is painted into a square ARGB_8888 bitmap taken from Glide's pool, or newly created when
 * the pool has none. outWidth and outHeight are not read, so the size depends only on the source.
 */
package com.jalnono.eccore.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CropCircleTransformation implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;

    public CropCircleTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public CropCircleTransformation(BitmapPool pool) {
        this.mBitmapPool = pool;
    }

    @Override
    public String getId() {
        // Constant id, so Glide treats every instance as the same transformation when building
        // cache keys.
        return "CropCircleTransformation()";
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int size = (Math.min(source.getWidth(), source.getHeight()));

        // For a 300x200 source, size is 200, so x = 50 and y = 0, centering the square
        // horizontally.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap result = mBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            // The negative translation moves source pixel (x, y) to the canvas origin, putting the
            // center square under the circle.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // Radius half the side with center (r, r) makes the circle touch all four edges of the
        // square.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        return BitmapResource.obtain(result, mBitmapPool);
    }
}
