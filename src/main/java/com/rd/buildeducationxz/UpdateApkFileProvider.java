/*
 * Declares a FileProvider subclass that adds nothing to the AndroidX behavior.
 */
package com.rd.buildeducationxz;

import androidx.core.content.FileProvider;

public class UpdateApkFileProvider extends FileProvider {
}
