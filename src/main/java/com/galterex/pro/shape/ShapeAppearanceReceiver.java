/*
 * Lets a component accept a Material ShapeAppearanceModel, which must not be null.
 */
package com.galterex.pro.shape;

import androidx.annotation.NonNull;

import com.google.android.material.shape.ShapeAppearanceModel;

public interface ShapeAppearanceReceiver {
    void setShapeAppearanceModel(@NonNull ShapeAppearanceModel shapeAppearanceModel);
}
