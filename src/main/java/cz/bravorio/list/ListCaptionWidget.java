/*
 * Reuses CaptionWidget's binding with the list caption layout, which must contain a txtCaption
 * view.
 */
package cz.bravorio.list;

import cz.bravorio.R;

public class ListCaptionWidget extends CaptionWidget {
    public ListCaptionWidget(long id, String title) {
        super(id, title);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_list_caption;
    }
}
