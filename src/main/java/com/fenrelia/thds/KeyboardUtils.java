package com.fenrelia.thds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The game's native text box: a dialog with one EditText. Typing reports 0702, OK or done on the
 * soft keyboard reports 0703 and closes the box, a tap on the box reports 0705.
 */
public class KeyboardUtils extends BaseUtils {

    private AlertDialog dialog;

    public void show(final String text) {
        fenrelia().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dismiss();
                final EditText edit = new EditText(getActivity());
                edit.setSingleLine(true);
                edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                edit.setText(text);
                edit.setSelection(edit.length());
                edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        fenrelia().ucall(702, s.toString());
                    }
                });
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fenrelia().ucall(705, "");
                    }
                });
                edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        commit(edit);
                        return true;
                    }
                });
                dialog = new AlertDialog.Builder(getActivity()).setView(edit)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                commit(edit);
                            }
                        }).create();
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                dialog.show();
                return false;
            }
        });
    }

    public void hide() {
        fenrelia().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dismiss();
                return false;
            }
        });
    }

    private void commit(EditText edit) {
        fenrelia().ucall(703, edit.getText().toString());
        dismiss();
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
