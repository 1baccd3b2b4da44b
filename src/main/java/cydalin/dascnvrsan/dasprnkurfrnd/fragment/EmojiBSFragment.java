/*
 * Fills a grid with one cell per emoji, built fresh on each onCreateView and shown with the
 * row_emoji layout. The listener is optional.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import cydalin.dascnvrsan.dasprnkurfrnd.R;

/**
 * A bottom sheet listing the emoticon emoji (U+1F600 to U+1F64F); a tap hands the emoji's
 * characters to the listener and closes the sheet.
 */
public class EmojiBSFragment extends BottomSheetDialogFragment {
    private EmojiListener emojiListener;

    public interface EmojiListener {
        void onEmojiClick(String emojiUnicode);
    }

    public void setEmojiListener(EmojiListener emojiListener) {
        this.emojiListener = emojiListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sticker_emoji_dialog, container, false);
        final List<String> emojis = new ArrayList<>();
        // 0x1F600 to 0x1F64F inclusive is 80 code points. Each lies above U+FFFF, so toChars gives
        // a two-char surrogate pair.
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            emojis.add(new String(Character.toChars(codePoint)));
        }
        GridView gvEmoji = view.findViewById(R.id.gvEmoji);
        gvEmoji.setAdapter(new android.widget.ArrayAdapter<>(requireContext(), R.layout.row_emoji, emojis));
        // The grid position indexes straight into emojis, since the adapter keeps the same order.
        gvEmoji.setOnItemClickListener((parent, itemView, position, id) -> {
            if (emojiListener != null) {
                emojiListener.onEmojiClick(emojis.get(position));
            }
            // The sheet closes on a tap even when no listener is set.
            dismiss();
        });
        return view;
    }
}
