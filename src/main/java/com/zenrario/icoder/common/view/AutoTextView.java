package com.zenrario.icoder.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * One-line notice switcher: next() makes the following setText scroll the old line up and the new
 * one in from below.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public static final int DURATION = 500;

    public Animation inAnimation;
    public Animation outAnimation;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inAnimation = createAnimation(1f, 0f);
        outAnimation = createAnimation(0f, -1f);
        setFactory(this);
    }

    private Animation createAnimation(float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#FF333333"));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /**
     * Writes the text into the hidden line and shows it, as TextSwitcher does; the line is chosen
     * by getDisplayedChild, which Robolectric's ViewAnimator shadow keeps apart from getNextView.
     */
    @Override
    public void setText(CharSequence text) {
        int next = getDisplayedChild() == 0 ? 1 : 0;
        ((TextView) getChildAt(next)).setText(text);
        setDisplayedChild(next);
    }

    /**
     * Sets the scroll-up animations used by the next setText.
     */
    public void next() {
        if (getInAnimation() != inAnimation) {
            setInAnimation(inAnimation);
        }
        if (getOutAnimation() != outAnimation) {
            setOutAnimation(outAnimation);
        }
    }
}
