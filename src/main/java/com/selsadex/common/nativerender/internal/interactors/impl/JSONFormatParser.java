/*
 * Parses a JSON article into a list of text and image items off the main thread and hands the list
 * to a callback. execute passes this object to the background executor, which calls run. run
 * parses the stored content and, if a callback was given, posts the result through the main-thread
 * executor rather than calling back on the worker.
 */
package com.selsadex.common.nativerender.internal.interactors.impl;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.selsadex.common.nativerender.internal.content.ArticleItem;
import com.selsadex.common.nativerender.internal.content.impl.ImageContent;
import com.selsadex.common.nativerender.internal.content.impl.TextContent;
import com.selsadex.common.nativerender.internal.dataModel.BodyFormat;
import com.selsadex.common.nativerender.internal.dataModel.DataFormat;
import com.selsadex.common.nativerender.internal.executor.BackgroundExecutor;
import com.selsadex.common.nativerender.internal.executor.MainThreadExecutor;
import com.selsadex.common.nativerender.internal.interactors.ParseContentInteractor;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class JSONFormatParser implements ParseContentInteractor {
    BackgroundExecutor backgroundExecutor;
    MainThreadExecutor mainThreadExecutor;
    String content;
    Callback callback;
    private static final String TAG = JSONFormatParser.class.getSimpleName();

    public JSONFormatParser(BackgroundExecutor backgroundExecutor, MainThreadExecutor mainThreadExecutor, String content, Callback callback) {
        this.backgroundExecutor = backgroundExecutor;
        this.mainThreadExecutor = mainThreadExecutor;
        this.callback = callback;
        this.content = content;
    }

    @Override
    public void execute() {

        backgroundExecutor.execute(this);
    }

    @Override
    public void run() {
        final List<ArticleItem> items = parse(content);
        // With no callback the content is still parsed, but the result is dropped.
        if (callback != null) {
            mainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    callback.onContentParsed(items);
                }
            });
        }
    }

    private List<ArticleItem> parse(String data) {

        List<ArticleItem> items = new ArrayList<>();
        Gson gson = new Gson();
        DataFormat dataFormat = GsonInstrumentation.fromJson(gson, data, DataFormat.class);

        for (BodyFormat bodyFormat : dataFormat.bodyArray) {

            // Only "p" and "img" elements with a non-null value become items, kept in document
            // order; any other type is skipped. A paragraph keeps its value as text, while an
            // image takes its source from the src attribute, not from value.
            if ("p".equals(bodyFormat.type) && bodyFormat.value != null) {
                items.add(new TextContent(bodyFormat.value));
            } else if ("img".equals(bodyFormat.type) && bodyFormat.value != null) {

                ImageContent imageContent = new ImageContent();
                imageContent.setContent(bodyFormat.bodyAttributes.src);
                items.add(imageContent);
            }
        }
        return items;
    }
}
