/*
 * A full-width popup with a text box and a send button, inflated from popup_reply. A tap on send
 * only forwards the view to the listener. The listener reads the text with getMessage and clears
 * it with reset.
 */
package com.nortetec.firstidol.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.nortetec.firstidol.R;

/** The bar at the bottom of a screen where a reply is typed and sent. */
public class ReplyPopupWindow extends PopupWindow {
    /** Called when the send button is tapped. */
    public interface OnReplyClickListener {
        void onReplyClick(View view);
    }

    private final EditText input;
    private OnReplyClickListener listener;

    public ReplyPopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_reply, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View root = getContentView();
        input = (EditText) root.findViewById(R.id.popup_reply_input);
        Button send = (Button) root.findViewById(R.id.popup_reply_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplyClick(v);
                }
            }
        });
        // On older Android versions a background drawable is needed for setOutsideTouchable to
        // close the popup.
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOutsideTouchable(true);
        // Resize mode keeps the popup above the soft keyboard instead of under it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setOnReplyClickListener(OnReplyClickListener listener) {
        this.listener = listener;
    }

    public void setTextHint(String hint) {
        input.setHint(hint);
    }

    /** The text typed so far. */
    public String getMessage() {
        // Trimmed, so text of only spaces comes back as "".
        return input.getText().toString().trim();
    }

    public void reset() {
        input.setText("");
    }
}
