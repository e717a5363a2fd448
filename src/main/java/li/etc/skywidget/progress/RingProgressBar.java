/*
 * Draws a circular progress indicator: a background circle, a progress arc or filled wedge, and an
 * optional centered percentage. Constructors run initAttributes, which reads styled attributes
 * when present and then builds the paints. onSizeChanged derives the center, radius, text baseline
 * and arc bounds from the view size, and onDraw uses them. ringStyle 0 gives a stroked ring that
 * can show text; any other value gives a filled wedge and never shows text. setProgress clamps its
 * value and redraws through postInvalidate, so it can be called off the UI thread.
 */
package li.etc.skywidget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import widgetstyle.RingProgressStyleable;

public class RingProgressBar extends View {

    public RingProgressBar(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 画圆环
     *
     * @param canvas 传入的画布
     */
    public final void drawRing(Canvas canvas) {
        // The sweep is progress/max of 360 degrees, measured clockwise from startAngle; for
        // example, 25 of 100 sweeps 90 degrees from the top.
        if (ringStyle == 0) {
            // 画圆环
            canvas.drawArc(ringBounds, startAngle, progress * 360.0f / max, false, progressPaint);
        } else {
            if (progress != 0) {
                // 画扇形
                canvas.drawArc(ringBounds, startAngle, progress * 360.0f / max, true, progressPaint);
            }
        }
    }

    /**
     * 画文字
     *
     * @param canvas 传入的画布
     */
    public final void drawText(Canvas canvas) {
        // The percentage truncates: 2 of 3 gives 66, not 67.
        int progress = (int) ((this.progress / (float) max) * 100);
        float textWidth = textPaint.measureText(progress + "%");   // 测量字体宽度
        if (showText && ringStyle == 0) {
            // Horizontal centering subtracts half the text width from centerX; the vertical
            // position comes from the baseline set in onSizeChanged.
            canvas.drawText(progress + "%", centerX - textWidth / 2, textBaseline, textPaint);
        }
    }

    /**
     * 初始化属性
     *
     * @param context 上下文
     * @param attrs   属性集
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Each missing attribute falls back on its own default; the 16 and 5 defaults come
            // back unchanged, so they are raw pixels.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, RingProgressStyleable.RingProgress);
            ringColor = typedArray.getColor(RingProgressStyleable.RingProgress_ring_color, Color.BLACK);  // 圆环颜色
            progressColor = typedArray.getColor(RingProgressStyleable.RingProgress_ring_progress_color, Color.WHITE); // 圆环进度颜色
            textColor = typedArray.getColor(RingProgressStyleable.RingProgress_ring_text_color, Color.BLACK); // 字体颜色
            textSize = typedArray.getDimension(RingProgressStyleable.RingProgress_ring_text_size, 16);         //字体大小
            strokeWidth = typedArray.getDimension(RingProgressStyleable.RingProgress_ring_width, 5);            // 圆环的宽度
            max = typedArray.getInteger(RingProgressStyleable.RingProgress_ring_max, 100);                      // 最大进度
            showText = typedArray.getBoolean(RingProgressStyleable.RingProgress_ring_text_display, true);       //是否显示中间的进度
            ringStyle = typedArray.getInt(RingProgressStyleable.RingProgress_ring_style, 0); //是否使用圆形还是扇形进度条
            progress = typedArray.getInteger(RingProgressStyleable.RingProgress_ring_progress, 0); //当前进度
            angleOffset = typedArray.getInteger(RingProgressStyleable.RingProgress_ring_angle_offset, 0);   //开始的角度
            innerPadding = typedArray.getDimension(RingProgressStyleable.RingProgress_ring_inner_padding, 5);
            // Adding the offset to the -90 default makes it relative to the top; since this runs
            // only at construction, later changes to angleOffset do not move startAngle.
            startAngle += angleOffset;
            typedArray.recycle();
        }
        // Layout previews always show a half-full ring.
        if (isInEditMode()) {
            max = 100;
            progress = 50;
        }
        // The paints must exist before onSizeChanged, which reads fontMetrics.
        initPaints();   //初始化画笔
    }

    /**
     * 初始化画笔
     */
    public final void initPaints() {
        // 设置圆环画笔
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(ringColor);
        backgroundPaint.setStrokeWidth(strokeWidth);   //设置画笔宽度
        backgroundPaint.setStyle(Paint.Style.STROKE);  //空心

        //设置中间字体和百分比符号画笔
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // Cached metrics feed the baseline calculation in onSizeChanged.
        fontMetrics = textPaint.getFontMetrics();

        // 设置进度环画笔
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);  //设置画笔宽度
        // A stroke for the ring, a fill for the wedge; both use round caps.
        if (ringStyle == 0) {
            progressPaint.setStyle(Paint.Style.STROKE);   //空心
            progressPaint.setStrokeCap(Paint.Cap.ROUND);    // 设置头端
        } else {
            progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);   //实心
            progressPaint.setStrokeCap(Paint.Cap.ROUND);    // 设置头端
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画圆环
        canvas.drawCircle(centerX, getHeight() / 2.0f, radius, backgroundPaint);
        // 画文字
        drawText(canvas);
        // 画进度
        drawRing(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2.0f;
        float centerY = h / 2.0f;
        // The radius is based on the width alone and keeps the stroke inside horizontally: a width
        // of 100 with a stroke of 10 gives a radius of 45.
        radius = centerX - strokeWidth / 2.0f;
        // 设置文字居中
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        // Centers the glyph box vertically: with h 100, top -30 and bottom 8, the text height is
        // 38 and the baseline is 100 - 31 - 8 = 61.
        textBaseline = h - (h - textHeight) / 2.0f - fontMetrics.bottom;
        if (ringStyle == 0) {
            ringBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        } else {
            // The wedge is inset by the stroke width plus innerPadding, leaving a gap inside the
            // background ring.
            ringBounds.set(centerX - radius + strokeWidth + innerPadding, centerY - radius + strokeWidth + innerPadding,
                    centerX + radius - strokeWidth - innerPadding, centerY + radius - strokeWidth - innerPadding);
        }
    }

    public void setOnProgressListener(ProgressListener listener) {
    }

    public synchronized void setMax(int max) {
        // Negative values throw, zero is accepted, and no redraw is requested here.
        if (max < 0) {
            throw new IllegalArgumentException("The max progress of 0");
        }
        this.max = max;
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("The progress of 0");
        }
        // Values above max are clamped: setProgress(150) with max 100 stores 100.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    /**
     * 设置环的颜色
     *
     * @param color 颜色
     */
    public void setRingColor(int color) {
        this.ringColor = color;
        // Builds the paint if it is missing, then reapplies the stroke width and style so it
        // matches initPaints.
        if (backgroundPaint == null) {
            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        backgroundPaint.setColor(color);
        backgroundPaint.setStrokeWidth(strokeWidth);  //设置画笔宽度
        backgroundPaint.setStyle(Paint.Style.STROKE);
        invalidate();
    }

    public interface ProgressListener {
    }

    /**
     * 圆心坐标
     */
    public float centerX;

    /**
     * 半径
     */
    public float radius;

    /**
     * 扇形进度条内部空白
     */
    public float innerPadding = 0;

    /**
     * Canvas angles start at three o'clock and run clockwise, so -90 points to the top.
     */
    public int startAngle = -90;  //开始角度

    public int angleOffset;   //面板角度

    public float strokeWidth;  //画笔宽度

    /**
     * 底环画笔
     */
    public Paint backgroundPaint;

    /**
     * 字体画笔,包括百分比的符号画笔
     */
    public TextPaint textPaint;

    /**
     * 字体metrics
     */
    public Paint.FontMetrics fontMetrics;

    /**
     * 字体baseline,使上下都居中
     */
    public float textBaseline;

    /**
     * 进度环画笔
     */
    public Paint progressPaint;

    /**
     * 进度环范围
     */
    public final RectF ringBounds = new RectF();

    public int ringColor; // 圆环颜色

    public int progressColor; // 圆环进度颜色

    public int textColor; // 字体颜色

    public float textSize; //字体大小
    public int ringStyle; //使用圆形还是扇形进度条

    public int progress;// 当前进度

    /**
     * This default applies when no attributes are given; attribute reading replaces it.
     */
    public int max = 100;// 最大进度

    public boolean showText; //是否显示中间的进度
}
