/*
 * A second empty FileProvider subclass; every behaviour comes from FileProvider itself.
 */
package com.tellazo.personal.provider;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
