package c.g.a;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for autoimageslider's SliderViewAdapter (c.g.a.g); SliderView makes and binds one holder a page. */
public abstract class g<VH extends g.b_2> {
    /** getCount */
    public abstract int c();

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    /** SliderViewAdapter.ViewHolder */
    public static class b_2 {
        /** itemView */
        public final View a;

        public b_2(View itemView) {
            a = itemView;
        }
    }
}
