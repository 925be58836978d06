/*
 * Runnable that clears the shown flag of the CustomToast it holds.
 */
package unnamed;

import com.brasarel.utils.ui.view.CustomToast;

/**
 * Lets a CustomToast be shown again.
 */
public class CustomToastResetTask implements Runnable {
    private final CustomToast toast;

    public CustomToastResetTask(CustomToast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        // Writes the toast's public field directly, on whatever thread runs this task.
        toast.shown = false;
    }
}
