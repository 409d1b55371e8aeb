/*
 * Stand-in for ActionBarEx (per.goweii.actionbarex), which no registry here serves.
 * Only what this app calls; see README.md.
 */
package per.goweii.actionbarex.common;

import android.view.View;

public interface OnActionBarChildClickListener {
    void onClick(View view);
}
