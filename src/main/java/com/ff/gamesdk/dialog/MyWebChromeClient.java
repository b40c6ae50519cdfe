/*
 * Handles page window and dialog events for FFWebFullDialog. window.close() posts the dialog's
 * dismiss code. An alert becomes a toast and is answered at once. A confirm shows a native
 * AlertDialog whose buttons or cancellation resolve the script's pending result.
 */
package com.ff.gamesdk.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ff.gamesdk.util.ResourceUtil;
import com.ff.gamesdk.util.ToastUtil;

class MyWebChromeClient extends WebChromeClient{
		final FFWebFullDialog dialog;
		MyWebChromeClient(FFWebFullDialog dialog){
			super();
			this.dialog = dialog;
		}
		@Override
		public void onCloseWindow(WebView window) {
			// Closes the dialog through the same dismiss code as the back key.
			dialog.sendMessage(dialog.MESSAGE_DISMISS);
		}
		
		@Override
	     public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
	         if(message!=null){
	        	 ToastUtil.showToast(dialog.act, message);
	         }
	         // Resolving at once lets the script continue without waiting; returning true stops
	         // WebView from showing its own alert.
	         result.cancel();
	         return true;
	     }
		
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// OK confirms, the cancel button cancels, and cancelling the dialog also cancels, so
			// the blocked script always gets an answer.
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setTitle(ResourceUtil.getStringId(dialog.act,"ff_string_pls_confirm"));
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            b.setNeutralButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });
            b.setOnCancelListener(
                    new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    });
            b.show();
            return true;
		}
	}
