/*
 * Lets the user preview and save the text spacing and text size used for chat messages. The
 * spacing SeekBar's progress is offset by 10, so a progress of p means a spacing of p + 10. That
 * spacing becomes that many space strings appended to two sample messages. The size slider is
 * built in code with a range of 14 to 20 and resizes the sample texts as it moves. onResume
 * restores both controls from SharedPreferences. The save button writes both values back and
 * finishes; the back button leaves without saving.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vanniktech.emoji.EmojiTextView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.IndicatorStayLayout;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

public class FontSettingActivity extends AppCompatActivity implements View.OnClickListener {

    TextView tvTextSpacingValue;
    SeekBar sbTextSpacing;
    IndicatorSeekBar discrete_ticks_texts_ends;
    LinearLayout llTextSizeSeekbar;
    ImageView ivBack, ivSave;
    EmojiTextView tvMessage,tvOutgoingMessage,tvDate,tvGroupMemberName;
    SharePreferenceUtils sharePreferenceUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharePreferenceUtils =new SharePreferenceUtils(this,getResources().getString(R.string.preference_name));
        // The theme must be set before setContentView so the inflated views pick up its
        // attributes; 0 is the default when no theme is stored.
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme),0));
        setContentView(R.layout.activity_font_setting);
        inIt();
        clickListener();
        // addIndicatorSeekbar creates discrete_ticks_texts_ends, so it has to run before the
        // listener is attached to it further down.
        addIndicatorSeekbar();
        sbTextSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int value, boolean fromUser) {
                // The listener receives the raw progress and shifts it by 10 before use, e.g.
                // progress 5 becomes 15, so the label shows 15 and 15 spaces are appended.
                value = value + 10;
                tvTextSpacingValue.setText(value + "");
                updateValue(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        discrete_ticks_texts_ends.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Progress here lies within the builder's range of 14 to 20 and is used directly
                // as an sp size.
                int value= seekParams.progress;
                updateTextSize(value);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }

    private void clickListener() {
        ivBack.setOnClickListener(this);
        ivSave.setOnClickListener(this);
    }

    /**
     * Message texts take the chosen size, while the date and member-name texts stay 2 sp smaller,
     * e.g. 16 gives 14 sp.
     */
    private final void updateTextSize(int value) {
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP,value);
        tvOutgoingMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP,value);
        tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP,value-2);
        tvGroupMemberName.setTextSize(TypedValue.COMPLEX_UNIT_SP,value-2);
    }

    /**
     * Builds long_space followed by value copies of single_space. It appends that run to both
     * sample strings, so a larger value pushes the trailing space further and widens the message
     * bubbles; the outgoing sample also carries outgoing_extra_space before the run.
     */
    private final void updateValue(int value) {
        tvTextSpacingValue.setText(String.valueOf(value));
        StringBuilder sbBuilder = new StringBuilder("");
        for (int index = 0; index < value; index++) {
            sbBuilder.append(getString(R.string.single_space));
        }
        String space = getString(R.string.long_space) + sbBuilder.toString();
        String outSpace = getString(R.string.that_is_so_cool_let_me_adjust_it) + " " + getString(R.string.outgoing_extra_space).toString()+space;
        String message= getString(R.string.you_can_change_the_font_size_here) +" "+space;
        tvMessage.setText(message);
        tvOutgoingMessage.setText(outSpace);
    }

    private void addIndicatorSeekbar(){
        // The initial progress of 14 equals the minimum and matches the default that onResume
        // falls back to when no size is stored.
        discrete_ticks_texts_ends = IndicatorSeekBar
                .with(this)
                .max(20)
                .min(14)
                .progress(14)
                .tickCount(6)
                .showTickMarksType(1)
                .tickMarksDrawable(getResources().getDrawable(R.drawable.rouned_tick,null))
                .showTickTexts(false)
                .showIndicatorType(1)
                .tickTextsColor(Color.parseColor("#045e55"))
                .indicatorColor(Color.parseColor("#045e55"))
                .indicatorTextColor(Color.parseColor("#ffffff"))
                .thumbColor(Color.parseColor("#045e55"))
                .thumbSize(8)
                .trackProgressColor(Color.parseColor("#045e55"))
                .trackProgressSize(2)
                .trackBackgroundColor(Color.parseColor("#7a7a7a"))
                .trackBackgroundSize(2)
                .build();
        // The seek bar is added to llTextSizeSeekbar through this wrapper rather than directly.
        IndicatorStayLayout indicatorStayLayout = new IndicatorStayLayout(this);
        indicatorStayLayout.attachTo(discrete_ticks_texts_ends);
        llTextSizeSeekbar.addView(indicatorStayLayout);
    }

    private void inIt() {
        sharePreferenceUtils=new SharePreferenceUtils(this,getResources().getString(R.string.preference_name));
        llTextSizeSeekbar = findViewById(R.id.llTextSizeSeekbar);
        tvTextSpacingValue = findViewById(R.id.tvTextSpacingValue);
        sbTextSpacing = findViewById(R.id.sbTextSpacing);
        tvMessage=findViewById(R.id.tvMessage);
        tvOutgoingMessage=findViewById(R.id.tvOutgoingMessage);
        tvDate=findViewById(R.id.tvDate);
        tvGroupMemberName=findViewById(R.id.tvGroupMemberName);
        ivBack = findViewById(R.id.ivBack);
        ivSave = findViewById(R.id.ivSave);
    }


    @Override
    protected void onResume() {
        super.onResume();
        sbTextSpacing.setProgress(sharePreferenceUtils.getInt(getResources().getString(R.string.message_text_spacing),10));
        // Subtracting 10 reverses the offset applied on save, so the default spacing of 10 puts
        // the bar at progress 0.
        sbTextSpacing.setProgress(sharePreferenceUtils.getInt(getResources().getString(R.string.message_text_spacing),10)-10);
        // Setting the progress here is expected to fire onSeeking, so the sample texts are resized
        // to the stored size; 14 is used when nothing is stored.
        discrete_ticks_texts_ends.setProgress(sharePreferenceUtils.getInt(getResources().getString(R.string.message_text_size),14));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivSave:
                // Adding 10 back stores the same spacing the label shows, keeping it consistent
                // with the minus 10 in onResume. The size slider's progress is stored as is.
                sharePreferenceUtils.putInt(getResources().getString(R.string.message_text_spacing),sbTextSpacing.getProgress()+10);
                sharePreferenceUtils.putInt(getResources().getString(R.string.message_text_size),discrete_ticks_texts_ends.getProgress());
                finish();
                break;
        }
    }
}
