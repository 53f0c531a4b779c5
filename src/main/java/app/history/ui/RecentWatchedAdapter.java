package app.history.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.history.data.HistoryEntry;

import c.b.a.h;

import java.util.List;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class RecentWatchedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public final List<HistoryEntry> items;

    public RecentWatchedAdapter(Context context, List<HistoryEntry> items) {
        this.context = context;
        this.items = items;
    }

    public class RecentViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public ImageView thumbnail;
        public ImageButton cancelButton;
        public RelativeLayout mainLayout;

        public RecentViewHolder(View itemView) {
            super(itemView);

            card = (CardView) itemView.findViewById(R.id.root);
            thumbnail = itemView.findViewById(R.id.recent_row_thumbnail);
            cancelButton = itemView.findViewById(R.id.recent_cancel_btn);
            mainLayout = itemView.findViewById(R.id.recent_main_layout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.recently_watched_row, parent, false);
        return new RecentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                  @SuppressLint("RecyclerView") int position) {
        RecentViewHolder viewHolder = (RecentViewHolder) holder;
        final HistoryEntry item = items.get(position);
        final String watchedTime = item.watchedTime;
        final String duration = item.duration;
        final String name = item.videoName;

        c.b.a.q.d_2 options = new c.b.a.q.d_2()
                .f(10000000L);
        h<Bitmap> requestBuilder =
                c.b.a.c_2.d(context)
                        .i();

        String sUri = item.videoPath;
        requestBuilder.e(sUri);
        requestBuilder.a(options);
        requestBuilder.d(viewHolder.thumbnail);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // 48dp in pixels, truncated before subtracting
        int marginPx = (int) (context.getResources().getDisplayMetrics().densityDpi / 160f * 48);
        int width = displayMetrics.widthPixels - marginPx;
        viewHolder.mainLayout.setMinimumWidth(width);

        viewHolder.mainLayout.setOnClickListener(new HistoryPlayClickListener(this, item, watchedTime, duration, name));
        viewHolder.cancelButton.setOnClickListener(new RemoveHistoryClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
