/*
 * Text field built on the emoji edit text that keeps a list of accepted content MIME types and a
 * listener for received content items. The constructors that take an AttributeSet read a mode from
 * the layout attributes: mode 1 installs a set of image types, while any other mode, or the
 * one-argument constructor, leaves the list empty.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.views;

import android.content.ClipDescription;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;

import com.vanniktech.emoji.EmojiEditText;

import cydalin.dascnvrsan.dasprnkurfrnd.R;

public class RichMediaEditText extends EmojiEditText {

    private RichContentListener contentListener = null;
    /**
     * Starts as an empty array, and setContentMimeTypes refuses null, so getContentMimeTypes never
     * returns null.
     */
    private String[] contentMimeTypes = new String[]{};
    public boolean richEnabled = true;

    public RichMediaEditText(Context c) {
        super(c);
    }

    public RichMediaEditText(Context c, AttributeSet attrs) {
        super(c, attrs);
        readAttributes(c, attrs);
    }

    public RichMediaEditText(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        readAttributes(c, attrs);
    }

    private void readAttributes(Context c, AttributeSet attrs) {
        Resources.Theme t = c.getTheme();
        TypedArray typedArray = t.obtainStyledAttributes(
                attrs, R.styleable.RichMediaEditText, 0, 0);
        try {
            // Reads the first entry of the styleable by index with a default of 0, so a missing
            // attribute selects the empty list.
            int richEnabledMode = typedArray.getInteger(0, 0);
            switch (richEnabledMode) {
                case 0: // none
                    clearMimeTypes();
                    break;
                case 1: // image type only
                    useImageMimeTypes();
                    break;
                default:
                    clearMimeTypes();
                    break;
            }
        } catch (Throwable ignored) {
        } finally {
            // Any error while reading is swallowed and leaves the list as it was, while this
            // finally block still recycles the TypedArray.
            typedArray.recycle();
        }
    }

    public void useImageMimeTypes() {
        this.setContentMimeTypes(new String[]{
            "image/*", "image/png", "image/gif", "image/jpeg"
        });
    }

    public void clearMimeTypes() {
        this.setContentMimeTypes(new String[]{});
    }

    public String[] getContentMimeTypes() {
        // Returns the stored array itself, so a caller that changes its elements changes what this
        // view holds.
        return contentMimeTypes;
    }

    public void setContentMimeTypes(String[] mimeTypes) {
        // A null argument is ignored and keeps the previous list, so clearing must pass an empty
        // array, as clearMimeTypes does.
        if (mimeTypes != null) {
            contentMimeTypes = mimeTypes;
        }
    }

    public void setOnRichContentListener(RichContentListener listener) {
        this.contentListener = listener;
    }


    public interface RichContentListener {
        void onContentReceived(Uri item, ClipDescription description);
    }

}
