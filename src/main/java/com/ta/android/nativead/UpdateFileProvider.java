/*
 * Empty FileProvider subclass, declarable as its own distinct provider class.
 */
package com.ta.android.nativead;

import android.support.v4.content.FileProvider;

public class UpdateFileProvider extends FileProvider {

}
