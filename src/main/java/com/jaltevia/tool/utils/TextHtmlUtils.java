/*
 * Makes the links in a TextView open in JsWebActivity. Plain text is first parsed as HTML into
 * spans. Each URLSpan is then replaced by a ClickableSpan that starts that activity with the
 * link's URL as the "url" extra.
 */
package com.jaltevia.tool.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.jaltevia.tool.ui.activity.JsWebActivity;

/**
 * 文本中的超链接在应用内网页打开
 */
public class TextHtmlUtils {

    public static void interceptHyperLink(final Activity activity, TextView tv) {
        // LinkMovementMethod is what delivers taps to ClickableSpan.onClick; without it the new
        // spans would not react.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv.getText();
        if (!(text instanceof Spannable)) {
            // Parsing as HTML turns anchor tags into URLSpans; text that already carries spans is
            // used as is.
            text = Html.fromHtml(text.toString());
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (final URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            // Removing the URLSpan before adding the new span over the same range leaves only the
            // new span to answer taps there.
            builder.removeSpan(span);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(activity, JsWebActivity.class);
                    intent.putExtra("url", span.getURL());
                    activity.startActivity(intent);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(builder);
    }
}
