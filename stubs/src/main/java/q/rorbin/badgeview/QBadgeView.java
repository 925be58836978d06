// Stand-in for q.rorbin.badgeview's QBadgeView: a red rounded label drawn over a corner of its
// target (in the target's parent's overlay, so the layout of the screen is untouched).
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class QBadgeView extends TextView implements Badge {

    private View target;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private int offsetX, offsetY;

    public QBadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int padding = px(4, true);
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(px(100, true));
        setBackground(background);
        setVisibility(INVISIBLE);
    }

    @Override
    public Badge bindTarget(View target) {
        this.target = target;
        ((ViewGroup) target.getParent()).getOverlay().add(this);
        target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                place();
            }
        });
        place();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean dpValue) {
        setTextSize(dpValue ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, size);
        place();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        place();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean dpValue) {
        this.offsetX = px(offsetX, dpValue);
        this.offsetY = px(offsetY, dpValue);
        place();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        setShadowLayer(showShadow ? px(2, true) : 0, 0, showShadow ? px(1, true) : 0, 0x66000000);
        return this;
    }

    @Override
    public Badge setBadgeText(String text) {
        setText(text);
        setVisibility(text == null || text.isEmpty() ? INVISIBLE : VISIBLE);
        place();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // The animate argument is ignored here, unlike QBadgeView, which plays an explode
        // animation when it is true.
        setVisibility(INVISIBLE);
    }

    /** Lays the badge out over its target's corner; the overlay does not lay out its views. */
    private void place() {
        if (target == null) {
            return;
        }
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = getMeasuredHeight();
        int width = Math.max(getMeasuredWidth(), height);
        Rect targetBounds = new Rect(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
        Rect bounds = new Rect();
        Gravity.apply(badgeGravity, width, height, targetBounds, offsetX, offsetY, bounds, target.getLayoutDirection());
        layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
        invalidate();
    }

    private int px(float value, boolean dpValue) {
        return (int) (dpValue ? value * getResources().getDisplayMetrics().density : value);
    }
}
