/*
 * Subclasses FileProvider without adding any code, so it inherits all of FileProvider's
 * file-sharing behaviour.
 */
package com.tellazo.personal.provider;

import android.support.v4.content.FileProvider;

public class ApkProvider extends FileProvider {
}
