/*
 * Builds a host view's background from XML attributes: a rounded or per-corner shape, a solid
 * color or left-to-right gradient, an optional dashed stroke, and pressed-state variants, plus a
 * pressed text color when the host is a TextView. The constructor only reads attributes; setters
 * change one field and call updateBackground, which rebuilds the background each time. Unset
 * pressed colors fall back to their normal counterparts. normalDrawable and pressedDrawable are
 * reused across rebuilds and mutated in place.
 */
package app.mall.widget.shape;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cyrelia.mallshop.discount.R;

import org.jetbrains.annotations.Nullable;

public class RoundViewDelegate {
    public boolean checkable;
    public boolean rippleEnabled;
    /**
     * selected and checkable are only stored and exposed here; updateBackground does not read
     * them.
     */
    public boolean selected;
    public int backgroundColor;
    public int gradientStartColor;
    public int gradientEndColor;
    public int pressedBackgroundColor;
    public int pressedGradientStartColor;
    public int pressedGradientEndColor;
    public int textColorPressed;
    public int cornerRadius;
    public int cornerRadiusTopLeft;
    public int cornerRadiusTopRight;
    public int cornerRadiusBottomLeft;
    public int cornerRadiusBottomRight;
    public int strokeWidth;
    public int strokeColor;
    public int pressedStrokeColor;
    public int dashWidth;
    public int dashGap;
    public Context context;
    public View view;
    /**
     * Reused by every updateBackground call, so their colors, corners and stroke are overwritten
     * each time rather than recreated.
     */
    public GradientDrawable normalDrawable = new GradientDrawable();
    public GradientDrawable pressedDrawable = new GradientDrawable();
    /**
     * Eight entries: an x and a y radius per corner, in the order top-left, top-right,
     * bottom-right, bottom-left, as GradientDrawable.setCornerRadii expects.
     */
    public float[] cornerRadii = new float[8];

    public RoundViewDelegate(View view, Context context, @Nullable AttributeSet attrs) {
        this.view = view;
        this.context = context;
        // Only reads attributes; nothing is drawn until updateBackground is called.
        this.initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // The numeric indices are positions in the RoundTextView styleable array, so they must
        // match that array's attribute order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
        // Integer.MAX_VALUE 表示未设置该颜色
        this.backgroundColor = ta.getColor(0, Color.TRANSPARENT);
        // Normal colors default to transparent, which is 0, and updateBackground treats a 0
        // gradient color as no gradient at all.
        this.gradientStartColor = ta.getColor(5, Color.TRANSPARENT);
        this.gradientEndColor = ta.getColor(1, Color.TRANSPARENT);
        this.pressedBackgroundColor = ta.getColor(2, Integer.MAX_VALUE);
        this.pressedGradientStartColor = ta.getColor(4, Integer.MAX_VALUE);
        this.pressedGradientEndColor = ta.getColor(3, Integer.MAX_VALUE);
        // Dimensions from XML arrive in whole pixels, whereas setCornerRadius takes dp and
        // converts it.
        this.cornerRadius = ta.getDimensionPixelSize(6, 0);
        this.strokeWidth = ta.getDimensionPixelSize(18, 0);
        this.strokeColor = ta.getColor(14, Color.TRANSPARENT);
        this.pressedStrokeColor = ta.getColor(17, Integer.MAX_VALUE);
        this.dashGap = ta.getDimensionPixelSize(15, 0);
        this.dashWidth = ta.getDimensionPixelSize(16, 0);
        this.textColorPressed = ta.getColor(19, Integer.MAX_VALUE);
        this.checkable = ta.getBoolean(11, false);
        this.selected = ta.getBoolean(13, false);
        this.cornerRadiusTopLeft = ta.getDimensionPixelSize(9, 0);
        this.cornerRadiusTopRight = ta.getDimensionPixelSize(10, 0);
        this.cornerRadiusBottomLeft = ta.getDimensionPixelSize(7, 0);
        this.cornerRadiusBottomRight = ta.getDimensionPixelSize(8, 0);
        // Ripple stays on unless the attribute explicitly turns it off.
        this.rippleEnabled = ta.getBoolean(12, true);
        // Recycling returns the TypedArray to its pool, so it must not be read after this line.
        ta.recycle();
    }

    public boolean isCheckable() {
        return this.checkable;
    }

