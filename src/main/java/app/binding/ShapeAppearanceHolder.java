package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Mutable holder for twelve shape settings: four corner treatments, four corner sizes and four
 * edges. The fields are typed Object and are cast only in buildShapeAppearance, so a wrong type
 * fails there with ClassCastException.
 */
public final class ShapeAppearanceHolder implements ViewBinding {

    public Object topLeftCornerTreatment;
    public Object topRightCornerTreatment;
    public Object bottomRightCornerTreatment;
    public Object bottomLeftCornerTreatment;
    public Object topLeftCornerSize;
    public Object topRightCornerSize;
    public Object bottomRightCornerSize;
    public Object bottomLeftCornerSize;
    public Object topEdge;
    public Object rightEdge;
    public Object bottomEdge;
    public Object leftEdge;

    /**
     * Default values: every corner size is 0.0F and every edge is built with 0.
     */
    public ShapeAppearanceHolder() {
        topLeftCornerTreatment = new c7.k();
        topRightCornerTreatment = new c7.k();
        bottomRightCornerTreatment = new c7.k();
        bottomLeftCornerTreatment = new c7.k();
        topLeftCornerSize = new c7.a_2(0.0F);
        topRightCornerSize = new c7.a_2(0.0F);
        bottomRightCornerSize = new c7.a_2(0.0F);
        bottomLeftCornerSize = new c7.a_2(0.0F);
        topEdge = new c7.e_2(0);
        rightEdge = new c7.e_2(0);
        bottomEdge = new c7.e_2(0);
        leftEdge = new c7.e_2(0);
    }

    // Leaves every field unset.
    public ShapeAppearanceHolder(int i) {}

    /**
     * Copies the twelve fields, in order, into the fields a through l of a new c7.l. Null fields
     * pass through as null, which is what the int constructor leaves.
     */
    public c7.l buildShapeAppearance() {
        c7.l builder = new c7.l(0);
        builder.a = (com.bumptech.glide.d_2) topLeftCornerTreatment;
        builder.b = (com.bumptech.glide.d_2) topRightCornerTreatment;
        builder.c = (com.bumptech.glide.d_2) bottomRightCornerTreatment;
        builder.d = (com.bumptech.glide.d_2) bottomLeftCornerTreatment;
        builder.e = (c7.c_2) topLeftCornerSize;
        builder.f = (c7.c_2) topRightCornerSize;
        builder.g = (c7.c_2) bottomRightCornerSize;
        builder.h = (c7.c_2) bottomLeftCornerSize;
        builder.i = (c7.e_2) topEdge;
        builder.j = (c7.e_2) rightEdge;
        builder.k = (c7.e_2) bottomEdge;
        builder.l = (c7.e_2) leftEdge;
        return builder;
    }

    /**
     * Gives all four corners one size. For example, 8f creates four separate c7.a_2(8f) objects.
     * Treatments and edges are left unchanged.
     */
    public void setCornerSize(float cornerSize) {
        topLeftCornerSize = new c7.a_2(cornerSize);
        topRightCornerSize = new c7.a_2(cornerSize);
        bottomRightCornerSize = new c7.a_2(cornerSize);
        bottomLeftCornerSize = new c7.a_2(cornerSize);
    }

    public static void skipNonDefault(com.bumptech.glide.d_2 corner) {
        if (corner instanceof c7.k) {
            ((c7.k) corner).getClass();
            return;
        }
        if (corner instanceof c7.d_2) {
            ((c7.d_2) corner).getClass();
        }
    }

    /**
     * Casts topLeftCornerTreatment to FrameLayout. The cast throws ClassCastException unless that
     * field holds a FrameLayout or null.
     */
    @Override
    public View getRoot() {
        return (FrameLayout) topLeftCornerTreatment;
    }
}
