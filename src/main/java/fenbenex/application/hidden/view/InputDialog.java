/*
 * Shows a dialog without a title holding one text field. Cancel dismisses it; confirm passes the
 * dialog and the untrimmed text, which may be empty, to the listener, which must call dismiss
 * itself. Without a listener, confirm does nothing.
 */
package fenbenex.application.hidden.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.EditText;

import com.hide.iwmea.tb.R;

/**
 * Asks for a work's name. Confirm hands the text over as typed and leaves closing to the listener.
 */
public class InputDialog extends Dialog {
    private OnConfirmListener onConfirmListener;

    public interface OnConfirmListener {
        void onConfirm(InputDialog dialog, String text);
    }

    public InputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input);
        EditText input = findViewById(R.id.input_text);
        findViewById(R.id.input_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.input_confirm).setOnClickListener(v -> {
            if (onConfirmListener != null) {
                // Passing the dialog lets the listener keep it open, for example when the name is
                // empty.
                onConfirmListener.onConfirm(this, input.getText().toString());
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }
}
