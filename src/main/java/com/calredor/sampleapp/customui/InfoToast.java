/*
 * Builds, but does not show, a vertically centred toast whose custom layout displays the given
 * text parsed as HTML; callers must call show.
 */
package com.calredor.sampleapp.customui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;

import com.calredor.sampleapp.R;

public class InfoToast {

    public static Toast makeText(Context context, String text, int duration) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.info_toast_layout, null);

        TextView message = itemView.findViewById(R.id.tvInfo);
        // Legacy mode parses the text as HTML, so markup such as bold tags renders and literal
        // angle brackets must be escaped.
        message.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(duration);
        toast.setView(itemView);

        return toast;
    }
}
