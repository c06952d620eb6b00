// Stand-in for the WaveView library view (com.gelitenight.waveview.library), which is not served
// here: draws water up to the given level as two sine waves (behind and front colour, the front
// moved along by the shift ratio), clipped to a circle or square, with an optional border.
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int behindWaveColor = Color.parseColor("#28FFFFFF");
    private int frontWaveColor = Color.parseColor("#3CFFFFFF");
    private float waterLevelRatio = 0.5f;
    private float waveShiftRatio = 0f;
    private ShapeType shapeType = ShapeType.CIRCLE;
    private int borderWidth = 0;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        this.behindWaveColor = behindWaveColor;
        this.frontWaveColor = frontWaveColor;
        invalidate();
    }

    /** 1 is full, 0 is empty. */
    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    /** Animated from 0 to 1 by an ObjectAnimator on the property "waveShiftRatio". */
    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setBorder(int width, int color) {
        borderWidth = width;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth(), height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float size = Math.min(width, height);
        canvas.save();
        path.reset();
        if (shapeType == ShapeType.CIRCLE) {
            path.addCircle(width / 2f, height / 2f, size / 2f, Path.Direction.CW);
        } else {
            path.addRect(0, 0, width, height, Path.Direction.CW);
        }
        canvas.clipPath(path);
        // The behind wave keeps a fixed phase, so only the front wave moves as the shift ratio is
        // animated; the library's shader-based view shifts both waves together and draws them only
        // after setShowWave(true), while this stub always draws them.
        drawWave(canvas, behindWaveColor, 0f);
        drawWave(canvas, frontWaveColor, waveShiftRatio);
        canvas.restore();
        if (borderWidth > 0) {
            float inset = borderWidth / 2f;
            if (shapeType == ShapeType.CIRCLE) {
                canvas.drawCircle(width / 2f, height / 2f, size / 2f - inset, borderPaint);
            } else {
                canvas.drawRect(inset, inset, width - inset, height - inset, borderPaint);
            }
        }
    }

    /** Fills below one sine wave (one wavelength across the view) whose mean is the water level. */
    private void drawWave(Canvas canvas, int color, float shift) {
        int width = getWidth(), height = getHeight();
        float level = height * (1f - waterLevelRatio);
        float amplitude = height * 0.05f;
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x += 2) {
            double angle = 2 * Math.PI * ((double) x / width + shift);
            path.lineTo(x, level + amplitude * (float) Math.sin(angle));
        }
        path.lineTo(width, height);
        path.close();
        wavePaint.setColor(color);
        canvas.drawPath(path, wavePaint);
    }
}
