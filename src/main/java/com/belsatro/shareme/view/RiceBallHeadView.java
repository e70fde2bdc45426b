/*
 * Draws a round avatar cut from one of six image resources, with a stroked arc around it that
 * sweeps from zero up to a requested progress. setStartAnim runs a ValueAnimator whose value, in
 * degrees from 0 to 360, is written to progress; each update sends a percentage string to the
 * listener and invalidates. onDraw then picks the image for that degree count, paints it through a
 * shader inside a circle and sweeps the arc clockwise from the top. The constructor reads radius,
 * stroke width and colour before it builds the paints, because the stroke paint copies those
 * values.
 */
package com.belsatro.shareme.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.belsatro.shareme.R;
import com.belsatro.shareme.interfaces.ResultCallback;

/**
 * 说明：自定义头像图标显示
 */
public class RiceBallHeadView extends View {

    //圆弧的颜色
    private int strokeColor;

    //画弧度时，确定矩形所用
    private float arcRadius;
    //头像半径
    private float mRadius;

    //圆弧的宽度
    private float strokeWidth;
    /**
     * Recomputed from the view size on every onDraw, so they follow any resize.
     */
    private int centerX;
    private int centerY;
    //scale必须为float
    private float scale;

    //画笔
    private Paint fillPaint;
    private Paint strokePaint;

    //当前的进度
    //最大的进度（圆弧总共对应的角度），默认为100
    private int progress;
    /**
     * Full scale for the value passed to setStartAnim, while progress itself holds degrees; with
     * the default 100, a call with 50 animates to 180 degrees.
     */
    private int maxProgress = 100;

    //icon
    private int[] icons;
    //进度对应的icon
    private int currentIcon;

    /**
     * Replaced on each setStartAnim call and cancelled when the view is detached.
     */
    private ValueAnimator animator;

    /**
     * Receives text such as "50%" on every animation frame.
     */
    private ResultCallback progressListener;

    public RiceBallHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = 0;
        icons = new int[]{
                R.mipmap.icon_defaut_roll,
                R.mipmap.icon_defaut_roll_20,
                R.mipmap.icon_defaut_roll_40,
                R.mipmap.icon_defaut_roll_60,
                R.mipmap.icon_defaut_roll_80,
                R.mipmap.icon_defaut_roll_100
        };

        // Stays on the first image until onDraw sees a percentage that selects another.
        currentIcon = icons[0];
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * 初始化自定义属性
     */
    private void readAttributes(Context context, AttributeSet attrs){
        // Values are fetched by fixed index into the styleable array, so 2, 5 and 3 must match the
        // positions the generated array gives these attributes; missing attributes fall back to
        // 130 px radius, 10 px stroke and the given colour. The arc radius is set equal to the
        // avatar radius, so the stroke runs along the image's edge.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,R.styleable.RiceBallHeadView,0,0);
        mRadius = typedArray.getDimension(2,130);
        strokeWidth = typedArray.getDimension(5,10);
        strokeColor = typedArray.getColor(3,0xFFF9D91F);

        //进度条圆弧的半径
        arcRadius = mRadius;

        // The TypedArray has to be recycled once the values are copied out.
        typedArray.recycle();
    }

    /**
     * 初始化画笔
     */
    private void initPaints(){
        //实例化画笔
        fillPaint = new Paint();
        //取两层绘制交集。显示上层
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //抗锯齿
        fillPaint.setAntiAlias(true);

        //画圆弧的
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        // Uses the colour and width read just before, which is why initPaints runs after
        // readAttributes.
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);//设置空心
        strokePaint.setStrokeCap(Paint.Cap.ROUND);//设置圆角
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        //取得中心点
        centerX = getWidth()/2;
        centerY = getHeight()/2;

        // Degrees are turned into a truncated whole percentage, and only the exact values 0, 20,
        // 40, 60, 80 and 100 change the image; 180 degrees gives 50, matches no case, and keeps
        // the image chosen earlier, while 360 gives 100 and selects the last one.
        switch ((int)(progress/360f*100)){
            case 0:
                currentIcon = icons[0];
                break;
            case 20:
                currentIcon = icons[1];
                break;
            case 40:
                currentIcon = icons[2];
                break;
            case 60:
                currentIcon = icons[3];
                break;
            case 80:
                currentIcon = icons[4];
                break;
            case 100:
                currentIcon = icons[5];
                break;

        }

        //------------画图片--------------
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),currentIcon);
            /*
          设置Bitmap 通过着色器方式填充
             */
        BitmapShader bitmapShader = new BitmapShader(bitmap,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            /*
              计算缩放比例
             */
        scale = (Math.max(centerX,centerY) *2) /
                (float)Math.min(bitmap.getHeight(), bitmap.getWidth());

        // The scale makes the bitmap's shorter side span the larger of the view's width and
        // height: a 300 px tall view and a bitmap whose shorter side is 100 px give 300 / 100 = 3.
        // The shader starts at the view's top-left corner, and CLAMP repeats edge pixels wherever
        // the scaled image falls short.
        Matrix matrix = new Matrix();
            /*
              设置缩放比例
             */
        matrix.setScale(scale, scale);
        // The matrix scales only the shader's sampling, not the canvas, so the circle keeps its
        // size in view coordinates.
        bitmapShader.setLocalMatrix(matrix);
            /*
              设置着色器
             */
        fillPaint.setShader(bitmapShader);
            /*
              以控件中心为圆心，按头像半径绘制圆
             */
        canvas.drawCircle(centerX, centerY, mRadius, fillPaint);
        //---------------画图片完成--------------

        //绘制进度圆弧
        if(progress >= 0){
            // A square of side 2 × arcRadius centred on the view; a centre of (150,150) and a
            // radius of 130 give the bounds 20, 20, 280, 280.
            RectF oval = new RectF();
            oval.left = (centerX - arcRadius);
            oval.top = (centerY - arcRadius);
            oval.right = centerX - arcRadius+ 2*arcRadius;
            oval.bottom = centerY - arcRadius +2*arcRadius;
            //从顶部（270度）开始顺时针绘制进度圆弧
            canvas.drawArc(oval,270,progress,false,strokePaint);
        }

    }

    /**
     * 使用这个方法刷新进度
     */
    public void setStartAnim(float progress){
        // Cancelling first stops an older animation from still writing progress while the new one
        // runs.
        if (animator != null) {
            animator.cancel();
        }
        // Each call restarts from 0 rather than from the current arc, and the argument is
        // converted to degrees, so 25 of 100 becomes 90.
        animator = ValueAnimator.ofFloat(0,((progress/maxProgress)*360));
        animator.setInterpolator(new LinearInterpolator());

        animator.addUpdateListener(valueAnimator -> {
            float curProgress = (float) valueAnimator.getAnimatedValue();

            // Truncates to whole degrees, which is all the switch in onDraw and drawArc receive.
            this.progress = (int) curProgress;
            if(progressListener != null){
                // Converts degrees back to a percentage, so 90 degrees is reported as "25%".
                progressListener.onResult((int) (curProgress/360f*100)+"%");
            }

            invalidate();
        });
        // Always 1.2 seconds, whatever the distance, so small and large values take the same time.
        animator.setDuration(1200);
        animator.start();
    }

    public void setProgressListener(ResultCallback resultCallback){
        // Passing null stops the reports, since the update listener checks for null.
        progressListener = resultCallback;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Stops updates that would keep invalidating a view that is no longer on screen.
            animator.cancel();
        }
    }
}
