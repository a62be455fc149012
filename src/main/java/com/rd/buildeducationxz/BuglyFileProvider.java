/*
 * A FileProvider subclass that adds no behaviour, only a distinct class name.
 */
package com.rd.buildeducationxz;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
