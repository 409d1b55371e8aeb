/*
 * Subclasses FileProvider without adding members, inheriting all its behaviour.
 */
package com.fenvidex.compat;

import androidx.core.content.FileProvider;

public class CompatFileProvider extends FileProvider {
}
