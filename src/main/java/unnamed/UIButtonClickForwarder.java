/*
 * Forwards a click on a UIButton's inner view to the listener stored on the button. The listener
 * receives the button, not the child that was clicked, as the source. With no listener set, the
 * click is dropped.
 */
package unnamed;

import android.view.View;

import com.brasarel.utils.ui.view.UIButton;
import com.brasarel.utils.ui.view.UIButtonClickListener;

/**
 * Hands a click on the inner row of a UIButton to the button's listener, with the button as the view.
 */
public class UIButtonClickForwarder implements View.OnClickListener {
    private final UIButton button;

    public UIButtonClickForwarder(UIButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        UIButtonClickListener listener = UIButton.getClickListener(button);
        if (listener != null) {
            listener.onClick(button);
        }
    }
}
