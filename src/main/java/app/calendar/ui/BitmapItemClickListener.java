package app.calendar.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanbenia.calendar.france.g01.CalendarActivity;

public final class BitmapItemClickListener implements AdapterView.OnItemClickListener {
    public final CalendarActivity activity;
    public final ImageView emptyView;
    public final RelativeLayout gridLayout;
    public final ImageView listLayout;
    public final RelativeLayout preview;

    /**
     * The constructor's second argument is stored in listLayout and its fifth in preview, whatever
     * the parameter names say.
     */
    public BitmapItemClickListener(CalendarActivity activity, ImageView imageView, ImageView emptyView, RelativeLayout gridLayout, RelativeLayout listLayout) {
        this.activity = activity;
        this.listLayout = imageView;
        this.emptyView = emptyView;
        this.gridLayout = gridLayout;
        this.preview = listLayout;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int index, long j) {
        // index is a position in shownItems, so shownItems must be the array the grid's current
        // adapter shows.
        Bitmap bitmap = CalendarActivity.loadBitmap(this.activity, this.activity.shownItems[index]);
        this.listLayout.setImageBitmap(bitmap);
        // The tag keeps that position next to the shown image.
        this.listLayout.setTag(index);
        this.listLayout.invalidate();
        this.emptyView.setVisibility(View.VISIBLE);
        this.activity.selectedItem = this.activity.shownItems[index];
        this.gridLayout.setVisibility(View.VISIBLE);
        this.preview.setVisibility(View.INVISIBLE);
    }
}
