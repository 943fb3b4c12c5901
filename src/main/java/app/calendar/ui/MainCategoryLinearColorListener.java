/*
 * Opens a color picker for one of four linear-layout color settings on a MainCategory screen. The
 * index fixed at construction chooses the setting. The listener records the layout as the
 * category's selected view and id, stores the setting's key and current color on the category, and
 * then calls showColorPicker with the id, that color and a string id.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.lanbenia.calendar.france.g01.MainCategory;
import com.lanbenia.calendar.france.g01.R;

public final class MainCategoryLinearColorListener implements View.OnClickListener {
    /**
     * 0, 1 and 2 each choose a fixed setting; any other value, including a negative one, falls to
     * the default branch for the llDOWTitleTextColor setting.
     */
    public final int index;
    public final MainCategory category;
    public final LinearLayout layout;

    public MainCategoryLinearColorListener(MainCategory category, LinearLayout layout, int index) {
        this.index = index;
        this.category = category;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                LinearLayout linearLayout = this.layout;
                // The selected view, id, key and color are all set on the shared category before
                // showColorPicker is called. This replaces any selection that an earlier listener
                // left there.
                this.category.selectedViewId = linearLayout.getId();
                this.category.selectedView = linearLayout;
                MainCategory mainCategory = this.category;
                mainCategory.selectedKey = "llMainBackground";
                mainCategory.selectedColor = mainCategory.mainBackgroundColor;
                MainCategory.showColorPicker(mainCategory, mainCategory.selectedViewId, mainCategory.selectedColor, R.string.fill_color);
                return;
            case 1:
                LinearLayout linearLayout2 = this.layout;
                this.category.selectedViewId = linearLayout2.getId();
                this.category.selectedView = linearLayout2;
                MainCategory mainCategory2 = this.category;
                // Example: index 1 records "llCellOtherMonthBackColor" and starts the picker from
                // cellOtherMonthBackColor.
                mainCategory2.selectedKey = "llCellOtherMonthBackColor";
                mainCategory2.selectedColor = mainCategory2.cellOtherMonthBackColor;
                MainCategory.showColorPicker(mainCategory2, mainCategory2.selectedViewId, mainCategory2.selectedColor, R.string.fill_color);
                return;
            case 2:
                LinearLayout linearLayout3 = this.layout;
                this.category.selectedViewId = linearLayout3.getId();
                this.category.selectedView = linearLayout3;
                MainCategory mainCategory3 = this.category;
                mainCategory3.selectedKey = "llDOWTitleBackColor";
                mainCategory3.selectedColor = mainCategory3.dowTitleBackColor;
                MainCategory.showColorPicker(mainCategory3, mainCategory3.selectedViewId, mainCategory3.selectedColor, R.string.fill_color);
                return;
            default:
                LinearLayout linearLayout4 = this.layout;
                this.category.selectedViewId = linearLayout4.getId();
                this.category.selectedView = linearLayout4;
                MainCategory mainCategory4 = this.category;
                mainCategory4.selectedKey = "llDOWTitleTextColor";
                mainCategory4.selectedColor = mainCategory4.dowTitleTextColor;
                // Unlike the three background branches, this branch passes R.string.text_color
                // instead of R.string.fill_color.
                MainCategory.showColorPicker(mainCategory4, mainCategory4.selectedViewId, mainCategory4.selectedColor, R.string.text_color);
                return;
        }
    }
}
