/*
 * Turns a numeric view type into an inflated item view and the matching holder, and maps each
 * content class back to the view type it renders as. The type overloads produce the number a
 * caller passes to createHolder, so both sides must use the same constants. Ad types get the
 * publisher ad layout, image content gets an image holder, and every other type gets a text
 * holder.
 */
package com.selsadex.common.nativerender.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsadex.common.nativerender.AdContent;
import com.selsadex.common.nativerender.R;
import com.selsadex.common.nativerender.ViewAttributes;
import com.selsadex.common.nativerender.internal.content.impl.AdViewContent;
import com.selsadex.common.nativerender.internal.content.impl.ImageContent;
import com.selsadex.common.nativerender.internal.content.impl.TextContent;
import com.selsadex.common.nativerender.internal.viewholders.AdViewHolder;
import com.selsadex.common.nativerender.internal.viewholders.ImageViewHolder;
import com.selsadex.common.nativerender.internal.viewholders.TextViewHolder;

/**
 * Factory class to create view holder.
 *
 */
public class ViewHolderFactory {


    private static final String TAG = ViewHolderFactory.class.getSimpleName();
    private ViewGroup parent;

    /**
     * View type codes; apart from IMAGEVIEW, AD and ADVIEW, every value, including each heading
     * level, reaches the default text branch of createHolder.
     */
    public static final int CONTENT = 1;
    public static final int AD = 2;
    public static final int WEBVIEW = 3;
    public static final int IMAGEVIEW = 4;
    public static final int VIDEO_AD = 5;
    public static final int ADVIEW = 12;

    public static final int CONTENT_H1 = 6;
    public static final int CONTENT_H2 = 7;
    public static final int CONTENT_H3 = 8;
    public static final int CONTENT_H4 = 9;
    public static final int CONTENT_H5 = 10;
    public static final int CONTENT_H6 = 11;

    public ViewHolderFactory(ViewGroup parent) {
        this.parent = parent;
    }

    /**
     * viewAttributes must be non-null for image and text types, which ask it for a layout, but it
     * is not read for the two ad types. Each view is inflated with attachToRoot false, so parent
     * only supplies layout parameters and the caller attaches the view itself.
     */
    public static BaseViewHolder createHolder(ViewGroup parent, int viewType, ViewAttributes viewAttributes) {


        BaseViewHolder baseViewHolder = null;
        View item = null;

        switch (viewType) {


            case AD: {

                int resourceId = R.layout.dfp_publisher_item;
                item = LayoutInflater.from(parent.getContext()).inflate(resourceId, parent, false);
                baseViewHolder = new AdViewHolder(item);

                break;

            }
            case ADVIEW: {

                int resourceId = R.layout.dfp_publisher_item;
                item = LayoutInflater.from(parent.getContext()).inflate(resourceId, parent, false);
                baseViewHolder = new AdViewHolder(item);

                break;

            }
            case IMAGEVIEW: {

                int resourceId = viewAttributes.getLayoutForViewType(IMAGEVIEW);
                // A layout id of 0 means no layout was configured for this type, so the built-in
                // image layout is used.
                if (resourceId == 0) {
                    resourceId = R.layout.image_list_item;
                }
                item = LayoutInflater.from(parent.getContext()).inflate(resourceId, parent, false);
                baseViewHolder = new ImageViewHolder(item);

                break;

            }



            default:

                // For example, a heading of type CONTENT_H2 asks for the layout of type 7; if that
                // is 0, it falls back to the plain list item, still shown through a
                // TextViewHolder.
                int resourceId = viewAttributes.getLayoutForViewType(viewType);
                if (resourceId == 0) {
                    resourceId = R.layout.scnr_list_item;
                }

                item = LayoutInflater.from(parent.getContext()).inflate(resourceId, parent, false);

                baseViewHolder = new TextViewHolder(item);

                break;

        }

        return baseViewHolder;


    }

    /**
     * Text content carries its own type, such as a heading level. Which overload runs is decided
     * at compile time from the argument's declared type.
     */
    public static int type(TextContent textContent) {

        return textContent.getContentType();
    }


    public static int type(ImageContent content) {
        return IMAGEVIEW;
    }



    public static int type(AdContent content) {

        return AD;
    }

    public static int type(AdViewContent content) {

        return ADVIEW;
    }



}
