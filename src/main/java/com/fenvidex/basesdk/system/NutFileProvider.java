/*
 * Subclasses FileProvider without adding members, inheriting all its behaviour.
 */
package com.fenvidex.basesdk.system;

import androidx.core.content.FileProvider;

public class NutFileProvider extends FileProvider {
}
