/*
 * Shows a vertical list of log entries, each a message drawn on a background picked by its
 * severity. Every constructor starts with an empty list and calls init, which sets the adapter,
 * then a vertical layout manager and a spacing decoration. The decoration reads itemOffset, which
 * is loaded from a dimension resource, on each layout pass. The adapter reads the shared logs list
 * for both the row count and the bound data, so a row's position is its index in that list.
 */
package com.zenberio.chat.ui.logger;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenberio.chat.R;
import com.zenberio.chat.config.RecyclerViewBugLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class LoggerRecyclerView extends RecyclerView {

    /**
     * Severity of an entry; bind maps each value to its own background drawable.
     */
    private enum LogLevel {
        ERROR, WARN, INFO
    }

    /**
     * One row's data: level picks the background and message is the text shown.
     */
    public static class LogItem {
        LogLevel level;
        String message;
    }

    /**
     * Backing list read by the adapter for both count and binding; entry i is drawn as row i.
     */
    private List<LogItem> logs;

    private LogAdapter logAdapter = new LogAdapter();
    private ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration();
    /**
     * Set in init and used by the adapter to inflate every row, so it must exist before the first
     * view holder is created.
     */
    private LayoutInflater inflater;

    /**
     * Converts the dimension to pixels and truncates to int, e.g. 4.5 px becomes 4.
     */
    private int readItemOffset(Context context) {
        return (int)context.getResources().getDimension(R.dimen.log_item_offset);
    }

    /**
     * Pixel gap placed above and below each row; 0 after construction until setLayout replaces it
     * with the resource value.
     */
    private int itemOffset;

    public LoggerRecyclerView(Context context) {
        super(context);
        logs = new ArrayList<>();
        itemOffset = 0;
        init(context);
    }

    public LoggerRecyclerView(Context context, AttributeSet attrs ) {
        super(context, attrs);
        logs = new ArrayList<>();
        itemOffset = 0;
        init(context);
    }

    public LoggerRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        logs = new ArrayList<>();
        itemOffset = 0;
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        setAdapter(logAdapter);
        setLayout(context);
    }

    private void setLayout(Context context) {
        LinearLayoutManager layoutManager = new RecyclerViewBugLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        this.setLayoutManager(layoutManager);
        this.addItemDecoration(itemDecoration);

        // Read after the decoration is added, which still works because getItemOffsets reads this
        // field on every layout pass rather than copying it.
        itemOffset = readItemOffset(context);
    }

    private class ItemOffsetDecoration extends RecyclerView.ItemDecoration
    {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Both edges get the full offset, so two neighbouring rows are 2 × itemOffset apart,
            // e.g. 16 px when the offset is 8.
            outRect.top = itemOffset;
            outRect.bottom = itemOffset;
        }
    }

    private class LogViewHolder extends RecyclerView.ViewHolder {

        LinearLayout backView;
        TextView textView;

        LogViewHolder(View itemView) {
            super(itemView);

            backView = itemView.findViewById(R.id.log_back);
            textView = itemView.findViewById(R.id.log_text);
        }

        void bind(LogItem log) {
            int backStyle = -1;
            switch(log.level) {
                case ERROR:
                    backStyle = R.drawable.log_back_error;
                    break;
                case INFO:
                    backStyle = R.drawable.log_back_info;
                    break;
                case WARN:
                    backStyle = R.drawable.log_back_warn;
                    break;
                default:
                    break;
            }

            // The background is set on every bind, so a recycled holder does not keep the previous
            // entry's severity look.
            backView.setBackgroundResource(backStyle);
            textView.setText(log.message);
        }
    }

    /**
     * Covariant override returning LogAdapter, so callers get the typed adapter without a cast.
     */
    @Override
    public LogAdapter getAdapter() {
        return logAdapter;
    }

    public class LogAdapter extends RecyclerView.Adapter<LogViewHolder> {

        @Override
        public void onBindViewHolder(LogViewHolder holder, int position) {
            // position indexes straight into logs, so it must stay below logs.size(), which
            // getItemCount reports.
            holder.bind(logs.get(position));
        }

        @Override
        public int getItemCount() {
            return logs.size();
        }

        @Override
        public LogViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            // The parent is passed so the row's layout params resolve against it; attachToRoot is
            // false because RecyclerView adds the row itself.
            View view = inflater.inflate(R.layout.log_item_layout, viewGroup, false);
            return new LogViewHolder(view);
        }
    }

}
