package unnamed;

/**
 * UIUtil: the cancel button of a dialog whose positive button acts; closes the dialog.
 */
public class CancelListener extends OkListener {
}
