// Stand-in for BlurDialogFragment (fr.tvbarthel.lib.blurdialogfragment), not served: a plain androidx DialogFragment (blurring the activity behind is a renderer effect); only the dimming switch is kept.
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

public class SupportBlurDialogFragment extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            if (isDimmingEnable()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    /** Whether the window behind the dialog is dimmed. */
    protected boolean isDimmingEnable() {
        return false;
    }
}
