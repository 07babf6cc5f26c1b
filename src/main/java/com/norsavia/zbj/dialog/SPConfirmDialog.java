/*
 * Confirmation dialog built by the nested Builder, which collects a message, two button labels and
 * two listeners and then wires them into a fixed layout. A button with no listener just dismisses
 * the dialog. A button with a listener calls it with the dialog and the button constant, and
 * leaves dismissing to the listener.
 */
package com.norsavia.zbj.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norsavia.zbj.R;

/**
 * 确认框：一段提示语加两个按钮，用 Builder 组装
 */
public class SPConfirmDialog extends Dialog {

    public SPConfirmDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * Used only when create() builds the dialog.
         */
        private Context context;
        /**
         * Null leaves the message view empty, since create() sets it without checking.
         */
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the current settings; calling show() on it is left to
         * the caller.
         */
        public SPConfirmDialog create() {
            final SPConfirmDialog dialog = new SPConfirmDialog(context);
            // The no-title feature has to be requested before setContentView, as Android refuses
            // feature requests once content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_common_hint);
            ((TextView) dialog.findViewById(R.id.tv_hint_msg)).setText(message);
            TextView ok = (TextView) dialog.findViewById(R.id.btn_hint_ok);
            TextView cancel = (TextView) dialog.findViewById(R.id.btn_hint_cancel);
            // A null label keeps the text the layout already has for that button.
            if (positiveText != null) {
                ok.setText(positiveText);
            }
            if (negativeText != null) {
                cancel.setText(negativeText);
            }
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener set, the dialog stays open unless that listener dismisses
                    // it; for example, a listener that only saves data leaves the dialog on
                    // screen.
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same rule as the OK button: no listener means dismiss, and a listener
                    // means it decides.
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return dialog;
        }
    }
}
