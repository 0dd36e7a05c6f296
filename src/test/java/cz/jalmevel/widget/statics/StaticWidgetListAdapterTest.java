/*
 * Saves the state of a StaticWidgetListAdapter holding two widgets and restores it into the same
 * adapter while it is still filled. The restored widgets must replace the old ones rather than be
 * added to them, both in the adapter and among the DraggableStaticWidgetListView's child views.
 */
package cz.jalmevel.widget.statics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StaticWidgetListAdapterTest {

    /**
     * A minimal StaticWidget whose view is an empty View.
     */
    public static class PlainWidget extends StaticWidget {
        @Override
        public View getView(Context context, LayoutInflater inflater) {
            return new View(context);
        }
    }

    @Test
    public void restoreIntoAFilledListReplacesItsWidgetsAndTheirViews() {
        Context context = RuntimeEnvironment.getApplication();
        DraggableStaticWidgetListView list = new DraggableStaticWidgetListView(context, null);
        StaticWidgetListAdapter adapter = new StaticWidgetListAdapter(context);
        list.setAdapter(adapter);
        adapter.add(new PlainWidget());
        adapter.add(new PlainWidget());
        Bundle state = new Bundle();
        adapter.onSaveInstanceState(state);

        adapter.onRestoreInstanceState(state);

        // Two, not four: restoring must not append to the widgets that were already there.
        assertEquals(2, adapter.size());
        assertEquals(2, list.getChildCount());
        // The list's second child must be the view of the adapter's second restored widget.
        assertSame(adapter.get(1).view, list.getChildAt(1));
    }
}
