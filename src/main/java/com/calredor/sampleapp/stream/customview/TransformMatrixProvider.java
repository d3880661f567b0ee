/*
 * Builds a new Matrix from the transform held in an AttributesHolder, keeping its translation,
 * skew and perspective entries and putting the holder's currScaleFactor in both scale entries.
 * Each of the nine source values is logged under its entry name before the result is built, and
 * the source matrix is only read.
 */
package com.calredor.sampleapp.stream.customview;

import android.graphics.Matrix;
import android.util.Log;

import com.calredor.sampleapp.live.util.AttributesHolder;

public class TransformMatrixProvider {


    /**
     * Entry names in the index order that Matrix.getValues uses, MSCALE_X at 0 through MPERSP_2 at
     * 8; they only label the log lines, so their order must match those indices.
     */
    private static String[] fields = {
            "MSCALE_X",
            "MSKEW_X",
            "MTRANS_X",
            "MSKEW_Y",
            "MSCALE_Y",
            "MTRANS_Y",
            "MPERSP_0",
            "MPERSP_1",
            "MPERSP_2"
    };


    /**
     * This method creates a new matrix from the given one
     * with same translation but different scaling values.
     */
    static Matrix getTransformMatrix(AttributesHolder attributesHolder ) {
        Matrix matrix = new Matrix();
        Matrix originMatrix = attributesHolder.transform;
        float[] oldMatrixValues = new float[9];
        originMatrix.getValues(oldMatrixValues);

        final int valLen = 9;
        for (int i = 0; i < valLen; i++) {
            Log.v("updateMatrix", "field: " + fields[i] + " value: " +
                    oldMatrixValues[i] + " scaleFactor: " +
                    attributesHolder.currScaleFactor);
        }

       Log.v("updateMatrix", "----------------");

        float[] newMatValues = new float[valLen];
        System.arraycopy(oldMatrixValues, 0, newMatValues, 0, valLen);
        newMatValues[Matrix.MTRANS_X] = oldMatrixValues[Matrix.MTRANS_X];
        newMatValues[Matrix.MTRANS_Y] = oldMatrixValues[Matrix.MTRANS_Y];

        newMatValues[Matrix.MSKEW_X] = oldMatrixValues[Matrix.MSKEW_X];
        newMatValues[Matrix.MSKEW_Y] = oldMatrixValues[Matrix.MSKEW_Y];
        newMatValues[Matrix.MPERSP_0] = oldMatrixValues[Matrix.MPERSP_0];
        newMatValues[Matrix.MPERSP_1] = oldMatrixValues[Matrix.MPERSP_1];
        newMatValues[Matrix.MPERSP_2] = oldMatrixValues[Matrix.MPERSP_2];

        // apply scaling
        newMatValues[Matrix.MSCALE_X] = attributesHolder.currScaleFactor;
        // Both axes take the same factor. With currScaleFactor 1.5, a source with scale 2 on x,
        // scale 3 on y and translation 40 becomes scale 1.5 on both axes, and its translation
        // stays 40.
        newMatValues[Matrix.MSCALE_Y] = attributesHolder.currScaleFactor;
        matrix.setValues(newMatValues);
        return matrix;
    }

    private String toString(Matrix matrix) {
        return matrix.toShortString();
    }
}
