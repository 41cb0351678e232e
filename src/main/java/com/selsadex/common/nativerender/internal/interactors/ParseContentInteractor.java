package com.selsadex.common.nativerender.internal.interactors;

import com.selsadex.common.nativerender.internal.content.ArticleItem;

import java.util.List;

/**
 * Parses article content into items off the main thread; execute() hands itself to the executor.
 */
public interface ParseContentInteractor extends Interactor {
    void execute();

    interface Callback {
        void onContentParsed(List<ArticleItem> items);
    }
}
