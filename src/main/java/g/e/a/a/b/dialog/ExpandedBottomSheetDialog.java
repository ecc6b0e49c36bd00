/*
 * Material bottom sheet dialog whose expansion on start depends on the orientation it recorded
 * when it was built.
 */
package g.e.a.a.b.dialog;

import android.content.Context;
import android.content.res.Configuration;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet dialog that expands its sheet on every start, but only in landscape.
 */
public final class ExpandedBottomSheetDialog extends BottomSheetDialog {
    public final int orientation;

    public ExpandedBottomSheetDialog(Context context) {
        super(context);
        // Read once here, so if the device rotates after construction, onStart still goes by the
        // orientation at construction time.
        this.orientation = getContext().getResources().getConfiguration().orientation;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
