/*
 * Shows a full-screen white dialog that lists the entries of a map as numbered "key: value" lines
 * in a RecyclerView, with an icon at the top left that dismisses it. The constructor does all the
 * work at once: initViews first formats the lines into items, then assembles the view tree and
 * attaches the inner adapter, which reads items and the outer context directly. The list is built
 * once from entries, so later changes to the map do not reach the screen.
 */
package ui.permission;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvezo.polyunion.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PermissionDialog extends Dialog {
    public RecyclerView recyclerView;
    public Context context;
    public Map<String, String> entries;
    /**
     * A running counter used only to number the lines; it starts at 0, so the first line begins
     * with "1.".
     */
    public int itemCount;
    /**
     * Holds the formatted lines that the adapter binds; initViews fills it once.
     */
    public List<String> items = new ArrayList<>();

    public PermissionDialog(@NonNull Context context, Map<String, String> entries) {
        super(context);
        this.context = context;
        this.entries = entries;
        // Must run after entries is assigned, because initViews iterates the map straight away.
        initViews();
    }

    public final void initViews() {
        Iterator<String> keys = entries.keySet().iterator();

        while (keys.hasNext()) {
            String key = keys.next();
            itemCount = itemCount + 1;
            // For example, entries {a=b} give itemCount 1 and the line "1.a: b", with no space
            // after the dot. Line order follows the map's key iteration order, and a null value
            // prints as "null".
            String s = new StringBuilder().append(itemCount).append(".").append(key).append(": ").append(entries.get(key)).toString();
            items.add(s);
        }

        // Must come before setContentView below, because Android rejects requestFeature once
        // content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LinearLayout container = new LinearLayout(context);
        container.setBackgroundColor(Color.WHITE);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView closeBtn = new ImageView(context);
        // 40 by 40 and the 20 margins are raw pixels, not dp, so the icon's physical size varies
        // with screen density.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(40, 40);
        params1.topMargin = 20;
        params1.leftMargin = 20;
        closeBtn.setLayoutParams(params1);
        closeBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.fenvezo_union_ic_fenvezo_lp_title_close));
        container.addView(closeBtn);

        recyclerView = new RecyclerView(context);
        container.addView(recyclerView);

        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A transparent window background lets only the white container show, and the MATCH_PARENT
        // window layout on the next line stretches the dialog to fill the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(divider);
        // The adapter is an inner, non-static class, so it reaches items and the dialog's context
        // without being passed them.
        PermissionAdapter adapter = new PermissionAdapter();
        recyclerView.setAdapter(adapter);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Binds one line of items per row, and its count always equals items.size().
     */
    public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.ItemViewHolder> {

        public class ItemViewHolder extends RecyclerView.ViewHolder {
           public TextView titleView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                // Expects permissions_list_item to contain a TextView with the id feed_item_title;
                // if it is absent, titleView is null and onBindViewHolder throws when it calls
                // setText.
                this.titleView = itemView.findViewById(R.id.feed_item_title);
            }
        }


        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches row views itself, while passing
            // parent still gives the row the right layout params.
            ItemViewHolder viewHolder = new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.permissions_list_item, parent, false));

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            String itemName = items.get(position);
            holder.titleView.setText(itemName);
        }

        @Override
        public int getItemCount() {
            // An empty map gives 0 here, so the dialog shows only the close icon over an empty
            // list.
            return items.size();
        }
    }
}
