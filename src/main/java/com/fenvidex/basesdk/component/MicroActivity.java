/*
 * Abstract AppCompatActivity base that adds no members of its own.
 */
package com.fenvidex.basesdk.component;

import androidx.appcompat.app.AppCompatActivity;

public abstract class MicroActivity extends AppCompatActivity {
}
