package com.galterex.pro.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.galterex.pro.shadow.ShadowPainter;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects path operations and, in step with them, the edge treatments that draw their shadows.
 * startAngle tracks the angle the last edge ended at, and endAngle is the angle the shape closes
 * to.
 */
public class ShapePath {

    @Deprecated public float startX;
    @Deprecated public float startY;
    @Deprecated public float currentX;
    @Deprecated public float currentY;
    @Deprecated public float startAngle;
    @Deprecated public float endAngle;

    /**
     * Creates a ShapePath whose start point is (0, 0), via {@link #reset(float, float)}.
     */
    public ShapePath() {
        reset(0, 0);
    }

    float getCurrentY() {
        return currentY;
    }

    float getStartX() {
        return startX;
    }

    float getStartY() {
        return startY;
    }

    float getCurrentX() {
        return currentX;
    }

    private float getStartAngle() {
        return startAngle;
    }

    private float getEndAngle() {
        return endAngle;
    }

    private void setEndAngle(float endAngle) {
        this.endAngle = endAngle;
    }

    private void setCurrentX(float currentX) {
        this.currentX = currentX;
    }

    private void setCurrentY(float currentY) {
        this.currentY = currentY;
    }

    private void setStartX(float startX) {
        this.startX = startX;
    }

    private void setStartY(float startY) {
        this.startY = startY;
    }

    private void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    /**
     * Resets this ShapePath to the provided start point, with no lines or curves to follow it. This
     * effectively restores this ShapePath to the state it was originally constructed in.
     *
     * @param startX the x coordinate in the parent shadow's coordinate system.
     * @param startY the y coordinate in the parent shadow's coordinate system.
     */
    public void reset(float startX, float startY) {
        // Defaults to a start angle of 270 and a sweep of 0, so the end angle is also 270.
        reset(startX, startY, 270.0f, 0);
    }

    /**
     * Resets this ShapePath to the provided start point and angle, with no lines or curves to follow
     * it. This effectively restores this ShapePath to the state it was originally constructed in.
     *
     * @param startX the x coordinate in the parent shadow's coordinate system.
     * @param startY the y coordinate in the parent shadow's coordinate system.
     * @param startAngle the angle at which the given point lives on the parent shadow.
     * @param sweepAngle the sweep angle, in degrees, along the parent shadow.
     */
    public void reset(float startX, float startY, float startAngle, float sweepAngle) {
        setStartX(startX);
        setStartY(startY);
        setCurrentX(startX);
        setCurrentY(startY);
        setStartAngle(startAngle);
        // The end angle wraps at 360. For example, a start of 270 with a sweep of 180 gives 450 %
        // 360 = 90.
        setEndAngle((startAngle + sweepAngle) % 360);
        // Both lists are cleared together so that operations and edges stay in step.
        operations.clear();
        edgeOperations.clear();
        this.closed = false;
    }

    /**
     * Moves this ShapePath to the provided endpoint with a line. Will move the currently tracked
     * x/y to the provided values.
     *
     * @param x The x coordinate in the parent shadow's coordinate system.
     * @param y The y coordinate in the parent shadow's coordinate system.
     */
    public void lineTo(float x, float y) {
        LinePath line = new LinePath();
        line.endX = x;
        line.endY = y;

        operations.add(line);

        // The edge must be built before the current point moves, because it starts at the old
        // current point.
        LineEdge edge = new LineEdge(line, getCurrentX(), getCurrentY());
        // The edge's start and end angles are both the line angle plus 270, so a straight line has
        // no turn of its own.
        addEdge(edge, edge.getAngle() + 270.0f, edge.getAngle() + 270.0f);

        setCurrentX(x);
        setCurrentY(y);
    }

