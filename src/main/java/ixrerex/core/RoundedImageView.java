/*
 * Draws a bitmap scaled to fit and centered inside the view, with rounded corners and a colored
 * border. setImage records the bitmap size, corner radius and border paint and installs the bitmap
 * as a shader. onSizeChanged rebuilds the image-to-view matrix once the real size is known, and
 * onDraw applies that matrix so the picture and the border are both drawn in bitmap coordinates.
 * onMeasure derives a wrapping dimension from the bitmap's aspect ratio.
 */
package ixrerex.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

public final class RoundedImageView extends View {

    public int imageWidth = 0;
    public int imageHeight = 0;
    public RectF imageRect;
    public float cornerRadius;
    public Matrix shaderMatrix;
    public Paint borderPaint;
    public Paint imagePaint;

    /**
     * Called from the constructor, so imagePaint exists before setImage installs its shader on it.
     */
    public final void initPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        imagePaint = paint;
    }

    public final void setImage(Bitmap bitmap, float radius, int borderColor) {
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        cornerRadius = radius;
        setImageBorder(borderColor);
        shaderMatrix = new Matrix();
        imageRect = new RectF(0.0f, 0.0f, imageWidth, imageHeight);
        // Before the first layout, getWidth and getHeight are 0, so this matrix only matters if
        // the view already has a size; onSizeChanged rebuilds it after layout.
        RectF viewRect = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        // CENTER keeps the aspect ratio. A 400x200 bitmap in a 300x300 view scales by 0.75 to
        // 300x150 and is shifted down 75 to center it.
        shaderMatrix.setRectToRect(imageRect, viewRect, Matrix.ScaleToFit.CENTER);
        // CLAMP would repeat edge pixels beyond the bitmap, but drawing stays inside imageRect, so
        // only the bitmap itself is shown.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setShader(bitmapShader);
        // requestLayout lets onMeasure recompute a wrapping size from the new aspect ratio, and
        // invalidate schedules a redraw.
        requestLayout();
        invalidate();
    }

    public RoundedImageView(Context context) {
        super(context);
        initPaint();
    }

    private void setImageBorder(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        borderPaint = paint;
        // The stroke style draws only the outline. The width of 4 is in bitmap units because
        // onDraw draws after applying the matrix, so the on-screen border width scales with the
        // image.
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(4.0f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Expects setImage to have run first, since shaderMatrix, imageRect and borderPaint are
        // created there. save and restore keep the matrix from affecting later drawing on this
        // canvas.
        canvas.save();
        // With the matrix applied, a round rect in bitmap coordinates lines up with the shader, so
        // the image fills it exactly and the corner radius is scaled along with it.
        canvas.concat(shaderMatrix);
        canvas.drawRoundRect(imageRect, cornerRadius, cornerRadius, imagePaint);
        float strokeWidth = borderPaint.getStrokeWidth();
        // Inset the border by half its stroke so it stays inside the image bounds
        float inset = strokeWidth / 2;
        // With a stroke of 4 the inset is 2, so a 400x200 rect becomes 2,2 to 398,198.
        float top = imageRect.top + inset;
        float left = imageRect.left + inset;
        float right = imageRect.right - inset;
        float bottom = imageRect.bottom - inset;
        float radius = cornerRadius;
        canvas.drawRoundRect(new RectF(left, top, right, bottom), radius, radius, borderPaint);
        canvas.restore();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        boolean widthWraps;
        boolean heightWraps;
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST and 0 is UNSPECIFIED; only EXACTLY counts as a
        // fixed size.
        if (widthMode != Integer.MIN_VALUE && widthMode != 0) {
            widthWraps = false;
        } else {
            widthWraps = true;
        }
        if (heightMode != Integer.MIN_VALUE && heightMode != 0) {
            heightWraps = false;
        } else {
            heightWraps = true;
        }
        // Derive the wrapping dimension from the bitmap's aspect ratio
        if (imageWidth != 0 && imageHeight != 0) {
            float ratio = (float) imageWidth / (float) imageHeight;
            // Width takes priority when both dimensions wrap. For a 400x200 bitmap the ratio is 2,
            // so width 300 gives height 150; a square bitmap gives height 300.
            if (width != 0 && heightWraps) {
                height = (int) ((float) width / ratio);
            } else if (widthWraps && height != 0) {
                width = (int) ((float) height * ratio);
            }
        }
        // Both results are forced to EXACTLY, so under AT_MOST the given size is used as it is
        // unless a ratio-derived one replaced it.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Rebuilt on every size change so the image keeps fitting the view. Before setImage,
        // imageWidth and imageHeight are still 0, which gives an empty source rect.
        shaderMatrix = new Matrix();
        imageRect = new RectF(0.0f, 0.0f, imageWidth, imageHeight);
        RectF viewRect = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        shaderMatrix.setRectToRect(imageRect, viewRect, Matrix.ScaleToFit.CENTER);
    }

}