    public int dp2px(float dpValue) {
        float scale = this.context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5F);
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * Fills with one solid color. When every per-corner radius is 0 or less, the single
     * cornerRadius applies to all corners; if any corner radius is positive, all four per-corner
     * values are used, so an unset corner turns square. For example, top-left 8 alone yields
     * {8,8,0,0,0,0,0,0}.
     */
    public final void applyShape(GradientDrawable drawable, int backgroundColor, int strokeColor) {
        drawable.setColor(backgroundColor);
        if (this.cornerRadiusTopLeft <= 0 && this.cornerRadiusTopRight <= 0 && this.cornerRadiusBottomRight <= 0 && this.cornerRadiusBottomLeft <= 0) {
            drawable.setCornerRadius((float) this.cornerRadius);
        } else {
            this.cornerRadii[0] = (float) this.cornerRadiusTopLeft;
            this.cornerRadii[1] = (float) this.cornerRadiusTopLeft;
            this.cornerRadii[2] = (float) this.cornerRadiusTopRight;
            this.cornerRadii[3] = (float) this.cornerRadiusTopRight;
            this.cornerRadii[4] = (float) this.cornerRadiusBottomRight;
            this.cornerRadii[5] = (float) this.cornerRadiusBottomRight;
            this.cornerRadii[6] = (float) this.cornerRadiusBottomLeft;
            this.cornerRadii[7] = (float) this.cornerRadiusBottomLeft;
            drawable.setCornerRadii(this.cornerRadii);
        }

        // A dashWidth of 0 gives a solid, undashed stroke.
        drawable.setStroke(this.strokeWidth, strokeColor, (float) this.dashWidth, (float) this.dashGap);
    }

    /**
     * Follows the same corner and stroke rules as applyShape, but fills with a two-color
     * left-to-right gradient instead of one color.
     */
    public final void applyGradient(GradientDrawable drawable, int startColor, int endColor, int strokeColor) {
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawable.setColors(new int[]{startColor, endColor});
        if (this.cornerRadiusTopLeft <= 0 && this.cornerRadiusTopRight <= 0 && this.cornerRadiusBottomRight <= 0 && this.cornerRadiusBottomLeft <= 0) {
            drawable.setCornerRadius((float) this.cornerRadius);
        } else {
            this.cornerRadii[0] = (float) this.cornerRadiusTopLeft;
            this.cornerRadii[1] = (float) this.cornerRadiusTopLeft;
            this.cornerRadii[2] = (float) this.cornerRadiusTopRight;
            this.cornerRadii[3] = (float) this.cornerRadiusTopRight;
            this.cornerRadii[4] = (float) this.cornerRadiusBottomRight;
            this.cornerRadii[5] = (float) this.cornerRadiusBottomRight;
            this.cornerRadii[6] = (float) this.cornerRadiusBottomLeft;
            this.cornerRadii[7] = (float) this.cornerRadiusBottomLeft;
            drawable.setCornerRadii(this.cornerRadii);
        }

        drawable.setStroke(this.strokeWidth, strokeColor, (float) this.dashWidth, (float) this.dashGap);
    }

