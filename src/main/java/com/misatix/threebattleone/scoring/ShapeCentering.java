/*
 * Positions a shape so its box is centered in a rectangle or in another shape; the shape's size
 * must be set before calling. A shape larger than its container gets a negative position.
 */
package com.misatix.threebattleone.scoring;

import org.anddev.andengine.entity.shape.Shape;

public final class ShapeCentering {

    public static final void centerInRect(Shape shape, float rectWidth, float rectHeight, float offsetY) {
        float x = 0.0f;
        float y = offsetY;
        // Example: a rect of 800x480, a shape of 200x100 and offsetY 20 give (300, 210).
        x += (rectWidth - shape.getWidth()) / 2;
        y += (rectHeight - shape.getHeight()) / 2;
        shape.setPosition(x, y);
    }

    public static final void centerInShape(Shape shape, Shape parentShape) {
        // The result is in the parent's own coordinates, for a shape attached to parentShape.
        float x = (parentShape.getWidth() - shape.getWidth()) / 2;
        float y = (parentShape.getHeight() - shape.getHeight()) / 2;
        shape.setPosition(x, y);
    }

    public static final void centerOnShape(Shape shape, Shape parentShape) {
        // Adds the parent's position, for a shape in the same coordinate space as parentShape.
        float x = parentShape.getX() + (parentShape.getWidth() - shape.getWidth()) / 2;
        float y = parentShape.getY() + (parentShape.getHeight() - shape.getHeight()) / 2;
        shape.setPosition(x, y);
    }
}
