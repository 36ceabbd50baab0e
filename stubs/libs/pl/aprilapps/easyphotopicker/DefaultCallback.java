// Stand-in for EasyImage (pl.aprilapps:easyphotopicker, not served by the registry): only the members this app calls.
package pl.aprilapps.easyphotopicker;

/**
 * Callbacks where only onImagesPicked must be written; errors and cancels do nothing.
 */
public abstract class DefaultCallback implements EasyImage.Callbacks {

    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
    }

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
