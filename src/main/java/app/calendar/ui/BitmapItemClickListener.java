/*
 * Handles a tap on a grid item. It loads the bitmap named by the tapped entry of the activity's
 * shownItems and shows it in the sticker view, records that entry as the activity's selectedItem,
 * then reveals the form and mark views and hides the sticker grid.
 */
package app.calendar.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanbenia.calendar.france.g01.CalendarActivity;

public final class BitmapItemClickListener implements AdapterView.OnItemClickListener {
    public final CalendarActivity activity;
    public final ImageView markView;
    public final RelativeLayout formLayout;
    public final ImageView stickerView;
    public final RelativeLayout stickerGridLayout;

    public BitmapItemClickListener(CalendarActivity activity, ImageView stickerView, ImageView markView, RelativeLayout formLayout, RelativeLayout stickerGridLayout) {
        this.activity = activity;
        this.stickerView = stickerView;
        this.markView = markView;
        this.formLayout = formLayout;
        this.stickerGridLayout = stickerGridLayout;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int index, long j) {
        // The position indexes shownItems, so shownItems must still match the list the grid's
        // adapter was built from; otherwise the wrong bitmap loads or the index runs past the
        // array's end.
        Bitmap bitmap = CalendarActivity.loadBitmap(this.activity, this.activity.shownItems[index]);
        this.stickerView.setImageBitmap(bitmap);
        // The tag holds the grid position, not the item name.
        this.stickerView.setTag(index);
        this.stickerView.invalidate();
        this.markView.setVisibility(View.VISIBLE);
        this.activity.selectedItem = this.activity.shownItems[index];
        this.formLayout.setVisibility(View.VISIBLE);
        this.stickerGridLayout.setVisibility(View.INVISIBLE);
    }
}
