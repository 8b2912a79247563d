// Stand-in for Baidu's document reader view (a document renderer that isn't here): a plain view that
// takes the document given; it loads when the document's local file exists (the id under the local
// folder, or the id as a path) and then shows the document's title and page, otherwise it shows
// that loading failed. The app sets no listener, so the outcome is what the view shows.
package com.baidu.bdocreader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

public class BDocView extends FrameLayout {
    private final TextView text;

    public BDocView(Context context) {
        this(context, null);
    }

    public BDocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadDoc(BDocInfo info) {
        File file = null;
        if (info != null && !TextUtils.isEmpty(info.docId)) {
            file = TextUtils.isEmpty(info.localFileDir) ? new File(info.docId) : new File(info.localFileDir, info.docId);
        }
        // Only a local file is looked for: host, token and docType are never read, so nothing is
        // fetched online as Baidu's reader does with them.
        if (file != null && file.isFile()) {
            text.setText(info.docTitle + "  " + info.startPage + "/" + info.totalPage);
        } else {
            text.setText("文档加载失败");
        }
    }
}