    /**
     * Adds an arc that curves to the provided destination, and adds an ArcEdge describing the
     * corresponding edge. The point at angle startAngle + sweepAngle along the oval defined by the
     * given bounds becomes the new current point.
     *
     * @param left The left parameter of the arc's bounds.
     * @param top The top parameter of the arc's bounds.
     * @param right The right parameter of the arc's bounds.
     * @param bottom The bottom parameter of the arc's bounds.
     * @param startAngle Where the arc begins.
     * @param sweepAngle How long the arc extends.
     */
    public void addArc(
            float left, float top, float right, float bottom, float startAngle, float sweepAngle) {
        ArcPath arc = new ArcPath(left, top, right, bottom);
        arc.setStartAngle(startAngle);
        arc.setSweepAngle(sweepAngle);

        operations.add(arc);

        // startAngle is eqivalent to (startAngle + sweepAngle) if sweepAngle is negative.
        boolean negativeSweep = sweepAngle < 0;
        float endAngle = startAngle + sweepAngle;
        // A negative sweep reverses direction, so both angles are turned by 180. For example,
        // start 0 and sweep -90 give an end of -90, a flipped start of 180 and a flipped end of
        // (-90 + 180) % 360 = 90.
        float flippedStartAngle = negativeSweep ? (startAngle + 180) % 360 : startAngle;
        float flippedEndAngle = negativeSweep ? (endAngle + 180) % 360 : endAngle;

        ArcEdge edge = new ArcEdge(arc);
        // The flipped angles are only used for edge bookkeeping. The arc itself and the new
        // current point use the unflipped angles.
        addEdge(edge, flippedStartAngle, flippedEndAngle);

        float midX = (left + right) * 0.5f;
        float midY = (top + bottom) * 0.5f;
        float xRadius = (right - left) * 0.5f;
        float yRadius = (bottom - top) * 0.5f;

        // Calculate the endpoints based on the degrees. This is the mathematical definition of a
        // circle, where x = h + r*cos(t) and y = k + r*sin(t), where h and k are the x and y coords of
        // the midpoint,
        // r is the radius on that axis, and t is the angle.
        double endAngleRadians = Math.toRadians(endAngle);
        // This uses the unflipped endAngle, so a negative sweep ends at startAngle + sweepAngle on
        // the oval.
        float endX = midX + xRadius * (float) Math.cos(endAngleRadians);
        float endY = midY + yRadius * (float) Math.sin(endAngleRadians);

        setCurrentX(endX);
        setCurrentY(endY);
    }

    /**
     * Applies every path operation, in order, to the provided Path. Each operation undoes the
     * provided transform on the path, adds its segment and then applies the transform again.
     *
     * @param transform A matrix that (may) contain a rotation for the shadow's eventual canvas
     *     location.
     * @param path A path that has been reset and set back to the beginning of the canvas which will
     *     be used to apply all the drawn transforms and operations.
     */
    public void applyToPath(Matrix transform, Path path) {
        // Operations are applied in the order they were added.
        for (int i = 0, size = operations.size(); i < size; i++) {
            operations.get(i).apply(transform, path);
        }
    }

    @NonNull
    EdgeTreatment createEdgeSnapshot(Matrix transform) {
        // Connect the last edge to the end angle before taking the snapshot of the edges.
        addConnectingArc(getEndAngle());

        final Matrix matrix = transform;
        // The copy keeps later changes to this ShapePath out of the returned treatment.
        final List<EdgeTreatment> snapshot = new ArrayList<>(edgeOperations);

        return new EdgeTreatment() {
            @Override
            public void draw(Matrix edgeTransform, ShadowPainter shadowRenderer, int shadowElevation,
                    Canvas canvas) {
                for (EdgeTreatment edge : snapshot) {
                    // The matrix captured at snapshot time is used, and edgeTransform is not read.
                    edge.draw(matrix, shadowRenderer, shadowElevation, canvas);
                }
            }
        };
    }

    /**
     * A corner is inserted first so that the previous edge's end angle meets this edge's start
     * angle. This edge's end angle then becomes the current angle.
     */
    private void addEdge(EdgeTreatment edge, float startAngle, float endAngle) {
        addConnectingArc(startAngle);
        edgeOperations.add(edge);
        setStartAngle(endAngle);
    }

    boolean isClosed() {
        return closed;
    }

    /**
     * Adds a corner edge at the current point from the current angle to the given angle, unless the
     * angles are equal or the turn is more than 180 degrees.
     */
    private void addConnectingArc(float startAngle) {
        if (getStartAngle() == startAngle) {
            return;
        }
        // The turn is measured forward in degrees. For example, a current angle of 270 and a
        // target of 0 give (0 - 270 + 360) % 360 = 90.
        float sweepAngle = (startAngle - getStartAngle() + 360) % 360;
        // Turns over 180 degrees get no corner edge, and the current angle is left unchanged.
        if (sweepAngle > 180) {
            return;
        }
        // The bounds have zero size at the current point, so the corner shadow is drawn around
        // that single point.
        ArcPath arc = new ArcPath(getCurrentX(), getCurrentY(), getCurrentX(), getCurrentY());
        arc.setStartAngle(getStartAngle());
        arc.setSweepAngle(sweepAngle);
        edgeOperations.add(new ArcEdge(arc));
        setStartAngle(startAngle);
    }

    private boolean closed;
    private final List<PathOperation> operations = new ArrayList<>();
    private final List<EdgeTreatment> edgeOperations = new ArrayList<>();

    static class LineEdge extends EdgeTreatment {
        private final LinePath line;
        private final float startX;
        private final float startY;

        public LineEdge(LinePath line, float startX, float startY) {
            this.line = line;
            this.startX = startX;
            this.startY = startY;
        }

