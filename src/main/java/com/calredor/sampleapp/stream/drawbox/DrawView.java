package com.calredor.sampleapp.stream.drawbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws detection boxes with labels over the video. Box coordinates arrive in original-video units
 * and are divided by scaleX and scaleY before drawing.
 */
public class DrawView extends AppCompatImageView {
    private List<DrawData> listOfDrawData = new ArrayList<>();
    private Matrix transformMatrix;

    float scaleX = 0.0f;
    float scaleY = 0.0f;

    /**
     * Boxes are drawn only after setOriginalVideoParams has been called.
     */
    boolean isVideoParamsReceived = false;

    /**
     * The paint object to hold the
     * properties of current drawing operation.
     */
    Paint paintDrawBox;

    Paint paintDrawText;

    Paint paintDrawTextBackground;

    float strokeWidth = 3;

    /**
     * The padding used for label texts.
     */
    float padding = 15.0f;

    /**
     * The width of original video.
     */
    float originalVideoWidth = 0.0f;

    /**
     * The height of original video.
     */
    float originalVideoHeight = 0.0f;

    private boolean needClearing = true;

    /**
     * The scale factors already applied to the stored boxes.
     */
    private float appliedScaleX = 1.0f;
    private float appliedScaleY = 1.0f;

    public DrawView(Context context) {
        super(context);
        init();
    }

    public DrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paintDrawBox = new Paint();
        paintDrawBox.setStyle(Paint.Style.STROKE);
        paintDrawBox.setStrokeWidth(strokeWidth);

        paintDrawText = new Paint();
        paintDrawText.setStyle(Paint.Style.FILL);
        paintDrawText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paintDrawText.setTextAlign(Paint.Align.LEFT);
        paintDrawText.setAntiAlias(true);

