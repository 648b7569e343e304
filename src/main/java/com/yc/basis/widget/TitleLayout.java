/*
 * A horizontal title bar built in code from three text views: a back label, a centered title
 * taking the free width, and an optional right label, with texts from the titleText and rightText
 * attributes.
 */
package com.yc.basis.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.voicebroadcast.R;

public class TitleLayout extends LinearLayout {
    private final TextView title, right;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout);
        // Back calls onBackPressed on the host, so the layout needs an activity context; any other
        // context fails the cast on click.
        text("返回", 0).setOnClickListener(v -> ((Activity) getContext()).onBackPressed());
        title = text(a.getString(R.styleable.TitleLayout_titleText), 1);
        title.setGravity(Gravity.CENTER);
        right = text(a.getString(R.styleable.TitleLayout_rightText), 0);
        // A missing or empty right text hides the label but keeps its space in the row.
        right.setVisibility(right.getText().length() == 0 ? INVISIBLE : VISIBLE);
        a.recycle();
    }

    private TextView text(String s, float weight) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextSize(16);
        t.setPadding(30, 0, 30, 0);
        // -2 is wrap_content; the title gets width 0 with weight 1, so it fills what the two side
        // labels leave.
        addView(t, new LayoutParams(weight == 0 ? -2 : 0, -2, weight));
        return t;
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setRightTvClick(View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }
}