        @Override
        public void draw(
                Matrix transform,
                @NonNull ShadowPainter shadowRenderer,
                int shadowElevation,
                @NonNull Canvas canvas) {
            float dy = line.endY - startY;
            float dx = line.endX - startX;

            // The rectangle has zero height and runs along the x axis for the length of the line.
            RectF hypotenuseBounds = new RectF(0, 0, (float) Math.hypot(dy, dx), 0);
            Matrix hypotenuseMatrix = new Matrix(transform);
            // With pre-concatenation, points are rotated by the line angle first and then moved to
            // the line's start.
            hypotenuseMatrix.preTranslate(startX, startY);
            hypotenuseMatrix.preRotate(getAngle());
            shadowRenderer.drawRectShadow(canvas, hypotenuseMatrix, hypotenuseBounds, shadowElevation);
        }

        float getAngle() {
            // atan gives a result in -90..90 degrees. If dx is 0, the slope is infinite and the
            // result is ±90. A zero-length line gives NaN.
            return (float) Math.toDegrees(Math.atan((line.endY - startY) / (line.endX - startX)));
        }
    }

    static class ArcEdge extends EdgeTreatment {
        private final ArcPath arc;

        public ArcEdge(ArcPath arc) {
            this.arc = arc;
        }

        @Override
        public void draw(
                Matrix transform,
                @NonNull ShadowPainter shadowRenderer,
                int shadowElevation,
                @NonNull Canvas canvas) {
            float sweepAngle = arc.getSweepAngle();
            float startAngle = arc.getStartAngle();

            shadowRenderer.drawCornerShadow(
                    canvas,
                    transform,
                    new RectF(
                            arc.getLeft(), arc.getTop(), arc.getRight(), arc.getBottom()),
                    shadowElevation,
                    startAngle,
                    sweepAngle);
        }
    }

    /**
     * Draws the shadow for one edge. drawIdentity draws it with no transform.
     */
    static abstract class EdgeTreatment {
        // Identity transform used by drawIdentity.
        static final Matrix identityMatrix = new Matrix();

        public abstract void draw(
                Matrix transform,
                ShadowPainter shadowRenderer,
                int shadowElevation,
                Canvas canvas);

        public final void drawIdentity(
                ShadowPainter shadowRenderer, int shadowElevation, Canvas canvas) {
            draw(identityMatrix, shadowRenderer, shadowElevation, canvas);
        }
    }

    /** A path operation that adds an arc within the given bounds to a path. */
    public static class ArcPath extends PathOperation {
        public ArcPath(float left, float top, float right, float bottom) {
            this.setLeft(left);
            this.setTop(top);
            this.setRight(right);
            this.setBottom(bottom);
        }

        private float getRight() {
            return right;
        }

        private float getStartAngle() {
            return startAngle;
        }

        private float getSweepAngle() {
            return sweepAngle;
        }

        private float getTop() {
            return top;
        }

        private float getLeft() {
            return left;
        }

        private void setLeft(float left) {
            this.left = left;
        }

        private float getBottom() {
            return bottom;
        }

        private void setBottom(float bottom) {
            this.bottom = bottom;
        }

        private void setRight(float right) {
            this.right = right;
        }

        private void setStartAngle(float startAngle) {
            this.startAngle = startAngle;
        }

        private void setSweepAngle(float sweepAngle) {
            this.sweepAngle = sweepAngle;
        }

        private void setTop(float top) {
            this.top = top;
        }

        @Deprecated public float left;
        @Deprecated public float top;
        @Deprecated public float right;
        @Deprecated public float bottom;
        @Deprecated public float startAngle;
        @Deprecated public float sweepAngle;

        /**
         * This RectF is shared by every ArcPath and is set again on each apply.
         */
        private static final RectF arcBounds = new RectF();

        @Override
        public void apply(@NonNull Matrix transform, @NonNull Path path) {
            Matrix inverse = this.inverseMatrix;
            // If transform cannot be inverted, invert returns false and inverse keeps its previous
            // value.
            transform.invert(inverse);
            // The path is moved back into untransformed coordinates so the segment is added in
            // this shape's own coordinates, and then the transform is applied again.
            path.transform(inverse);

            arcBounds.set(getLeft(), getTop(), getRight(), getBottom());

            // forceMoveTo is false, so the path draws a line from the current point to the arc
            // start.
            path.arcTo(arcBounds, getStartAngle(), getSweepAngle(), false);

            path.transform(transform);
        }
    }

    /**
     * An operation representing a connecting line that is meant to modify a path by applying a
     * starting at a current point on the path, and a specific ending point. Does not leave the path
     * being connected to in a closed state.
     */
    public static class LinePath extends PathOperation {
        public LinePath() {}

        private float endX;
        private float endY;

        @Override
        public void apply(@NonNull Matrix transform, @NonNull Path path) {
            Matrix inverse = this.inverseMatrix;
            transform.invert(inverse);
            path.transform(inverse);

            path.lineTo(endX, endY);

            path.transform(transform);
        }
    }

    /** An operation which would modify the supplied path. These are applied in a FIFO order. */
    public abstract static class PathOperation {
        /** A re-usable matrix operation for subclasses to leverage */
        protected final Matrix inverseMatrix = new Matrix();

        public abstract void apply(Matrix transform, Path path);
    }
}