        paintDrawTextBackground = new Paint();
        paintDrawTextBackground.setStyle(Paint.Style.FILL);
        paintDrawTextBackground.setStrokeWidth(strokeWidth);

    }

    public void setTextSize(float textSize){
        paintDrawText.setTextSize(textSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Applied after super.onDraw, so it moves only the boxes and labels, not the image drawn
        // by the base class.
        canvas.setMatrix(transformMatrix);

        if (isVideoParamsReceived) {
            for (DrawData drawData : listOfDrawData) {
                setDrawColor(drawData);
                canvas.drawRect(drawData.getMinX(), drawData.getMinY(),
                        drawData.getMaxX(), drawData.getMaxY(),
                        paintDrawBox);

                // The label reads as "tag-label [NN%]"; getConfidence is printed as it is.
                String text = drawData.getLabel() + " ["+ drawData.getConfidence() + "%]";
                float textLength = paintDrawText.measureText(text, 0, text.length());

                Rect textBounds = new Rect();
                paintDrawText.getTextBounds(text, 0, text.length(), textBounds);
                float textHeight = textBounds.height();
                // The background sits just above the box's top edge, one text height plus padding
                // tall, and is widened by the padding.
                canvas.drawRect(drawData.getMinX() - 2.0f, drawData.getMinY() - textHeight - padding, drawData.getMinX() + (textLength + padding), drawData.getMinY()  , paintDrawTextBackground);
                // The text baseline sits half a padding plus the stroke width above the box top,
                // so it clears the border.
                canvas.drawText(text, drawData.getMinX() + padding/2, drawData.getMinY() - padding/2 - strokeWidth, paintDrawText);
            }
            Log.v("onDraw", toString());
        }

    }

    private void setDrawColor(DrawData drawData){
        Pair<Integer, Integer> pairDrawColors = DrawBoxColorPicker.getDrawBoxColor(drawData.getTag());
        paintDrawBox.setColor(pairDrawColors.first);
        paintDrawTextBackground.setColor(pairDrawColors.first);
        paintDrawText.setColor(pairDrawColors.second);
    }

    /**
     * Replaces the current bounding boxes with the given ones,
     * scaled to the current video dimensions, and redraws.
     */
    public void updateDrawData(@NonNull List<DrawData> listDrawData) {

        List<DrawData> tempList = new ArrayList<>();

        for (DrawData drawData : listDrawData) {
            // Transform the boxes Coordinates of according to video dimensions.
            if (scaleX > 0 && scaleY > 0 && originalVideoWidth > 0 && originalVideoHeight > 0) {
                // Divides the incoming objects in place, so the caller's DrawData instances are
                // changed.
                float minX = (drawData.getMinX() / scaleX);
                float maxX = (drawData.getMaxX() / scaleX);
                float minY = (drawData.getMinY() / scaleY);
                float maxY = (drawData.getMaxY() / scaleY);
                drawData.setMinX(minX);
                drawData.setMaxX(maxX);
                drawData.setMinY(minY);
                drawData.setMaxY(maxY);
            }

            tempList.add(drawData);
        }

        if (scaleX > 0 && scaleY > 0 && originalVideoWidth > 0 && originalVideoHeight > 0) {
            appliedScaleX = scaleX;
            appliedScaleY = scaleY;
        } else {
            appliedScaleX = 1.0f;
            appliedScaleY = 1.0f;
        }

        listOfDrawData.clear();
        listOfDrawData.addAll(tempList);

        invalidate();

        // Marks that boxes exist, so the next clear() really empties the list and redraws.
        needClearing = true;
    }

    public void clear() {
        // Skips repeated invalidation when nothing has been drawn since the last clear.
        if (needClearing) {
            listOfDrawData.clear();
            invalidate();
            needClearing = false;
        }
    }


    /**
     * Rescales the current bounding boxes
     * to the current video dimensions.
     */
    public void updateDrawData() {

        List<DrawData> tempList = new ArrayList<>();

        // Rescales the stored boxes from the factors they were last scaled with to the current
        // factors, then redraws.
        for (DrawData drawData : listOfDrawData) {
            // Transform the boxes Coordinates of according to video dimensions.
            if (scaleX > 0 && scaleY > 0 && originalVideoWidth > 0 && originalVideoHeight > 0) {
                float minX = (drawData.getMinX() * appliedScaleX / scaleX);
                float maxX = (drawData.getMaxX() * appliedScaleX / scaleX);
                float minY = (drawData.getMinY() * appliedScaleY / scaleY);
                float maxY = (drawData.getMaxY() * appliedScaleY / scaleY);
                drawData.setMinX(minX);
                drawData.setMaxX(maxX);
                drawData.setMinY(minY);
                drawData.setMaxY(maxY);
            }

            tempList.add(drawData);
        }
        if (scaleX > 0 && scaleY > 0 && originalVideoWidth > 0 && originalVideoHeight > 0) {
            appliedScaleX = scaleX;
            appliedScaleY = scaleY;
        }
        listOfDrawData.clear();
        listOfDrawData.addAll(tempList);

        invalidate();
    }

    /**
     * This method saves the original video dimensions.
     */
    public void setOriginalVideoParams(float originalVideoWidth, float originalVideoHeight) {
        this.originalVideoWidth = originalVideoWidth;
        this.originalVideoHeight = originalVideoHeight;
        isVideoParamsReceived = true;
        Log.v("setOriginalVideoParams", "originalVideoWidth="+ originalVideoWidth + " originalVideoHeight=" + originalVideoHeight);
    }

    /**
     * Updates the box scaling from the displayed video size.
     *
     * @param dx          The shift on the x axis, only logged.
     * @param dy          The shift on the y axis, only logged.
     * @param scaleX      Only logged.
     * @param scaleY      Only logged.
     * @param videoWidth  The displayed video width.
     * @param videoHeight The displayed video height.
     */
    public void updateVideoDimensionsData(float dx, float dy,
                                          float scaleX, float scaleY,
                                          float videoWidth, float videoHeight) {
        Log.v("updateVideoDimension", "offsetX: " + dx +
                " offsetY: " + dy +
                " scaleX: " + scaleX +
                " scaleY: " + scaleY +
                " videoWidth: " + videoWidth +
                " videoHeight: " + videoHeight);

        // Ratio of original size to displayed size. For an original width of 1920 shown at 960,
        // scaleX is 2, so a box at x=400 is drawn at 200. A videoWidth of 0 gives Infinity, which
        // passes the > 0 check in the update methods.
        this.scaleX = originalVideoWidth / videoWidth;
        this.scaleY = originalVideoHeight / videoHeight;
        updateDrawData();
    }

    public void updateTransformMatrix(Matrix transformMatrix){
        // Keeps the caller's Matrix object and overwrites its values below, so the caller's matrix
        // changes too.
        this.transformMatrix = transformMatrix;

        // Save the matrix's values
        float[] valuesMatrix = new float[9];
        transformMatrix.getValues(valuesMatrix);

        // Keep only the scale and translation
        float value_scaleX = valuesMatrix[Matrix.MSCALE_X];
        float value_scaleY = valuesMatrix[Matrix.MSCALE_Y];
        float value_transX = valuesMatrix[Matrix.MTRANS_X];
        float value_transY = valuesMatrix[Matrix.MTRANS_Y];

        // setScale replaces the whole matrix, dropping skew and perspective. The translation is
        // then added after the scale.
        this.transformMatrix.setScale(value_scaleX, value_scaleY);
        this.transformMatrix.postTranslate(value_transX, value_transY);

        invalidate();
    }

    /**
     * Clears the previously drawn boxes.
     */
    public void clearAiData() {
        // An empty list also sets needClearing, so a later clear() invalidates once more.
        updateDrawData(new ArrayList<>());
        invalidate();
    }
}
