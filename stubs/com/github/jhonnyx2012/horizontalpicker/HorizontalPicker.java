// Stand-in written for this project (DeviceBee); replaces the third-party library
// "HorizontalPicker" (com.github.jhonnyx2012.horizontalpicker).
package com.github.jhonnyx2012.horizontalpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import java.util.Locale;

/**
 * A horizontally scrolling strip of days. Call {@link #init()} after configuring it;
 * {@link #setDate(DateTime)} or a click on a day cell selects a day and notifies the listener.
 * The day cells are the children of {@link #getDaysContainer()}, each tagged with its DateTime.
 */
public class HorizontalPicker extends HorizontalScrollView {

    private DatePickerListener listener;
    private int days = 120;
    private int offset = 7;
    private int selectedColor = Color.parseColor("#AA0535");
    private int textColor = Color.DKGRAY;
    private DateTime selectedDate;
    private final LinearLayout container;

    public HorizontalPicker(Context context) {
        this(context, null);
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public HorizontalPicker setListener(DatePickerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Number of days shown. */
    public HorizontalPicker setDays(int days) {
        this.days = Math.max(1, days);
        return this;
    }

    /** Builds the day cells (today - offset ... ) and selects today. */
    public void init() {
        container.removeAllViews();
        LocalDate first = LocalDate.now().minusDays(offset);
        for (int i = 0; i < days; i++) {
            container.addView(makeCell(first.plusDays(i).toDateTimeAtStartOfDay()));
        }
        setDate(new DateTime().withTimeAtStartOfDay());
    }

    /** Selects {@code date} (highlighting its cell if shown) and calls the listener with it. */
    public void setDate(DateTime date) {
        selectedDate = date;
        refreshCells();
        final View cell = findCell(date);
        if (cell != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(Math.max(0, cell.getLeft() - (getWidth() - cell.getWidth()) / 2), 0);
                }
            });
        }
        if (listener != null) {
            listener.onDateSelected(date);
        }
    }

    public DateTime getSelectedDate() {
        return selectedDate;
    }

    /** The LinearLayout holding one clickable cell per day. */
    public LinearLayout getDaysContainer() {
        return container;
    }

    private View makeCell(final DateTime day) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        int pad = dp(8);
        cell.setPadding(pad, pad, pad, pad);
        cell.setMinimumWidth(dp(48));
        cell.setTag(day);
        TextView dayName = new TextView(getContext());
        dayName.setText(day.dayOfWeek().getAsShortText(Locale.getDefault()).toUpperCase(Locale.getDefault()));
        dayName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        dayName.setGravity(Gravity.CENTER);
        TextView dayNumber = new TextView(getContext());
        dayNumber.setText(String.valueOf(day.getDayOfMonth()));
        dayNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        dayNumber.setTypeface(Typeface.DEFAULT_BOLD);
        dayNumber.setGravity(Gravity.CENTER);
        cell.addView(dayName);
        cell.addView(dayNumber);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(day);
            }
        });
        return cell;
    }

    private View findCell(DateTime date) {
        if (date == null) {
            return null;
        }
        LocalDate wanted = date.toLocalDate();
        for (int i = 0; i < container.getChildCount(); i++) {
            View cell = container.getChildAt(i);
            if (cell.getTag() instanceof DateTime && ((DateTime) cell.getTag()).toLocalDate().equals(wanted)) {
                return cell;
            }
        }
        return null;
    }

    private void refreshCells() {
        View selected = findCell(selectedDate);
        for (int i = 0; i < container.getChildCount(); i++) {
            LinearLayout cell = (LinearLayout) container.getChildAt(i);
            boolean on = cell == selected;
            cell.setSelected(on);
            cell.setBackgroundColor(on ? selectedColor : Color.TRANSPARENT);
            for (int j = 0; j < cell.getChildCount(); j++) {
                ((TextView) cell.getChildAt(j)).setTextColor(on ? Color.WHITE : textColor);
            }
        }
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }
}
