/*
 * Subclasses the support FileProvider without adding or overriding anything.
 */
package com.mivorio.dev898163.app1027502;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

}
