/*
 * Opens a color picker for one of three relative-layout color settings on a MainCategory screen.
 * The index fixed at construction chooses the key and the starting color. The layout becomes the
 * category's selected view and id, and showColorPicker is called with that id, the color and
 * R.string.fill_color.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.lanbenia.calendar.france.g01.MainCategory;
import com.lanbenia.calendar.france.g01.R;

public final class MainCategoryRelativeColorListener implements View.OnClickListener {
    /**
     * 0 and 1 choose the two status bar settings; any other value falls to the default branch.
     */
    public final int index;
    public final MainCategory category;
    public final RelativeLayout layout;

    public MainCategoryRelativeColorListener(MainCategory category, RelativeLayout layout, int index) {
        this.index = index;
        this.category = category;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                RelativeLayout relativeLayout = this.layout;
                this.category.selectedViewId = relativeLayout.getId();
                // Selection state is stored on the shared category before the picker opens,
                // replacing whatever an earlier listener set.
                this.category.selectedView = relativeLayout;
                MainCategory mainCategory = this.category;
                mainCategory.selectedKey = "relMainStatusBarBackColor";
                mainCategory.selectedColor = mainCategory.mainStatusBarBackColor;
                MainCategory.showColorPicker(mainCategory, mainCategory.selectedViewId, mainCategory.selectedColor, R.string.fill_color);
                return;
            case 1:
                RelativeLayout relativeLayout2 = this.layout;
                this.category.selectedViewId = relativeLayout2.getId();
                this.category.selectedView = relativeLayout2;
                MainCategory mainCategory2 = this.category;
                // Example: index 1 records "relCalStatusBarBackColor" and starts the picker from
                // calStatusBarBackColor.
                mainCategory2.selectedKey = "relCalStatusBarBackColor";
                mainCategory2.selectedColor = mainCategory2.calStatusBarBackColor;
                MainCategory.showColorPicker(mainCategory2, mainCategory2.selectedViewId, mainCategory2.selectedColor, R.string.fill_color);
                return;
            default:
                RelativeLayout relativeLayout3 = this.layout;
                this.category.selectedViewId = relativeLayout3.getId();
                this.category.selectedView = relativeLayout3;
                MainCategory mainCategory3 = this.category;
                // The key "relMonthYearTitle" is paired with monthYearTitleBackColor, and this
                // branch passes R.string.fill_color like the other two.
                mainCategory3.selectedKey = "relMonthYearTitle";
                mainCategory3.selectedColor = mainCategory3.monthYearTitleBackColor;
                MainCategory.showColorPicker(mainCategory3, mainCategory3.selectedViewId, mainCategory3.selectedColor, R.string.fill_color);
                return;
        }
    }
}
