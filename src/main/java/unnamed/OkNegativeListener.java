package unnamed;

/**
 * UIUtil: the positive button of a dialog whose negative button acts; closes the dialog.
 */
public class OkNegativeListener extends OkListener {
}
