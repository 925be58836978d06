// Stand-in for q.rorbin.badgeview's Badge: the fluent settings of a number badge on a view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    Badge bindTarget(View target);

    /** The size in sp when dpValue is true, else in px. */
    Badge setBadgeTextSize(float size, boolean dpValue);

    /** Where the badge sits on its target (Gravity flags). */
    Badge setBadgeGravity(int gravity);

    /** Moves the badge in from its gravity's edges, in dp when dpValue is true, else in px. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean dpValue);

    Badge setShowShadow(boolean showShadow);

    /** Shows the text; null or empty hides the badge. */
    Badge setBadgeText(String text);

    void hide(boolean animate);
}
