/* Stand-in for youth banner 1.x's ImageLoader (com.youth.banner.loader), which no registry serves here: the
   abstract member this app implements. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
