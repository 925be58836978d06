package unnamed;

/**
 * UIUtil: the positive button of a non-cancelable dialog whose negative button acts; closes the dialog.
 */
public class MandatoryNegativeListener extends OkListener {
}
