/*
 * Builds one colour swatch per entry of the picker_colors array. Tapping a swatch records the
 * colour and tints the typed text as a preview. Done hides the keyboard, closes the dialog, and
 * reports the text and colour to the listener. show and setOnTextEditorListener are meant to be
 * called before the user taps Done.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import cydalin.dascnvrsan.dasprnkurfrnd.R;

/**
 * A dialog to type a text and pick its colour (white unless picked); Done hands both to the
 * TextEditor listener when the text is not empty.
 */
public class TextEditorDialogFragment extends DialogFragment {
    private TextEditor textEditor;
    /**
     * Holds the last tapped swatch until Done; unchanged when no swatch is tapped.
     */
    private int colorCode = Color.WHITE;

    public interface TextEditor {
        void onDone(String inputText, int colorCode);
    }

    /** Shows this dialog over the activity and returns it. */
    public TextEditorDialogFragment show(AppCompatActivity activity) {
        show(activity.getSupportFragmentManager(), "TextEditorDialogFragment");
        return this;
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        this.textEditor = textEditor;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_text_dialog, container, false);
        final EditText etText = view.findViewById(R.id.etText);
        LinearLayout llColors = view.findViewById(R.id.llColors);
        // Entries that hold no colour fall back to white.
        TypedArray colors = getResources().obtainTypedArray(R.array.picker_colors);
        // Swatches are 40 dp square with 5 dp (size / 8) on each side.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < colors.length(); i++) {
            final int color = colors.getColor(i, Color.WHITE);
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            // The last tap wins and also recolours the text being typed as a preview.
            swatch.setOnClickListener(v -> {
                colorCode = color;
                etText.setTextColor(color);
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, 0, size / 8, 0);
            llColors.addView(swatch, params);
        }
        // Frees the TypedArray once every colour has been read.
        colors.recycle();
        view.findViewById(R.id.tvDone).setOnClickListener(v -> {
            ((InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etText.getWindowToken(), 0);
            dismiss();
            String text = etText.getText().toString();
            // Empty text sends nothing, and neither does a missing listener, though the dialog
            // still closes.
            if (!text.isEmpty() && textEditor != null) {
                textEditor.onDone(text, colorCode);
            }
        });
        // Focus lands in the field as soon as the dialog opens.
        etText.requestFocus();
        return view;
    }

    /** Takes the screen's width, so the colour swatches and the text fit. */
    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
