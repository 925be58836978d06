package unnamed;

/**
 * UIUtil: the positive button of a dialog whose negative button alone acts; closes the dialog.
 */
public class NegativeOnlyListener extends OkListener {
}
