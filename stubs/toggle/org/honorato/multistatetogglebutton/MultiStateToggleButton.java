/*
 * Stand-in for the toggle widget library org.honorato.multistatetogglebutton, which no package
 * registry serves: a row of buttons, one per entry of a string array, of which one is selected.
 */
package org.honorato.multistatetogglebutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class MultiStateToggleButton extends ToggleButton {
    private int pressedColor = Color.BLACK;
    private int notPressedColor = Color.LTGRAY;

    public MultiStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setColorRes(int pressedColorRes, int notPressedColorRes) {
        pressedColor = getResources().getColor(pressedColorRes);
        notPressedColor = getResources().getColor(notPressedColorRes);
    }

    public void setElements(int arrayRes, int selectedPosition) {
        removeAllViews();
        String[] elements = getResources().getStringArray(arrayRes);
        for (int i = 0; i < elements.length; i++) {
            final int position = i;
            Button button = new Button(getContext());
            button.setText(elements[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    select(position);
                    if (listener != null) {
                        listener.onValueChanged(position);
                    }
                }
            });
            addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(selectedPosition);
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            Button button = (Button) getChildAt(i);
            button.setBackgroundColor(i == position ? pressedColor : notPressedColor);
            button.setTextColor(i == position ? Color.WHITE : Color.BLACK);
        }
    }
}
