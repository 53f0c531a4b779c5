package app.player.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

/**
 * The player's row of function buttons. Button i has the background icons[i], the symbol
 * secondaryIcons[i] and the label string "fn_" + ids[i]; a click reports ids[i] to the listener.
 * The lists are held, so changes to them show after a notify.
 */
public class FunctionsAdapter extends RecyclerView.Adapter<FunctionsAdapter.FunctionHolder> {
    public final Context context;
    public final List<Integer> icons;
    public final List<Integer> secondaryIcons;
    public final List<String> ids;
    public final FunctionsListener listener;

    /**
     * Callback for a tap on a function button.
     */
    public interface FunctionsListener {
        void onFunctionClick(String id, int position);
    }

    public FunctionsAdapter(Context context, List<Integer> icons, List<Integer> secondaryIcons, List<String> ids, FunctionsListener listener) {
        this.context = context;
        this.icons = icons;
        this.secondaryIcons = secondaryIcons;
        this.ids = ids;
        this.listener = listener;
    }

    @Override
    public FunctionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FunctionHolder(LayoutInflater.from(context).inflate(R.layout.exo_function_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FunctionHolder holder, int position) {
        String id = ids.get(position);
        holder.button.setBackgroundResource(icons.get(position));
        holder.button.setImageResource(secondaryIcons.get(position));
        holder.label.setText(context.getResources().getIdentifier("fn_" + id, "string", context.getPackageName()));
        holder.button.setOnClickListener(v -> listener.onFunctionClick(id, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return ids.size();
    }

    public static class FunctionHolder extends RecyclerView.ViewHolder {
        public final ImageButton button;
        public final TextView label;

        public FunctionHolder(View view) {
            super(view);
            button = view.findViewById(R.id.exo_function_button);
            label = view.findViewById(R.id.exo_function_label);
        }
    }
}
