package unnamed;

/**
 * UIUtil: the negative button of a dialog whose positive button alone acts; closes the dialog.
 */
public class PositiveOnlyListener extends OkListener {
}
