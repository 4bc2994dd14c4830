/*
 * Stand-in for the edmodo image cropper's CropImageView (the library is not served here): only
 * the guideline modes the app names.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        ON_TOUCH
    }
}
