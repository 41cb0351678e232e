package com.selsadex.common.nativerender.internal.content;

/**
 * One row of a NativeView: text, image or ad. getType() is the view type that ViewHolderFactory
 * builds the row's holder for.
 */
public interface ArticleItem<T> {
    void setContent(T content);

    T getContent();

    void setAttributes(int width, int height);

    int getType();

    int getHeight();

    int getWidth();
}
