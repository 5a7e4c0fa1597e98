/*
 * A RadioGroup used as a page indicator for a ViewPager. init builds one radio button per adapter
 * page and keeps both sides in step: checking a button moves the pager to that page, and selecting
 * a page checks its button. The checked button gets a 15 by 5 dp slot and every other one 5 by 5
 * dp. Buttons are counted once, when init is called, so the pager needs its adapter first.
 */
package com.jx.xiaoji.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.jfx.qxyh.R;
import com.xuexiang.xui.utils.DensityUtils;

public class CustomRadio extends RadioGroup {

    public CustomRadio(Context context) {
        this(context, null);
    }

    public CustomRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(final ViewPager viewPager) {
        // Clearing first makes a repeated call replace the buttons instead of appending to them.
        this.removeAllViews();
        final Context context = this.getContext();

        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            this.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DensityUtils.dp2px(3);
            RadioButton radioButton = new RadioButton(context);
            // RadioGroup tracks the checked button by view id, so each button needs its own id for
            // checks to be exclusive.
            radioButton.setId(generateViewId());
            radioButton.setButtonDrawable(R.drawable.selector_radio);
            radioButton.setLayoutParams(layoutParams);
            if (i == 0) {
                // The change listener is attached only after this loop, so this first check
                // neither resizes the button nor moves the pager.
                radioButton.setChecked(true);
            }
            this.addView(radioButton);
        }

        // the checked indicator is drawn wider than the others
        this.setOnCheckedChangeListener((radioGroup, i) -> {
            // The position is found by scanning the children, not from the checked id i; every
            // button is re-sized so only the checked one ends up wide.
            for (int j = 0; j < radioGroup.getChildCount(); j++) {
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(j);
                if (radioButton.isChecked()) {
                    // The pager's onPageSelected then finds this button already checked and does
                    // nothing, which stops the two listeners calling each other.
                    viewPager.setCurrentItem(j);
                    LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(15), DensityUtils.dp2px(5));
                    layoutParams.rightMargin = DensityUtils.dp2px(3);
                    layoutParams.bottomMargin = DensityUtils.dp2px(7);
                    layoutParams.topMargin = DensityUtils.dp2px(7);
                    radioButton.setButtonDrawable(R.drawable.selector_radio);
                    radioButton.setLayoutParams(layoutParams);
                } else {
                    LayoutParams params = new LayoutParams(DensityUtils.dp2px(5), DensityUtils.dp2px(5));
                    params.rightMargin = DensityUtils.dp2px(3);
                    params.bottomMargin = DensityUtils.dp2px(7);
                    params.topMargin = DensityUtils.dp2px(7);
                    radioButton.setButtonDrawable(R.drawable.selector_radio);
                    radioButton.setLayoutParams(params);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Assumes the child at each page position exists, that is, as many buttons as
                // pages.
                RadioButton radioButton = (RadioButton) getChildAt(position);
                if (!radioButton.isChecked()) {
                    for (int j = 0; j < getChildCount(); j++) {
                        if (j != position) {
                            RadioButton radioButton2 = (RadioButton) getChildAt(j);
                            radioButton2.setChecked(false);
                        }
                    }
                    // Checking fires the group listener above. Example: with button 0 checked and
                    // page 2 selected, the others are unchecked, button 2 is checked and widened
                    // to 15 dp, and setCurrentItem(2) hits the page already shown.
                    radioButton.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