    @TargetApi(11)
    public final ColorStateList createRippleColor(int normalColor, int pressedColor) {
        // The first matching state set wins, so the empty set goes last as the fallback: pressed,
        // focused and activated map to pressedColor, and every other state to normalColor.
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_focused}, {android.R.attr.state_activated}, new int[0]}, new int[]{pressedColor, pressedColor, pressedColor, normalColor});
    }

    public void setCornerRadius(int cornerRadius) {
        // Takes dp, unlike the pixel value read from XML: 4 dp at density 2.75 gives 4 × 2.75 +
        // 0.5 = 11.5, truncated to 11 px.
        this.cornerRadius = this.dp2px((float) cornerRadius);
        this.updateBackground();
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        this.updateBackground();
    }

    @SuppressLint({"ObsoleteSdkInt"})
    public void updateBackground() {
        // A new StateListDrawable is built on every call; only the two reused shape drawables
        // carry over between calls.
        StateListDrawable bg = new StateListDrawable();
        // On Lollipop and later with ripple enabled, a solid background gets a RippleDrawable
        // while a gradient still uses the state list; below Lollipop, or with ripple off, both
        // kinds use the state list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && this.rippleEnabled) {
            // The gradient is used only when both its start and end colors are nonzero, so leaving
            // either at the transparent default falls back to the solid backgroundColor.
            if (this.gradientStartColor != 0 && this.gradientEndColor != 0) {
                this.applyGradient(this.normalDrawable, this.gradientStartColor, this.gradientEndColor, this.strokeColor);
                bg.addState(new int[]{-android.R.attr.state_pressed}, this.normalDrawable);
                // A pressed gradient is added when both pressed gradient colors are set, or when
                // just a pressed stroke color is set; each unset pressed color falls back to its
                // normal counterpart. Otherwise the list holds no entry for the pressed state.
                if (this.pressedGradientStartColor != Integer.MAX_VALUE && this.pressedGradientEndColor != Integer.MAX_VALUE || this.pressedStrokeColor != Integer.MAX_VALUE) {
                    this.applyGradient(this.pressedDrawable, this.pressedGradientStartColor != Integer.MAX_VALUE ? this.pressedGradientStartColor : this.gradientStartColor, this.pressedGradientEndColor != Integer.MAX_VALUE ? this.pressedGradientEndColor : this.gradientEndColor, this.pressedStrokeColor != Integer.MAX_VALUE ? this.pressedStrokeColor : this.strokeColor);
                    bg.addState(new int[]{android.R.attr.state_pressed}, this.pressedDrawable);
                }

                this.view.setBackground(bg);
            } else {
                this.applyShape(this.normalDrawable, this.backgroundColor, this.strokeColor);
                // With a null mask, the ripple is masked by its content layer, normalDrawable, and
                // so follows its rounded shape.
                RippleDrawable ripple = new RippleDrawable(this.createRippleColor(this.backgroundColor, this.pressedBackgroundColor), this.normalDrawable, null);
                this.view.setBackground(ripple);
            }
        } else {
            if (this.gradientStartColor != 0 && this.gradientEndColor != 0) {
                this.applyGradient(this.normalDrawable, this.gradientStartColor, this.gradientEndColor, this.strokeColor);
                bg.addState(new int[]{-android.R.attr.state_pressed}, this.normalDrawable);
                if (this.pressedGradientStartColor != Integer.MAX_VALUE && this.pressedGradientEndColor != Integer.MAX_VALUE || this.pressedStrokeColor != Integer.MAX_VALUE) {
                    this.applyGradient(this.pressedDrawable, this.pressedGradientStartColor != Integer.MAX_VALUE ? this.pressedGradientStartColor : this.gradientStartColor, this.pressedGradientEndColor != Integer.MAX_VALUE ? this.pressedGradientEndColor : this.gradientEndColor, this.pressedStrokeColor != Integer.MAX_VALUE ? this.pressedStrokeColor : this.strokeColor);
                    bg.addState(new int[]{android.R.attr.state_pressed}, this.pressedDrawable);
                }
            } else {
                this.applyShape(this.normalDrawable, this.backgroundColor, this.strokeColor);
                bg.addState(new int[]{-android.R.attr.state_pressed}, this.normalDrawable);
                // Adds a pressed shape if either a pressed fill or a pressed stroke is set, taking
                // the other from the normal value: a pressed fill of red with no pressed stroke
                // gives a red fill with the normal strokeColor.
                if (this.pressedBackgroundColor != Integer.MAX_VALUE || this.pressedStrokeColor != Integer.MAX_VALUE) {
                    int pressedColor = this.pressedBackgroundColor;
                    if (pressedColor == Integer.MAX_VALUE) {
                        pressedColor = this.backgroundColor;
                    }

                    int pressedStrokeColor = this.pressedStrokeColor;
                    if (pressedStrokeColor == Integer.MAX_VALUE) {
                        pressedStrokeColor = this.strokeColor;
                    }

                    this.applyShape(this.pressedDrawable, pressedColor, pressedStrokeColor);
                    bg.addState(new int[]{android.R.attr.state_pressed}, this.pressedDrawable);
                }
            }

            // setBackground exists only from API 16; older versions need the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.view.setBackground(bg);
            } else {
                this.view.setBackgroundDrawable(bg);
            }
        }

        View targetView = this.view;
        // Only a TextView with a pressed text color set gets a new list, whose not-pressed color
        // is the current default text color; on a repeat call, that default comes from the list
        // built the previous time.
        if (targetView instanceof TextView && this.textColorPressed != Integer.MAX_VALUE) {
            TextView textView = (TextView) targetView;
            ColorStateList colorStateList = textView.getTextColors();
            ColorStateList csl = new ColorStateList(new int[][]{{-android.R.attr.state_pressed}, {android.R.attr.state_pressed}}, new int[]{colorStateList.getDefaultColor(), this.textColorPressed});
            ((TextView) this.view).setTextColor(csl);
        }
    }
}
