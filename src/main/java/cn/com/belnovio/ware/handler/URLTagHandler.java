/*
 * Html.TagHandler that makes each sourced image clickable once the closing html tag is reached. A
 * tap opens the image address with an ACTION_VIEW intent.
 */
package cn.com.belnovio.ware.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import org.xml.sax.XMLReader;

/**
 * 正文标签处理：Html 自己处理 img 和 a，只把其他标签交给这里；
 * 在正文结束（html 闭合）时给每张图片加上点击，点击后打开图片地址（链接已是 URLSpan）
 */
public class URLTagHandler implements Html.TagHandler {

    private Context context;

    public URLTagHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Acts only on the closing html tag, so every image span is already in the text. If the
        // input has no html tag, no image becomes clickable.
        if (opening || !"html".equalsIgnoreCase(tag)) return;
        for (final ImageSpan image : output.getSpans(0, output.length(), ImageSpan.class)) {
            // An image without a source has no address to open, so it is skipped.
            if (image.getSource() == null) continue;
            // The click span covers exactly the image span's range and does not grow when text is
            // inserted at its edges.
            output.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(image.getSource()));
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }, output.getSpanStart(image), output.getSpanEnd(image), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
