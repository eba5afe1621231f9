package com.donkingliang.labels;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LabelsView (donkingliang): shows one TextView per label, wrapped into rows. In
 * MULTI mode a click toggles a label's selection, within maxSelect (0 = no limit) and minSelect;
 * the click is then reported, and getSelectLabelDatas returns the selected labels' data.
 */
public class LabelsView extends ViewGroup {

    /**
     * Only two modes, unlike the library, which also has single-select and required-selection
     * modes.
     */
    public enum SelectType {
        NONE, MULTI
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    private static final int COLOR_NORMAL = 0xFFEEEEEE;
    private static final int COLOR_SELECTED = 0xFFFF5A8C;

    private final List<Object> labelDatas = new ArrayList<>();
    private SelectType selectType = SelectType.NONE;
    private int maxSelect;
    private int minSelect;
    private OnLabelClickListener onLabelClickListener;
    private final int margin;

    public LabelsView(Context context) {
        this(context, null);
    }

    /**
     * attrs reach ViewGroup only: label colours, background and spacing are fixed here, where the
     * library reads them from XML attributes.
     */
    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        margin = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        labelDatas.clear();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            final TextView label = new TextView(getContext());
            label.setPadding(margin, margin / 2, margin, margin / 2);
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            labelDatas.add(labels.get(i));
            showSelected(label, false);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLabelClicked(label, position);
                }
            });
            addView(label);
        }
    }

    /** Changing the type drops the current selection. */
    public void setSelectType(SelectType selectType) {
        this.selectType = selectType;
        clearAllSelect();
    }

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public void setMinSelect(int minSelect) {
        this.minSelect = minSelect;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    public void clearAllSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            showSelected((TextView) getChildAt(i), false);
        }
    }

    /** The data of the selected labels, in label order. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> selected = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                selected.add((T) labelDatas.get(i));
            }
        }
        return selected;
    }

    private void onLabelClicked(TextView label, int position) {
        int count = getSelectLabelDatas().size();
        if (selectType == SelectType.MULTI) {
            if (label.isSelected() && count > minSelect) {
                showSelected(label, false);
            } else if (!label.isSelected() && (maxSelect <= 0 || count < maxSelect)) {
                showSelected(label, true);
            }
        }
        if (onLabelClickListener != null) {
            onLabelClickListener.onLabelClick(label, labelDatas.get(position), position);
        }
    }

    private void showSelected(TextView label, boolean selected) {
        label.setSelected(selected);
        label.setBackgroundColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        label.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (bounded && x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + margin;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + margin;
            width = Math.max(width, x - margin);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + margin;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + margin;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
